/*
 * Subtype of TaskException, so handlers that catch TaskException also catch it; the one-argument
 * factory delegates with a null cause.
 */
package com.taldevik.xcomponent.xtask.domain.exception;

public class TaskLimitExceededException extends TaskException {
    protected TaskLimitExceededException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public static TaskLimitExceededException create(String message) {
        return create(message, null);
    }

    public static TaskLimitExceededException create(String message, Throwable cause) {
        return new TaskLimitExceededException(message, cause);
    }
}
