/*
 * Values produced by SubTask.start: the new status and startedAt, equal to updatedAt since both
 * come from one clock read.
 */
package com.taldevik.xcomponent.xtask.domain.model;

import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 子任务启动
 */
@Data
@Builder
@AllArgsConstructor
public class SubTaskToStart {

    private Long id;

    private Long tenantId;

    private LocalDateTime updatedAt;

    private TaskStatus status;

    private LocalDateTime startedAt;
}
