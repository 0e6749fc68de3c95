/*
 * Spring configuration that registers every component under the xtask base package and supplies a
 * jOOQ Settings bean.
 */
package com.taldevik.xcomponent.xtask.domain.configuration;

import org.jooq.conf.Settings;
import org.jooq.conf.SettingsTools;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan(basePackages = "com.taldevik.xcomponent.xtask")
public class TaskAutoConfiguration {

    private static final Logger log = LoggerFactory.getLogger(TaskAutoConfiguration.class);

    public TaskAutoConfiguration() {
        log.info("TaskAutoConfiguration initialized");
    }

    @Bean
    public Settings createDefaultJooqSettings() {
        // Schema and catalog rendering are switched off, so SQL rendered with these settings names
        // tables without schema or catalog qualifiers.
        Settings settings = SettingsTools.defaultSettings();
        settings.setRenderSchema(false);
        settings.setRenderCatalog(false);
        return settings;
    }
}
