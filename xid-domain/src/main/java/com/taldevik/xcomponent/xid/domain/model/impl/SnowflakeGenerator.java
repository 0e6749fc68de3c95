/*
 * Builds 64-bit IDs from milliseconds since EPOCH, the work ID and a per-millisecond sequence.
 * nextId is synchronized because lastTimestamp and sequence are shared mutable state.
 */
package com.taldevik.xcomponent.xid.domain.model.impl;

import com.taldevik.xcomponent.xid.domain.exception.IdException;
import com.taldevik.xcomponent.xid.domain.model.LongIdGenerator;

/**
 * @Description: 雪花算法ID生成器：41位毫秒时间戳 + 10位WorkId + 12位序列号
 *
 */
public class SnowflakeGenerator implements LongIdGenerator {

    /**
     * 起始时间 2020-01-01 00:00:00 UTC
     */
    private static final long EPOCH = 1577836800000L;
    private static final int WORK_ID_BITS = 10;
    private static final int SEQUENCE_BITS = 12;
    private static final long SEQUENCE_MASK = (1L << SEQUENCE_BITS) - 1;

    private final long workId;
    private final String namespace;

    private long lastTimestamp = -1L;
    private long sequence = 0L;

    public SnowflakeGenerator(long workId, String namespace) {
        this.workId = workId;
        this.namespace = namespace;
    }

    public long getWorkId() {
        return workId;
    }

    @Override
    public synchronized long nextId() {
        long timestamp = System.currentTimeMillis();
        // A backwards clock could repeat IDs, so generation stops with an IdException that gives
        // the namespace and the gap in milliseconds.
        if (timestamp < lastTimestamp)
            throw IdException.create(String.format("时钟回拨，拒绝生成ID，namespace：%s，回拨%s毫秒", namespace, lastTimestamp - timestamp));

        if (timestamp == lastTimestamp) {
            // The mask wraps the sequence at 4096, so at most 4096 IDs share a millisecond. After
            // a wrap, the sequence stays 0 in the later millisecond.
            sequence = (sequence + 1) & SEQUENCE_MASK;
            // 当前毫秒序列号用完，等待下一毫秒
            if (sequence == 0) {
                while (timestamp <= lastTimestamp)
                    timestamp = System.currentTimeMillis();
            }
        } else {
            sequence = 0L;
        }
        lastTimestamp = timestamp;

        // Example: 1000 ms after EPOCH, work ID 3 and sequence 5 give (1000 << 22) | (3 << 12) | 5
        // = 4194316293.
        return ((timestamp - EPOCH) << (WORK_ID_BITS + SEQUENCE_BITS)) | (workId << SEQUENCE_BITS) | sequence;
    }
}
