/*
 * Settings for moving large message bodies to object storage. sizeThan is the size threshold, with
 * a default of 1048576 (1024 * 1024), and oss holds nested OssProperties. equals, hashCode and
 * toString cover both fields.
 */
package com.taldevik.xcomponent.xrmq.domain.model.properties;

public class ObjectStoreProperties {

    /**
     * RmqMessageConverter compares this with the body's char length and UTF-8 byte length. The
     * body must exceed it, so a body of exactly 1048576 bytes stays inline. A value of 0 offloads
     * every non-empty body, and a negative value offloads empty ones too.
     */
    private int sizeThan = 1024 * 1024;

    private OssProperties oss;

    public int getSizeThan() {
        return sizeThan;
    }

    public OssProperties getOss() {
        return oss;
    }

    public void setSizeThan(int sizeThan) {
        this.sizeThan = sizeThan;
    }

    public void setOss(OssProperties oss) {
        this.oss = oss;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ObjectStoreProperties)) return false;
        final ObjectStoreProperties other = (ObjectStoreProperties)o;
        if (!other.canEqual(this)) return false;
        if (this.getSizeThan() != other.getSizeThan()) return false;
        final Object this$oss = this.getOss();
        final Object other$oss = other.getOss();
        if (this$oss == null ? other$oss != null : !this$oss.equals(other$oss)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof ObjectStoreProperties;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // With the default sizeThan and a null oss, the hash is (59 + 1048576) * 59 + 43.
        result = result * PRIME + this.getSizeThan();
        final Object $oss = this.getOss();
        result = result * PRIME + ($oss == null ? 43 : $oss.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "ObjectStoreProperties(sizeThan=" + this.getSizeThan() + ", oss=" + this.getOss() + ")";
    }
}
