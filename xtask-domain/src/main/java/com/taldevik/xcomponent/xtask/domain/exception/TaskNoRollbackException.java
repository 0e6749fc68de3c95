/*
 * Extends Throwable directly rather than TaskException, so it is checked, and handlers that catch
 * TaskException or RuntimeException miss it; it is built via the factories.
 */
package com.taldevik.xcomponent.xtask.domain.exception;

public class TaskNoRollbackException extends Throwable {

    protected TaskNoRollbackException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public static TaskNoRollbackException create(String message) {
        return create(message, null);
    }

    public static TaskNoRollbackException create(String message, Throwable cause) {
        return new TaskNoRollbackException(message, cause);
    }
}
