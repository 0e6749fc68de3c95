/*
 * Spring configuration for the xid module. It binds XidProperties, scans the whole
 * com.taldevik.xcomponent.xid package for beans, turns on scheduled methods, and builds a Redisson
 * client under its own bean name.
 */
package com.taldevik.xcomponent.xid.domain.configuration;

import com.taldevik.xcomponent.xid.domain.model.properties.XidProperties;

import org.redisson.Redisson;
import org.redisson.api.RedissonClient;
import org.redisson.config.Config;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableScheduling;

@Configuration
@EnableConfigurationProperties(XidProperties.class)
@ComponentScan(basePackages = "com.taldevik.xcomponent.xid")
@EnableScheduling
public class XidAutoConfiguration {

    private static final Logger log = LoggerFactory.getLogger(XidAutoConfiguration.class);

    public XidAutoConfiguration() {
        log.info("XidAutoConfiguration init");
    }

    @Bean(name = "xidRedissonClient", destroyMethod = "shutdown")
    public RedissonClient xidRedissonClient(XidProperties xidProperties) {
        XidProperties.Redis redis = xidProperties.getRedis();
        Config config = new Config();
        config.useSingleServer()
                .setAddress(redis.getAddress())
                .setPassword(redis.getPassword())
                .setDatabase(redis.getDatabase());
        return Redisson.create(config);
    }
}
