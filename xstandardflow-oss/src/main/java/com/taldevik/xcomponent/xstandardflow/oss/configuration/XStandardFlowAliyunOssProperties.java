/*
 * Binds the xstandardflow.oss.aliyun settings that AliyunOssServiceImpl uses to build its public
 * and internal clients. isInternal defaults to true, so the internal endpoint is used unless it is
 * set otherwise.
 */
package com.taldevik.xcomponent.xstandardflow.oss.configuration;

import lombok.Data;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Carries the same condition as the service bean: xstandardflow.oss.enable must equal "aliyun".
 */
@ConfigurationProperties(prefix = "xstandardflow.oss.aliyun")
@ConditionalOnProperty(name = "xstandardflow.oss.enable", havingValue = "aliyun")
@Data
public class XStandardFlowAliyunOssProperties {

    /**
     * 阿里云oss bucket
     */
    private String bucketName;

    /**
     * 阿里云oss protocol http/https
     */
    private String protocol;

    /**
     * 阿里云oss endpoint
     */
    private String endpoint;

    /**
     * 阿里云oss 内网endpoint
     */
    private String endpointInternal;

    /**
     * 阿里云oss accessId
     */
    private String accessId;

    /**
     * 阿里云oss accessKey
     */
    private String accessKey;

    /**
     * 是否是内网访问
     */
    private Boolean isInternal = true;

}
