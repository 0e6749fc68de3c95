// Stand-in for the ultraman platform (stubs/ultraman-platform): an entity class of the app, known by its code.
package com.xforceplus.ultraman.metadata.entity;

public interface IEntityClass {

    String code();
}
