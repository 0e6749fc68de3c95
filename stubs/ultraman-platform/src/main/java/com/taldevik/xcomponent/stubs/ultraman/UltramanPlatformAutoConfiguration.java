// Stand-in for the ultraman platform (stubs/ultraman-platform): the beans its SDK gives an application, each unless the application has one.
package com.taldevik.xcomponent.stubs.ultraman;

import com.xforceplus.tech.base.core.context.ContextService;
import com.xforceplus.ultraman.extensions.business.service.BusinessFacade;
import com.xforceplus.ultraman.flows.automaticflow.api.IAutomaticService;
import com.xforceplus.ultraman.sdk.infra.base.id.SnowflakeLongIdGenerator;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;

@AutoConfiguration
public class UltramanPlatformAutoConfiguration {

    @Bean
    @ConditionalOnMissingBean
    public ContextService contextService() {
        return new ContextService();
    }

    @Bean
    @ConditionalOnMissingBean
    public SnowflakeLongIdGenerator snowflakeLongIdGenerator() {
        return new SnowflakeLongIdGenerator();
    }

    @Bean
    @ConditionalOnMissingBean
    public BusinessFacade businessFacade(SnowflakeLongIdGenerator snowflakeLongIdGenerator) {
        return new InMemoryBusinessFacade(snowflakeLongIdGenerator);
    }

    @Bean
    @ConditionalOnMissingBean
    public IAutomaticService automaticService() {
        return new RecordingAutomaticService();
    }
}
