/*
 * Unchecked exception for xModel failures. It is built through the create factories, with or
 * without a cause.
 */
package com.taldevik.xcomponent.xmodel.core;

public class XModelException extends RuntimeException {

    protected XModelException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public static XModelException create(String message) {
        return create(message, null);
    }

    public static XModelException create(String message, Throwable cause) {
        return new XModelException(message, cause);
    }
}
