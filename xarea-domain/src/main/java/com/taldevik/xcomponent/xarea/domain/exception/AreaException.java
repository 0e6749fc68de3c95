/*
 * Unchecked exception for errors in loading area data and parsing addresses; code outside the
 * package and its subclasses creates it through create.
 */
package com.taldevik.xcomponent.xarea.domain.exception;

public class AreaException extends RuntimeException {

    protected AreaException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public static AreaException create(String message) {
        return create(message, null);
    }

    public static AreaException create(String message, Throwable cause) {
        return new AreaException(message, cause);
    }

}
