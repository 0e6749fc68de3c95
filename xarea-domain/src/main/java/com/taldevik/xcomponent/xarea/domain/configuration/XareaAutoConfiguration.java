/*
 * Spring configuration that builds the area lookup service and the HTTP client it downloads area
 * data with, active only when xarea.enabled is true. Spring creates the qualified RestTemplate
 * bean first because getAreaService needs it. getAreaService then gives the service the URL from
 * xarea.data and that template, and loads the data before returning it, so the service can answer
 * queries once the context has started.
 */
package com.taldevik.xcomponent.xarea.domain.configuration;

import com.alibaba.fastjson.support.spring.FastJsonHttpMessageConverter;
import com.taldevik.xcomponent.xarea.domain.model.properties.XareaProperties;
import com.taldevik.xcomponent.xarea.domain.service.AreaService;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.web.client.RestTemplate;

@ConditionalOnProperty(name = {"xarea.enabled"}, havingValue = "true")
@Configuration
@EnableConfigurationProperties(XareaProperties.class)
@ComponentScan(basePackages = "com.taldevik.xcomponent.xarea")
@EnableScheduling
public class XareaAutoConfiguration {

    private static final Logger log = LoggerFactory.getLogger(XareaAutoConfiguration.class);

    @Value("${xarea.data}")
    private String dataUrl;

    public XareaAutoConfiguration() {
        log.info("XareaAutoConfiguration init");
    }

    // The qualifier picks the template defined below by its bean name, so any other RestTemplate
    // in the context is not injected. loadData runs during bean creation, so a failed download
    // throws AreaException and this bean is not created.
    @Bean
    public AreaService getAreaService(@Qualifier("XareaRestTemplate") RestTemplate restTemplate) {
        AreaService areaService = new AreaService();
        areaService.setDataUrl(dataUrl);
        areaService.setRestTemplate(restTemplate);
        areaService.loadData();
        return areaService;
    }

    @Bean("XareaRestTemplate")
    public RestTemplate restTemplate() {
        SimpleClientHttpRequestFactory factory = new SimpleClientHttpRequestFactory();
        // Timeouts are in milliseconds: 5 s to connect and 20 s to read the response that loadData
        // waits for.
        factory.setConnectTimeout(5000);
        factory.setReadTimeout(20000);
        RestTemplate restTemplate = new RestTemplate(factory);

        FastJsonHttpMessageConverter converter = new FastJsonHttpMessageConverter();
        List<HttpMessageConverter<?>> messageConverters = restTemplate.getMessageConverters();
        // Jackson's JSON converter is removed and fastjson's converter is added at the end, so
        // JSON bodies go through fastjson while the other default converters keep their order.
        List<HttpMessageConverter<?>> newMessageConverters = messageConverters.stream()
                .filter(item -> !(item instanceof MappingJackson2HttpMessageConverter))
                .collect(Collectors.toList());
        newMessageConverters.add(converter);
        restTemplate.setMessageConverters(newMessageConverters);

        // 处理string类型的字符集问题
        newMessageConverters.forEach(c -> {
            // Only StringHttpMessageConverter instances are changed, and loadData reads the body
            // through one of them as a String.
            if (c instanceof StringHttpMessageConverter) {
                ((StringHttpMessageConverter) c).setDefaultCharset(StandardCharsets.UTF_8);
            }
        });
        return restTemplate;
    }

}
