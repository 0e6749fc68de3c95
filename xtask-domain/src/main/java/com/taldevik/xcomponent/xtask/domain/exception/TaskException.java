/*
 * Unchecked base for task errors, built only through the static factories because the constructor
 * is protected; create(message) leaves the cause null.
 */
package com.taldevik.xcomponent.xtask.domain.exception;

public class TaskException extends RuntimeException {
    protected TaskException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public static TaskException create(String message) {
        return create(message, null);
    }

    public static TaskException create(String message, Throwable cause) {
        return new TaskException(message, cause);
    }
}
