/*
 * Without bytecode changes, changedFields is empty; ModelJavassist rewrites it to return a
 * read-only view of the recorded names.
 */
package com.taldevik.xcomponent.xmodel.core;

import java.util.Collections;
import java.util.Set;

/**
 * 基础模型：子类经xModel(Agent或@ModelScan)修改字节码后，记录通过setter修改过的字段名
 */
public abstract class Model {

    /**
     * @return 修改过的字段名(只读)，未经xModel修改字节码时为空
     */
    public Set<String> changedFields() {
        return Collections.emptySet();
    }
}
