// Stand-in for the ultraman platform (stubs/ultraman-platform): the entity store, in memory. Each record is a map by field code,
// kept by entity code and id; on create the system field tenant_id is filled from the current user when one is set.
package com.taldevik.xcomponent.stubs.ultraman;

import com.xforceplus.tenant.security.core.context.UserInfoHolder;
import com.xforceplus.ultraman.extensions.business.EntityId;
import com.xforceplus.ultraman.extensions.business.EntityInstance;
import com.xforceplus.ultraman.extensions.business.service.BusinessFacade;
import com.xforceplus.ultraman.metadata.domain.vo.DataCollection;
import com.xforceplus.ultraman.metadata.entity.IEntityClass;
import com.xforceplus.ultraman.sdk.core.rel.legacy.ExpRel;
import com.xforceplus.ultraman.sdk.infra.base.id.SnowflakeLongIdGenerator;
import com.xforceplus.ultraman.sdk.infra.exceptions.OperationFailedException;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InMemoryBusinessFacade implements BusinessFacade {

    private final Map<String, Map<Long, Map<String, Object>>> tables = new HashMap<>();
    private final SnowflakeLongIdGenerator idGenerator;

    public InMemoryBusinessFacade(SnowflakeLongIdGenerator idGenerator) {
        this.idGenerator = idGenerator;
    }

    @Override
    public IEntityClass load(String entityCode) {
        return () -> entityCode;
    }

    @Override
    public synchronized Long create(IEntityClass entityClass, Map<String, Object> body) {
        Map<String, Object> record = new HashMap<>(body);
        Long id = record.get("id") == null ? idGenerator.next() : ((Number) record.get("id")).longValue();
        record.put("id", id);
        if (UserInfoHolder.currentUser() != null) {
            record.putIfAbsent("tenant_id", UserInfoHolder.currentUser().getTenantId());
        }
        if (table(entityClass).putIfAbsent(id, record) != null) {
            throw new OperationFailedException("插入记录已经存在: " + entityClass.code() + " " + id);
        }
        return id;
    }

    @Override
    public synchronized int createMulti(IEntityClass entityClass, List<Map<String, Object>> bodies) {
        bodies.forEach(body -> create(entityClass, body));
        return bodies.size();
    }

    @Override
    public synchronized int updateById(EntityId entityId, Map<String, Object> body) {
        Map<String, Object> record = table(entityId.getEntityClass()).get(entityId.getId());
        if (record == null) {
            return 0;
        }
        record.putAll(body);
        return 1;
    }

    @Override
    public synchronized int updateByCondition(IEntityClass entityClass, Map<String, Object> body, ExpRel expRel) {
        List<Map<String, Object>> records = expRel.select(table(entityClass).values().stream());
        records.forEach(record -> record.putAll(body));
        return records.size();
    }

    @Override
    public synchronized DataCollection<EntityInstance> findByCondition(IEntityClass entityClass, ExpRel expRel) {
        return new DataCollection<>(expRel.select(table(entityClass).values().stream())
                .stream().map(record -> new EntityInstance(new HashMap<>(record))).toList());
    }

    private Map<Long, Map<String, Object>> table(IEntityClass entityClass) {
        return tables.computeIfAbsent(entityClass.code(), code -> new LinkedHashMap<>());
    }
}
