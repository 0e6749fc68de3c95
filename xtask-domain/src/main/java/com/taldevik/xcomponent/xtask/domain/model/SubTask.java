/*
 * Sub-task entity whose lifecycle methods change its own fields in memory and return a command
 * holding the new values. start, success, fail and stop each first ask the current status for its
 * successor via next. Because that call comes before any assignment, a refused transition leaves
 * every field unchanged, and a null status fails at the same point. All times come from one clock
 * read per call, stored as updatedAt.
 */
package com.taldevik.xcomponent.xtask.domain.model;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 子任务，状态变更均经 {@link TaskStatus#next(TaskStatus.Action)}
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SubTask extends BaseModel {

    private Long taskId;

    private String externalId;

    private String name;

    private String type;

    private int progress;

    private TaskStatus status;

    private String ownerId;

    private String ownerName;

    private LocalDateTime startedAt;

    private LocalDateTime endedAt;

    private String message;

    private JSONObject ext;

    public SubTaskToStart start() {
        this.status = this.status.next(TaskStatus.Action.Start);
        // startedAt and the updatedAt copied into the command are the same instant, because now()
        // sets updatedAt before returning it.
        this.startedAt = now();
        return SubTaskToStart.builder().id(getId()).tenantId(getTenantId()).updatedAt(getUpdatedAt())
                .status(this.status).startedAt(this.startedAt).build();
    }

    public SubTaskToSuccess success() {
        this.status = this.status.next(TaskStatus.Action.Success);
        // Success forces progress to 100 whatever value was reported before.
        this.progress = 100;
        this.endedAt = now();
        return SubTaskToSuccess.builder().id(getId()).tenantId(getTenantId()).updatedAt(getUpdatedAt())
                .progress(this.progress).status(this.status).endedAt(this.endedAt).build();
    }

    public SubTaskToFail fail(String reason) {
        this.status = this.status.next(TaskStatus.Action.Fail);
        // A failed sub-task also counts as fully progressed, at 100, and the reason is kept as
        // message.
        this.progress = 100;
        this.endedAt = now();
        this.message = reason;
        return SubTaskToFail.builder().id(getId()).tenantId(getTenantId()).updatedAt(getUpdatedAt())
                .progress(this.progress).status(this.status).endedAt(this.endedAt).message(reason).build();
    }

    public SubTaskToStop stop() {
        this.status = this.status.next(TaskStatus.Action.Stop);
        // Stop leaves progress as it was, unlike success and fail.
        this.endedAt = now();
        return SubTaskToStop.builder().tenantId(getTenantId()).updatedAt(getUpdatedAt())
                .status(this.status).endedAt(this.endedAt).build();
    }

    /**
     * Sets updatedAt and returns that same value, so callers store one timestamp in two fields.
     */
    private LocalDateTime now() {
        setUpdatedAt(LocalDateTime.now());
        return getUpdatedAt();
    }
}
