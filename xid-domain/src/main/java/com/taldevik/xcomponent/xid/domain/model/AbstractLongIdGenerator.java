/*
 * Forwards nextId to delegate, which a subclass must set first or nextId throws
 * NullPointerException.
 */
package com.taldevik.xcomponent.xid.domain.model;

/**
 * @Description: Long 类型ID生成器基类，调用委托给 delegate
 *
 */
public abstract class AbstractLongIdGenerator implements LongIdGenerator {

    /**
     * 实际的ID生成器
     */
    protected LongIdGenerator delegate;

    @Override
    public long nextId() {
        return delegate.nextId();
    }
}
