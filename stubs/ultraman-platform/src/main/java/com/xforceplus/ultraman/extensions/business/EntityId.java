// Stand-in for the ultraman platform (stubs/ultraman-platform): the id of one record of an entity class.
package com.xforceplus.ultraman.extensions.business;

import com.xforceplus.ultraman.metadata.entity.IEntityClass;

import lombok.Value;

@Value
public class EntityId {
    IEntityClass entityClass;
    Long id;
}
