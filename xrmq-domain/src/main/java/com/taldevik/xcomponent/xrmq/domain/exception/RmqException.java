/*
 * Unchecked exception that is built only through the two static factories, since the constructor
 * is protected; the one-argument factory passes a null cause.
 */
package com.taldevik.xcomponent.xrmq.domain.exception;

public class RmqException extends RuntimeException {

    protected RmqException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public static RmqException create(String message) {
        return create(message, null);
    }

    public static RmqException create(String message, Throwable cause) {
        return new RmqException(message, cause);
    }
}
