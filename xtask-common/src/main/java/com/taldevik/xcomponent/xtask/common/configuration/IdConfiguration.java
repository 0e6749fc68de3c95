/*
 * Registers one Spring bean, a TaskIdGenerator built around the long-valued Snowflake generator
 * that the injected IdGeneratorService supplies under the key "task".
 */
package com.taldevik.xcomponent.xtask.common.configuration;

import com.taldevik.xcomponent.xid.domain.model.IdGeneratorType;
import com.taldevik.xcomponent.xid.domain.service.IdGeneratorService;
import com.taldevik.xcomponent.xtask.common.model.TaskIdGenerator;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class IdConfiguration {

    private final IdGeneratorService idGeneratorService;

    public IdConfiguration(IdGeneratorService idGeneratorService) {
        this.idGeneratorService = idGeneratorService;
    }

    @Bean
    public TaskIdGenerator taskIdGenerator(){
        // The service is asked for the generator once, when this bean is created, and Spring then
        // shares that singleton with every injection point.
        return new TaskIdGenerator(idGeneratorService.getLongIdGenerator(IdGeneratorType.Snowflake,"task"));
    }
}
