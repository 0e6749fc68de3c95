/*
 * Carries the object-store connection settings: endpoint, bucket, access id and access key, each a
 * plain string with a getter and setter. equals and hashCode cover all four fields. toString
 * prints only endpoint, bucket and accessId, so the access key never appears in its output.
 */
package com.taldevik.xcomponent.xrmq.domain.model.properties;

public class OssProperties {

    /** e.g. https://oss-cn-hangzhou.aliyuncs.com */
    private String endpoint;

    private String bucket;

    private String accessId;

    private String accessKey;

    public String getEndpoint() {
        return endpoint;
    }

    public String getBucket() {
        return bucket;
    }

    public String getAccessId() {
        return accessId;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setAccessId(String accessId) {
        this.accessId = accessId;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof OssProperties)) return false;
        final OssProperties other = (OssProperties)o;
        // Lets a subclass that overrides canEqual refuse the comparison in both directions, which
        // keeps equals symmetric.
        if (!other.canEqual(this)) return false;
        final Object this$endpoint = this.getEndpoint();
        final Object other$endpoint = other.getEndpoint();
        if (this$endpoint == null ? other$endpoint != null : !this$endpoint.equals(other$endpoint)) return false;
        final Object this$bucket = this.getBucket();
        final Object other$bucket = other.getBucket();
        if (this$bucket == null ? other$bucket != null : !this$bucket.equals(other$bucket)) return false;
        final Object this$accessId = this.getAccessId();
        final Object other$accessId = other.getAccessId();
        if (this$accessId == null ? other$accessId != null : !this$accessId.equals(other$accessId)) return false;
        final Object this$accessKey = this.getAccessKey();
        final Object other$accessKey = other.getAccessKey();
        if (this$accessKey == null ? other$accessKey != null : !this$accessKey.equals(other$accessKey)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof OssProperties;
    }

    /**
     * Mixes the four fields in declaration order, each step being result*59 plus the field hash,
     * or 43 for null. With every field null the steps give 102, 6061, 357642 and finally 21100921.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $endpoint = this.getEndpoint();
        result = result * PRIME + ($endpoint == null ? 43 : $endpoint.hashCode());
        final Object $bucket = this.getBucket();
        result = result * PRIME + ($bucket == null ? 43 : $bucket.hashCode());
        final Object $accessId = this.getAccessId();
        result = result * PRIME + ($accessId == null ? 43 : $accessId.hashCode());
        final Object $accessKey = this.getAccessKey();
        result = result * PRIME + ($accessKey == null ? 43 : $accessKey.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Output has the form OssProperties(endpoint=..., bucket=..., accessId=...), and null
        // fields print as null.
        return "OssProperties(endpoint=" + this.getEndpoint() + ", bucket=" + this.getBucket() + ", accessId=" + this.getAccessId() + ")";
    }
}
