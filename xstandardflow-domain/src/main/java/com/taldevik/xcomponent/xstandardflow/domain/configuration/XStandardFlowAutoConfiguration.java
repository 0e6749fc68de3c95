/*
 * Spring configuration that scans the com.taldevik.xcomponent.xstandardflow package tree, so the
 * @Component actions and helpers under it become beans, and logs one info line when it is created.
 */
package com.taldevik.xcomponent.xstandardflow.domain.configuration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * XStandardFlowAutoConfiguration <br>
 *
 */
@Configuration
@ComponentScan(basePackages = {"com.taldevik.xcomponent.xstandardflow"})
public class XStandardFlowAutoConfiguration {
    private static final Logger log = LoggerFactory.getLogger(XStandardFlowAutoConfiguration.class);

    public XStandardFlowAutoConfiguration() {
        log.info("XstatndardFlowAutoConfiguration initialized");

    }
}
