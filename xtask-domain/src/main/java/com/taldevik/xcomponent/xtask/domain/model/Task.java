/*
 * Parent task whose state is derived from its sub-tasks rather than moved through its own
 * transitions. status() takes an already aggregated target status with the sub-tasks' time span.
 * progress() records a new percentage and stamps updatedAt. Each method returns a command holding
 * only the values to write.
 */
package com.taldevik.xcomponent.xtask.domain.model;

import com.taldevik.xcomponent.xtask.domain.repository.model.StartedAtAndEndedAt;

import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 主任务
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class Task extends BaseModel {

    private String name;

    private String category;

    private String type;

    private int progress;

    private TaskStatus status;

    private String ownerId;

    private String ownerName;

    private List<SubTask> subTasks;

    private LocalDateTime startedAt;

    private LocalDateTime endedAt;

    private String message;

    /**
     * 变更为子任务汇总出的目标状态
     */
    public TaskToStatus status(TaskStatus targetStatus, StartedAtAndEndedAt startedAtAndEndedAt) {
        // Assigned directly, without TaskStatus.next, so any target is accepted here.
        this.status = targetStatus;
        this.startedAt = startedAtAndEndedAt.getStartedAt();
        // An end time is kept only for End-category statuses. A task moved to a non-End status,
        // for example Running, gets null even if the aggregated span has an end time.
        this.endedAt = this.status.toCategory() == TaskStatus.Category.End ? startedAtAndEndedAt.getEndedAt() : null;
        // Unlike progress(), this command carries no updatedAt.
        return TaskToStatus.builder().id(getId()).tenantId(getTenantId()).status(this.status)
                .startedAt(this.startedAt).endedAt(this.endedAt).build();
    }

    /**
     * 变更进度
     */
    public TaskToProgress progress(int progress) {
        // No range check; the value is stored as given.
        this.progress = progress;
        setUpdatedAt(LocalDateTime.now());
        return TaskToProgress.builder().id(getId()).tenantId(getTenantId()).updatedAt(getUpdatedAt())
                .progress(progress).build();
    }
}
