/*
 * Holds one message for the xrmq layer: a typed body, string user properties, keys, tags, topic
 * and a delay level, each with a getter and setter. equals and hashCode compare and mix all six
 * fields, delay level first, and a null field equals only another null. toString prints all six
 * fields, including the whole body. A subtype can narrow equality through canEqual.
 */
package com.taldevik.xcomponent.xrmq.domain.model;

import java.util.HashMap;
import java.util.Map;

public class RmqMessage<T> {

    /** Message body: a String is sent as it is, any other object as JSON. */
    private T body;

    /** User properties, carried with the body. */
    private Map<String, String> properties = new HashMap<>();

    /** RMQ message keys */
    private String keys;

    /** RMQ message tags */
    private String tags;

    /** RMQ topic */
    private String topic;

    /** Delay level, see {@link DelayLevel}. */
    private int delayTimeLevel;

    public T getBody() {
        return body;
    }

    /**
     * Returns the stored map itself, so a caller can add entries directly, as the test helper does
     * with put. A new instance starts with an empty HashMap, so this is null only after
     * setProperties(null).
     */
    public Map<String, String> getProperties() {
        return properties;
    }

    public String getKeys() {
        return keys;
    }

    public String getTags() {
        return tags;
    }

    public String getTopic() {
        return topic;
    }

    public int getDelayTimeLevel() {
        return delayTimeLevel;
    }

    public void setBody(T body) {
        this.body = body;
    }

    /**
     * Replaces the map reference instead of copying its entries, so later changes to the caller's
     * map show up in this message. null is accepted, and equals, hashCode and toString all handle
     * it.
     */
    public void setProperties(Map<String, String> properties) {
        this.properties = properties;
    }

    public void setKeys(String keys) {
        this.keys = keys;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setDelayTimeLevel(int delayTimeLevel) {
        this.delayTimeLevel = delayTimeLevel;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof RmqMessage)) return false;
        final RmqMessage<?> other = (RmqMessage<?>)o;
        // Asks the other object whether it accepts this one. A subclass that overrides canEqual to
        // require its own type then makes a.equals(b) and b.equals(a) both false, not just one of
        // them.
        if (!other.canEqual(this)) return false;
        if (this.getDelayTimeLevel() != other.getDelayTimeLevel()) return false;
        final Object this$body = this.getBody();
        final Object other$body = other.getBody();
        if (this$body == null ? other$body != null : !this$body.equals(other$body)) return false;
        final Object this$properties = this.getProperties();
        final Object other$properties = other.getProperties();
        if (this$properties == null ? other$properties != null : !this$properties.equals(other$properties)) return false;
        final Object this$keys = this.getKeys();
        final Object other$keys = other.getKeys();
        if (this$keys == null ? other$keys != null : !this$keys.equals(other$keys)) return false;
        final Object this$tags = this.getTags();
        final Object other$tags = other.getTags();
        if (this$tags == null ? other$tags != null : !this$tags.equals(other$tags)) return false;
        final Object this$topic = this.getTopic();
        final Object other$topic = other.getTopic();
        if (this$topic == null ? other$topic != null : !this$topic.equals(other$topic)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof RmqMessage;
    }

    /**
     * Starts at 1, then for each field multiplies by 59 and adds the field's hash, or 43 for null.
     * With delay level 0 and a null body the first two steps give 1*59+0 = 59 and 59*59+43 = 3524;
     * the sums wrap on int overflow.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getDelayTimeLevel();
        final Object $body = this.getBody();
        result = result * PRIME + ($body == null ? 43 : $body.hashCode());
        final Object $properties = this.getProperties();
        result = result * PRIME + ($properties == null ? 43 : $properties.hashCode());
        final Object $keys = this.getKeys();
        result = result * PRIME + ($keys == null ? 43 : $keys.hashCode());
        final Object $tags = this.getTags();
        result = result * PRIME + ($tags == null ? 43 : $tags.hashCode());
        final Object $topic = this.getTopic();
        result = result * PRIME + ($topic == null ? 43 : $topic.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "RmqMessage(body=" + this.getBody() + ", properties=" + this.getProperties() + ", keys=" + this.getKeys()
            + ", tags=" + this.getTags() + ", topic=" + this.getTopic() + ", delayTimeLevel=" + this.getDelayTimeLevel() + ")";
    }
}
