/*
 * Thrown by TaskStatus.next when a transition is rejected; it is unchecked as a TaskException
 * subtype, and its factories mirror the base class.
 */
package com.taldevik.xcomponent.xtask.domain.exception;

/**
 * 任务状态 ({@code status}) 异常
 */
public class TaskStatusException extends TaskException {
    protected TaskStatusException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public static TaskStatusException create(String message) {
        return create(message, null);
    }

    public static TaskStatusException create(String message, Throwable cause) {
        return new TaskStatusException(message, cause);
    }
}
