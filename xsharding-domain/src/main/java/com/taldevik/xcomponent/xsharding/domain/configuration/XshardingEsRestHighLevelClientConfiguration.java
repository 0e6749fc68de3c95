/*
 * Builds one Elasticsearch RestHighLevelClient per configured instance at startup, but only when
 * xsharding.es.enabled is true, and keeps the clients in a static map keyed by each instance's
 * uniqueKey. The constructor receives the bound properties. The post-construct hook fills the map
 * and records the first instance's key as the default. getRestHighLevelClient then serves lookups
 * from the map. On shutdown each client is closed and the map is emptied, so a lookup after
 * destroy returns null.
 */
package com.taldevik.xcomponent.xsharding.domain.configuration;

import com.taldevik.xcomponent.xsharding.domain.model.properties.XshardingEsProperties;

import jakarta.annotation.PostConstruct;
import jakarta.annotation.PreDestroy;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.apache.http.HttpHost;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.elasticsearch.client.RestClient;
import org.elasticsearch.client.RestClientBuilder;
import org.elasticsearch.client.RestHighLevelClient;
import org.springframework.boot.autoconfigure.condition.ConditionalOnExpression;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Slf4j
@Configuration
@EnableConfigurationProperties(XshardingEsProperties.class)
@ConditionalOnExpression("${xsharding.es.enabled:false}")
public class XshardingEsRestHighLevelClientConfiguration {
    /**
     * Static, so the clients are shared by every instance of this class; if two instances repeat a
     * uniqueKey, the map keeps only the client of the later one.
     */
    private final static Map<String, RestHighLevelClient> esRestHighLevelClientMap = new HashMap<>();
    /**
     * Key of the first configured instance, used when a caller passes a blank key.
     */
    private static String DEFAULT_UNIQUE_KEY;

    private final XshardingEsProperties xshardingEsProperties;

    public XshardingEsRestHighLevelClientConfiguration(XshardingEsProperties xshardingEsProperties) {
        this.xshardingEsProperties = xshardingEsProperties;
    }

    @PostConstruct
    public void initEsHighLevelClientMap() {
        // Fails startup when no instances are configured, which also guarantees that get(0) below
        // exists.
        if (CollectionUtils.isEmpty(xshardingEsProperties.getInstances())) {
            throw new IllegalArgumentException("xsharding.es.instances is empty");
        }

        DEFAULT_UNIQUE_KEY = xshardingEsProperties.getInstances().get(0).getUniqueKey();
        for (XshardingEsProperties.EsInstance esInstance : xshardingEsProperties.getInstances()) {

            if (!StringUtils.hasText(esInstance.getUniqueKey())) {
                throw new IllegalArgumentException("xsharding.es.instances.uniqueKey must not be blank");
            }
            log.info("xsharding.initEsHighLevelClient, uniqueKey: {}, host: {}", esInstance.getUniqueKey(), esInstance.getHost());
            RestHighLevelClient restHighLevelClient = initRestHighLevelClient(esInstance);
            esRestHighLevelClientMap.put(esInstance.getUniqueKey(), restHighLevelClient);
        }
    }

    @PreDestroy
    public void closeEsHighLevelClientMap() throws IOException {
        for (RestHighLevelClient restHighLevelClient : esRestHighLevelClientMap.values()) {
            // Each client is closed before the map is cleared so that its connections are
            // released.
            restHighLevelClient.close();
        }
        esRestHighLevelClientMap.clear();
    }

    private RestHighLevelClient initRestHighLevelClient(XshardingEsProperties.EsInstance esInstance) {

        // Basic auth is attached only when both user and pwd have text; with only one of them set,
        // the client connects without credentials.
        if (StringUtils.hasText(esInstance.getUser()) && StringUtils.hasText(esInstance.getPwd())) {
            CredentialsProvider credentialsProvider = new BasicCredentialsProvider();
            credentialsProvider.setCredentials(AuthScope.ANY, new UsernamePasswordCredentials(esInstance.getUser(), esInstance.getPwd()));
            RestClientBuilder builder = RestClient.builder(makeHttpHost(esInstance))
                    .setHttpClientConfigCallback(httpClientBuilder -> httpClientBuilder.setDefaultCredentialsProvider(credentialsProvider));

            return new RestHighLevelClient(builder);
        }

        return new RestHighLevelClient(RestClient.builder(makeHttpHost(esInstance)));
    }

    private HttpHost makeHttpHost(XshardingEsProperties.EsInstance esInstance) {
        return new HttpHost(esInstance.getHost(), esInstance.getPort(), esInstance.getScheme());
    }

    /**
     * A null or blank key falls back to the first configured instance; an unknown key returns null
     * rather than throwing.
     */
    public RestHighLevelClient getRestHighLevelClient(String uniqueKey) {
        if (!StringUtils.hasText(uniqueKey)) {
            return esRestHighLevelClientMap.get(DEFAULT_UNIQUE_KEY);
        }
        return esRestHighLevelClientMap.get(uniqueKey);
    }


}
