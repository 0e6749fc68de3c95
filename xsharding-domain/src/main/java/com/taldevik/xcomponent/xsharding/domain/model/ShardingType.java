/*
 * Storage backends a sharding config row can target, matched by name.
 */
package com.taldevik.xcomponent.xsharding.domain.model;

/**
 * 分区指定类型
 */
public enum ShardingType {
    ES,
    MYSQL
}
