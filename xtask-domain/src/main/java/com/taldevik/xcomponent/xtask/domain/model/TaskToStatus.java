/*
 * Values produced by Task.status; it has no updatedAt, and endedAt is null unless the status is
 * End-category.
 */
package com.taldevik.xcomponent.xtask.domain.model;

import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 主任务状态变更
 */
@Data
@Builder
@AllArgsConstructor
public class TaskToStatus {

    private Long id;

    private Long tenantId;

    private TaskStatus status;

    private LocalDateTime startedAt;

    private LocalDateTime endedAt;
}
