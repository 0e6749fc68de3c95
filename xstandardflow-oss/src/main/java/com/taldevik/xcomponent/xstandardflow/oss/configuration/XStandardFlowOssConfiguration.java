/*
 * Registers the OssService bean. When xstandardflow.oss.enable equals "aliyun", the bound Aliyun
 * properties are passed to AliyunOssServiceImpl, which builds both of its clients in the
 * constructor. For any other value, or no value, this class creates no OssService bean.
 */
package com.taldevik.xcomponent.xstandardflow.oss.configuration;

import com.taldevik.xcomponent.xstandardflow.oss.service.OssService;
import com.taldevik.xcomponent.xstandardflow.oss.service.impl.AliyunOssServiceImpl;

import lombok.extern.slf4j.Slf4j;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@Slf4j
@EnableConfigurationProperties({XStandardFlowAliyunOssProperties.class})
public class XStandardFlowOssConfiguration {


    @Bean
    @ConditionalOnProperty(name = "xstandardflow.oss.enable", havingValue = "aliyun")
    public OssService aliyunOssHandlerImpl(XStandardFlowAliyunOssProperties ossProperties) {
        log.info("XStandardFlowOssConfiguration aliyunOss enabled");
        // Each call makes new clients, but as a Spring bean method it runs once per context.
        return new AliyunOssServiceImpl(ossProperties);
    }

}
