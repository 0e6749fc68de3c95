/*
 * Status and start time for starting a task, keyed by id and tenantId; plain @Data without
 * builder.
 */
package com.taldevik.xcomponent.xtask.domain.model;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * 主任务启动
 */
@Data
public class TaskToStart {

    private Long id;

    private Long tenantId;

    private LocalDateTime updatedAt;

    private TaskStatus status;

    private LocalDateTime startedAt;
}
