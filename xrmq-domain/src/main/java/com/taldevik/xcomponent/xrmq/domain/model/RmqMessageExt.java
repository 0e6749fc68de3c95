/*
 * Received form of RmqMessage that adds the reconsume count and the message id. equals, hashCode
 * and toString combine the parent's results with these two fields.
 */
package com.taldevik.xcomponent.xrmq.domain.model;

public class RmqMessageExt<T> extends RmqMessage<T> {

    /**
     * The number of times the current message has been reconsumed.
     * Messages sent still have this attribute equal to 0 when they are first received by the consumer.
     */
    private int reconsumeTimes;

    /** RMQ message id */
    private String msgId;

    public int getReconsumeTimes() {
        return reconsumeTimes;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setReconsumeTimes(int reconsumeTimes) {
        this.reconsumeTimes = reconsumeTimes;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof RmqMessageExt)) return false;
        final RmqMessageExt<?> other = (RmqMessageExt<?>)o;
        // other.canEqual(this) fails when other is a further subclass whose canEqual rejects this
        // type, so the two sides of equals agree.
        if (!other.canEqual(this)) return false;
        // Receives o and compares the inherited fields before the two fields declared here.
        if (!super.equals(o)) return false;
        if (this.getReconsumeTimes() != other.getReconsumeTimes()) return false;
        final Object this$msgId = this.getMsgId();
        final Object other$msgId = other.getMsgId();
        if (this$msgId == null ? other$msgId != null : !this$msgId.equals(other$msgId)) return false;
        return true;
    }

    /**
     * Accepts only RmqMessageExt instances when another object's equals asks whether this one may
     * be compared with it.
     */
    @Override
    protected boolean canEqual(final Object other) {
        return other instanceof RmqMessageExt;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = super.hashCode();
        // Starts from the parent's hash, then folds in each field multiplied by 59.
        result = result * PRIME + this.getReconsumeTimes();
        final Object $msgId = this.getMsgId();
        // A null msgId contributes the fixed value 43, so a null msgId and a string whose hash is
        // 43 collide but are still told apart by equals.
        result = result * PRIME + ($msgId == null ? 43 : $msgId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "RmqMessageExt(super=" + super.toString() + ", reconsumeTimes=" + this.getReconsumeTimes() + ", msgId=" + this.getMsgId() + ")";
    }
}
