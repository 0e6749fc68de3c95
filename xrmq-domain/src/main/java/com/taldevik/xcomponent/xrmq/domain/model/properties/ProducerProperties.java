/*
 * Producer-side settings that hold only the object-store configuration. A null objectStore makes
 * RmqMessageConverter use an Integer.MAX_VALUE threshold, which turns offloading off. equals and
 * hashCode depend on that one field.
 */
package com.taldevik.xcomponent.xrmq.domain.model.properties;

public class ProducerProperties {

    /**
     * Null until bound or set. Only when it is non-null does the 1048576 default inside
     * ObjectStoreProperties take effect.
     */
    private ObjectStoreProperties objectStore;

    public ObjectStoreProperties getObjectStore() {
        return objectStore;
    }

    public void setObjectStore(ObjectStoreProperties objectStore) {
        this.objectStore = objectStore;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ProducerProperties)) return false;
        final ProducerProperties other = (ProducerProperties)o;
        // Returns false when other is a subclass whose canEqual override rejects a plain
        // ProducerProperties.
        if (!other.canEqual(this)) return false;
        final Object this$objectStore = this.getObjectStore();
        final Object other$objectStore = other.getObjectStore();
        if (this$objectStore == null ? other$objectStore != null : !this$objectStore.equals(other$objectStore))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof ProducerProperties;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $objectStore = this.getObjectStore();
        // A null objectStore hashes to 1 * 59 + 43 = 102, so two empty instances have the same
        // hash, as they must since they are equal.
        result = result * PRIME + ($objectStore == null ? 43 : $objectStore.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "ProducerProperties(objectStore=" + this.getObjectStore() + ")";
    }
}
