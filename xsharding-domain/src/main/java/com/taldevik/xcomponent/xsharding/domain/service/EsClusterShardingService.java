/*
 * Turns a type-and-tenant sharding parameter into a ready Elasticsearch client, and the bean
 * exists only when the client configuration bean is present. It validates the parameter, asks the
 * repository for the cluster uniqueKey, then asks the configuration for that key's client.
 * clearCache forwards to the repository, so the next lookup reloads the mappings.
 */
package com.taldevik.xcomponent.xsharding.domain.service;

import com.taldevik.xcomponent.xsharding.domain.configuration.XshardingEsRestHighLevelClientConfiguration;
import com.taldevik.xcomponent.xsharding.domain.exception.ShardingException;
import com.taldevik.xcomponent.xsharding.domain.model.EsClusterShardingParam;
import com.taldevik.xcomponent.xsharding.domain.repository.EsClusterShardingRepository;

import java.util.Objects;

import lombok.extern.slf4j.Slf4j;

import org.elasticsearch.client.RestHighLevelClient;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Slf4j
@Service
@ConditionalOnBean(XshardingEsRestHighLevelClientConfiguration.class)
public class EsClusterShardingService {
    private final XshardingEsRestHighLevelClientConfiguration xshardingEsRestHighLevelClientConfiguration;

    private final EsClusterShardingRepository esClusterShardingRepository;

    public EsClusterShardingService(XshardingEsRestHighLevelClientConfiguration xshardingEsRestHighLevelClientConfiguration,
                                    EsClusterShardingRepository esClusterShardingRepository) {
        this.xshardingEsRestHighLevelClientConfiguration = xshardingEsRestHighLevelClientConfiguration;
        this.esClusterShardingRepository = esClusterShardingRepository;
    }

    public RestHighLevelClient getRestHighLevelClient(EsClusterShardingParam esClusterShardingParam) {
        // Both type and groupId are required before any lookup; a blank type or a null groupId
        // throws ShardingException.
        if (!StringUtils.hasText(esClusterShardingParam.getType())) {
            throw ShardingException.create("ES分集群参数，业务类型：type 不能为空");
        }

        if (Objects.isNull(esClusterShardingParam.getGroupId())) {
            throw ShardingException.create("ES分集群参数，租户id：groupId 不能为空");
        }

        // A null key here, meaning no tenant or default mapping was found, makes the configuration
        // return the first instance's client, because null has no text.
        String uniqueKey = esClusterShardingRepository.getUniqueKey(esClusterShardingParam);

        return xshardingEsRestHighLevelClientConfiguration.getRestHighLevelClient(uniqueKey);
    }

    public boolean clearCache() {
        return esClusterShardingRepository.clearCache();
    }
}
