/*
 * Unchecked exception for sharding failures, built only through the static create factories
 * because the constructor is protected; create(message) passes a null cause.
 */
package com.taldevik.xcomponent.xsharding.domain.exception;

public class ShardingException extends RuntimeException {
    protected ShardingException(String message, Throwable cause) {
        super(message, cause);
    }

    public static ShardingException create(String message) {
        return create(message, null);
    }

    public static ShardingException create(String message, Throwable cause) {
        return new ShardingException(message, cause);
    }
}
