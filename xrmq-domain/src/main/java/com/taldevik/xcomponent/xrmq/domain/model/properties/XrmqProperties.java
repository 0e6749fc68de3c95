/*
 * Root of the configuration bound by Spring Boot from properties under the prefix "xrmq". For
 * example, xrmq.producer.object-store.size-than reaches sizeThan through producer and objectStore.
 * RmqMessageConverter reads it on every send, so a null producer disables offloading.
 */
package com.taldevik.xcomponent.xrmq.domain.model.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "xrmq")
public class XrmqProperties {

    /**
     * Null when no xrmq.producer property is bound. Readers must allow for that, as the converter
     * does through Optional.
     */
    private ProducerProperties producer;

    public ProducerProperties getProducer() {
        return producer;
    }

    public void setProducer(ProducerProperties producer) {
        this.producer = producer;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof XrmqProperties)) return false;
        final XrmqProperties other = (XrmqProperties)o;
        // Returns false when other is a subclass whose canEqual override rejects a plain
        // XrmqProperties.
        if (!other.canEqual(this)) return false;
        final Object this$producer = this.getProducer();
        final Object other$producer = other.getProducer();
        if (this$producer == null ? other$producer != null : !this$producer.equals(other$producer)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof XrmqProperties;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $producer = this.getProducer();
        // The hash runs down the nested chain: producer's hash includes objectStore's, which
        // includes sizeThan and oss.
        result = result * PRIME + ($producer == null ? 43 : $producer.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "XrmqProperties(producer=" + this.getProducer() + ")";
    }
}
