/*
 * Unchecked exception for ID and node lookup failures. It is built through the create factories,
 * with or without a cause.
 */
package com.taldevik.xcomponent.xid.domain.exception;

public class IdException extends RuntimeException {

    protected IdException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public static IdException create(String message) {
        return create(message, null);
    }

    public static IdException create(String message, Throwable cause) {
        return new IdException(message, cause);
    }

}
