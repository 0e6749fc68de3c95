/*
 * Spring configuration that component-scans the xsharding package tree so its beans get
 * registered, and logs once when it is constructed.
 */
package com.taldevik.xcomponent.xsharding.domain.configuration;

import lombok.extern.slf4j.Slf4j;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Slf4j
@Configuration
@ComponentScan(basePackages = {"com.taldevik.xcomponent.xsharding"})
public class XshardingAutoConfiguration {
    public XshardingAutoConfiguration() {
        log.info("XshardingAutoConfiguration initialized");
    }
}
