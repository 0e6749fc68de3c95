package com.taldevik.xcomponent.xsharding.common.dao.model.entity;

import com.taldevik.xcomponent.xsharding.common.dao.model.entity.tables.TShardingConfig;

/**
 * Convenience access to all tables in this schema.
 */
@SuppressWarnings({"all", "unchecked", "rawtypes", "this-escape"})
public class Tables {

    /**
     * 分片信息表
     */
    public static final TShardingConfig T_SHARDING_CONFIG = TShardingConfig.T_SHARDING_CONFIG;
}
