/*
 * Hands out Snowflake ID generators, one per namespace, each built on a worker slot claimed from
 * WorkIdRepository, and renews those slots on a schedule. Generators are cached by namespace, so a
 * slot is claimed once per namespace and the renewal walks the same map. The getters and the
 * renewal are synchronized on the service, so renewal never runs while a generator is being
 * created.
 */
package com.taldevik.xcomponent.xid.domain.service;

import com.taldevik.xcomponent.xid.domain.exception.IdException;
import com.taldevik.xcomponent.xid.domain.model.IdGeneratorType;
import com.taldevik.xcomponent.xid.domain.model.LongIdGenerator;
import com.taldevik.xcomponent.xid.domain.model.impl.SnowflakeGenerator;
import com.taldevik.xcomponent.xid.domain.repository.WorkIdRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

/**
 * @Description: ID生成器服务
 *
 */
@Service
public class IdGeneratorService {

    private static final Logger log = LoggerFactory.getLogger(IdGeneratorService.class);

    private final WorkIdRepository workIdRepository;

    private final Map<String, SnowflakeGenerator> snowflakeGeneratorCache = new ConcurrentHashMap<>();

    public IdGeneratorService(WorkIdRepository workIdRepository) {
        this.workIdRepository = workIdRepository;
    }

    /**
     * 根据类型获取一个LongIdGenerator
     *
     * @param idGeneratorType ID生成器类型
     * @return LongIdGenerator实例
     * @throws IdException 如果不支持该类型
     */
    public synchronized LongIdGenerator getLongIdGenerator(IdGeneratorType idGeneratorType) {
            // Passes the namespace "default", so this shares a cached generator with callers that
            // name "default" explicitly.
            return getLongIdGenerator(idGeneratorType, "default");
    }

    /**
    * 根据类型获取LongIdGenerator
     *
     * @param idGeneratorType ID生成器类型
     * @param namespace       命名空间
    * @return LongIdGenerator实例
    * @throws IdException 如果不支持该类型或获取WorkId失败
    */
    public synchronized LongIdGenerator getLongIdGenerator(IdGeneratorType idGeneratorType, String namespace) {
        // A null type throws NullPointerException here instead of reaching the default branch.
        switch (Objects.requireNonNull(idGeneratorType)) {
            case Snowflake:
                // If the lambda throws, computeIfAbsent stores nothing, so a later call for the
                // same namespace tries again to claim a slot.
                return snowflakeGeneratorCache.computeIfAbsent(namespace, k -> {
                    Integer workId = workIdRepository.getWorkId(namespace);
                    if (workId == null)
                        throw IdException.create(String.format("获取WorkId失败，namespace：%s", namespace));
                    return new SnowflakeGenerator(workId, namespace);
                });

            default:
                throw IdException.create(String.format("不支持的生成器类型: %s", idGeneratorType));
        }
    }

    /**
     * 定时为已缓存的雪花生成器续期 WorkId
     */
    @Scheduled(initialDelay = 10 * 1000L, fixedDelayString = "#{${xid.remain.heartbeat.interval} * 1000 * 60}")
    public synchronized void remainSnowflakeWorkId() {
        // The first run comes 10 seconds after startup; later runs wait the configured interval in
        // minutes turned into milliseconds, so an interval of 1 gives 60000. Failures are gathered
        // so every namespace gets its renewal attempt before one exception reports them all.
        List<String> failures = new ArrayList<>();
        snowflakeGeneratorCache.forEach((namespace, snowflakeGenerator) -> {
            if (!workIdRepository.remainWorkId(snowflakeGenerator.getWorkId(), namespace)) {
                failures.add(String.format("namespace=%s，workId=%s，心跳保持失败", namespace, snowflakeGenerator.getWorkId()));
                // A failed namespace keeps its cached generator and workId and is retried on the
                // next run.
                return;
            }
            log.info("workId心跳保持成功: {}", snowflakeGenerator.getWorkId());
        });
        if (!failures.isEmpty())
            throw IdException.create(String.join("；", failures));
    }

}
