/*
 * Resolves which Elasticsearch cluster key serves a business type and tenant, using rows of
 * t_sharding_config that are loaded lazily into two in-memory maps. The first getUniqueKey call
 * loads the table and fills both maps. Later calls read only memory until clearCache empties the
 * maps and resets the flag, so the next call reloads. Both methods synchronize on the instance, so
 * a reload and a read never interleave.
 */
package com.taldevik.xcomponent.xsharding.domain.repository;

import com.taldevik.xcomponent.xsharding.common.dao.model.entity.tables.records.TShardingConfigRecord;
import com.taldevik.xcomponent.xsharding.domain.model.EsClusterShardingParam;
import com.taldevik.xcomponent.xsharding.domain.model.ShardingType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.jooq.DSLContext;
import org.jooq.impl.DSL;
import org.springframework.stereotype.Component;

/**
 * ES集群分区仓库
 */
@Component
public class EsClusterShardingRepository {
    /**
     * es 业务类型 -》租户id -》集群唯一标识
     */
    private final Map<String, Map<Long, String>> esShardingTypeAndTenantUniqueKeyMap = new HashMap<>();
    /**
     * Maps a business type to the uniqueKey of its row flagged as the type default (typeDefault
     * 1).
     */
    private final Map<String, String> esShardingTypeDefaultMap = new HashMap<>();

    /**
     * Guards the one-time load; only clearCache resets it.
     */
    private boolean isInit = false;
    private final DSLContext dslContext;

    public EsClusterShardingRepository(DSLContext dslContext) {
        this.dslContext = dslContext;
    }

    public synchronized String getUniqueKey(EsClusterShardingParam esClusterShardingParam) {

        if (!isInit) {
            List<TShardingConfigRecord> tShardingConfigRecords = dslContext.selectFrom(DSL.table("t_sharding_config")).fetchInto(TShardingConfigRecord.class);
            // Keeps only ES rows and groups them by type, then by tenantId; when one type has
            // duplicate rows for a tenant, the first row read wins.
            Map<String, Map<Long, String>> tempMap = tShardingConfigRecords
                    .stream()
                    .filter(r -> ShardingType.ES.name().equals(r.getShardingType()))
                    .collect(Collectors.groupingBy(
                            TShardingConfigRecord::getType,
                            Collectors.toMap(TShardingConfigRecord::getTenantId, TShardingConfigRecord::getUniqueKey, (k1, k2) -> k1)
                    ));
            esShardingTypeAndTenantUniqueKeyMap.putAll(tempMap);

            // When a type has several default rows, the first one read is kept.
            Map<String, String> tempDefaultMap = tShardingConfigRecords
                    .stream()
                    .filter(r -> ShardingType.ES.name().equals(r.getShardingType()) && 1 == r.getTypeDefault().byteValue())
                    .collect(Collectors.toMap(TShardingConfigRecord::getType, TShardingConfigRecord::getUniqueKey, (k1, k2) -> k1));
            esShardingTypeDefaultMap.putAll(tempDefaultMap);

            isInit = true;
        }

        // The tenant mapping wins. If the type or the tenant is absent, the type's default is
        // used, and the result is null when neither exists. For example, type order with tenant 7
        // unmapped and a default row cluster-b gives cluster-b.
        return Optional.ofNullable(esShardingTypeAndTenantUniqueKeyMap.get(esClusterShardingParam.getType()))
                .map(r -> r.get(esClusterShardingParam.getGroupId()))
                .orElseGet(() -> esShardingTypeDefaultMap.get(esClusterShardingParam.getType()));
    }

    public synchronized boolean clearCache() {
        esShardingTypeAndTenantUniqueKeyMap.clear();
        esShardingTypeDefaultMap.clear();

        isInit = false;

        return true;
    }


}
