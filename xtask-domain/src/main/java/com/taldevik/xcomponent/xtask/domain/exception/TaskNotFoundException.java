/*
 * Unchecked TaskException subtype, so callers that catch the base type also receive it; the
 * one-argument factory passes a null cause.
 */
package com.taldevik.xcomponent.xtask.domain.exception;

public class TaskNotFoundException extends TaskException {
    protected TaskNotFoundException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public static TaskNotFoundException create(String message) {
        return create(message, null);
    }

    public static TaskNotFoundException create(String message, Throwable cause) {
        return new TaskNotFoundException(message, cause);
    }
}
