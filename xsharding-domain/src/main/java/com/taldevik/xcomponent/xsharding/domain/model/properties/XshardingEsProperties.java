/*
 * Binds the xsharding.es settings: an enable switch and a list of ES clusters, each named by
 * uniqueKey and reached through host, port, scheme and optional credentials. The first entry
 * serves as the default.
 */
package com.taldevik.xcomponent.xsharding.domain.model.properties;

import java.util.List;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * ES分集群配置
 */
@Data
@ConfigurationProperties(prefix = "xsharding.es")
public class XshardingEsProperties {
    /**
     * 是否启用
     */
    private boolean enabled;

    /**
     * ES集群实例，第一个为默认实例
     */
    private List<EsInstance> instances;

    @Data
    public static class EsInstance {
        /**
         * 集群唯一标识，对应 t_sharding_config.unique_key
         */
        private String uniqueKey;
        private String host;
        private int port;
        private String scheme;
        private String user;
        private String pwd;
    }
}
