package com.taldevik.xcomponent.xid.domain.model;

/**
 * @Description: ID生成器类型
 *
 */
public enum IdGeneratorType {

    /**
     * 雪花算法
     */
    Snowflake
}
