package com.taldevik.xcomponent.xrmq.domain.model;

import java.util.Map;

/**
 * Wire form of an {@link RmqMessage}: sent as JSON in the RMQ message body.
 */
public class BaseRmqMessage {

    /**
     * Defaults to version 1.0, so a body left inline is read back as inline.
     */
    private Meta meta = new Meta();

    /** Version 1.0: the body itself; version 2.0: the URL of the body in the object store. */
    private String body;

    /**
     * May be null after parsing.
     */
    private Map<String, String> properties;

    public Meta getMeta() {
        return meta;
    }

    public String getBody() {
        return body;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    /**
     * The converter treats a null meta like version 1.0.
     */
    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setProperties(Map<String, String> properties) {
        this.properties = properties;
    }

    public static class Meta {

        /** Message format version. */
        private String version = "1.0";

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
