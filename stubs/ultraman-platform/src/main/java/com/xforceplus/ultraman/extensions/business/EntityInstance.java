// Stand-in for the ultraman platform (stubs/ultraman-platform): one record found, by field code, turned into an entity with into().
package com.xforceplus.ultraman.extensions.business;

import com.taldevik.xcomponent.stubs.ultraman.EntityMaps;

import java.util.Map;

public class EntityInstance {

    private final Row record;

    public EntityInstance(Map<String, Object> values) {
        this.record = new Row(values);
    }

    public Row getRecord() {
        return record;
    }

    public static class Row {
        private final Map<String, Object> values;

        Row(Map<String, Object> values) {
            this.values = values;
        }

        public <T> T into(Class<T> type) {
            return EntityMaps.into(values, type);
        }
    }
}
