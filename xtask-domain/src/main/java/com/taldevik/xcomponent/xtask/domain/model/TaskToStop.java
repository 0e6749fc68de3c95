/*
 * Status and end time for stopping a task, keyed by id and tenantId; plain @Data.
 */
package com.taldevik.xcomponent.xtask.domain.model;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * 主任务停止
 */
@Data
public class TaskToStop {

    private Long id;

    private Long tenantId;

    private LocalDateTime updatedAt;

    private TaskStatus status;

    private LocalDateTime endedAt;
}
