// Stand-in for the ultraman platform (stubs/ultraman-platform): the entity store API; records are maps by field code.
package com.xforceplus.ultraman.extensions.business.service;

import com.xforceplus.ultraman.extensions.business.EntityId;
import com.xforceplus.ultraman.extensions.business.EntityInstance;
import com.xforceplus.ultraman.metadata.domain.vo.DataCollection;
import com.xforceplus.ultraman.metadata.entity.IEntityClass;
import com.xforceplus.ultraman.sdk.core.rel.legacy.ExpRel;

import java.util.List;
import java.util.Map;

public interface BusinessFacade {

    IEntityClass load(String entityCode);

    Long create(IEntityClass entityClass, Map<String, Object> body);

    int createMulti(IEntityClass entityClass, List<Map<String, Object>> bodies);

    int updateById(EntityId entityId, Map<String, Object> body);

    int updateByCondition(IEntityClass entityClass, Map<String, Object> body, ExpRel expRel);

    DataCollection<EntityInstance> findByCondition(IEntityClass entityClass, ExpRel expRel);
}
