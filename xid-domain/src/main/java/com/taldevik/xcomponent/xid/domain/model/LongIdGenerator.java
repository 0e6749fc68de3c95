package com.taldevik.xcomponent.xid.domain.model;

/**
 * @Description: Long 类型ID生成器
 *
 */
public interface LongIdGenerator {

    /**
     * 生成下一个ID
     *
     * @return ID
     */
    long nextId();
}
