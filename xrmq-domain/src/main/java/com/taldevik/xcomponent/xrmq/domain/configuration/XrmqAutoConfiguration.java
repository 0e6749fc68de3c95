/*
 * Wires three beans in a chain: the translator and the body adapter feed the message converter.
 * Each bean backs off when the application supplies its own. Ordering before
 * RocketMQAutoConfiguration registers the converter before that configuration's beans are
 * processed.
 */
package com.taldevik.xcomponent.xrmq.domain.configuration;

import com.taldevik.xcomponent.xrmq.domain.adapter.MessageBodyAdapter;
import com.taldevik.xcomponent.xrmq.domain.adapter.MessageBodyAdapterImpl;
import com.taldevik.xcomponent.xrmq.domain.model.RmqMessageConverter;
import com.taldevik.xcomponent.xrmq.domain.model.properties.XrmqProperties;
import com.taldevik.xcomponent.xrmq.domain.translator.RmqMessageTranslator;
import com.taldevik.xcomponent.xrmq.domain.translator.RmqMessageTranslatorImpl;

import org.apache.rocketmq.spring.autoconfigure.RocketMQAutoConfiguration;
import org.apache.rocketmq.spring.support.RocketMQMessageConverter;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;

/**
 * RmqMessageConverter 作为应用的 RocketMQMessageConverter：RocketMQTemplate 与监听容器都用它（先于 rocketmq-spring 的默认转换器）
 */
@AutoConfiguration(before = RocketMQAutoConfiguration.class)
@EnableConfigurationProperties(XrmqProperties.class)
public class XrmqAutoConfiguration {

    @Bean
    @ConditionalOnMissingBean
    public RmqMessageTranslator rmqMessageTranslator() {
        return new RmqMessageTranslatorImpl();
    }

    @Bean
    @ConditionalOnMissingBean
    public MessageBodyAdapter messageBodyAdapter(XrmqProperties xrmqProperties) {
        return new MessageBodyAdapterImpl(xrmqProperties);
    }

    /**
     * The condition checks the RocketMQMessageConverter type, so any application-defined converter
     * of that type replaces this one.
     */
    @Bean
    @ConditionalOnMissingBean(RocketMQMessageConverter.class)
    public RmqMessageConverter createRocketMQMessageConverter(MessageBodyAdapter messageBodyAdapter,
            RmqMessageTranslator rmqMessageTranslator, XrmqProperties xrmqProperties) {
        // Receives whichever translator and adapter beans are present, including
        // application-defined replacements.
        return new RmqMessageConverter(messageBodyAdapter, rmqMessageTranslator, xrmqProperties);
    }
}
