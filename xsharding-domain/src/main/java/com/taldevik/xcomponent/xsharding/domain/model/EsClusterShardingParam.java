package com.taldevik.xcomponent.xsharding.domain.model;

import lombok.Data;

/**
 * ES分集群参数
 */
@Data
public class EsClusterShardingParam {
    /**
     * 业务类型
     */
    private String type;

    /**
     * 租户id
     */
    private Long groupId;
}
