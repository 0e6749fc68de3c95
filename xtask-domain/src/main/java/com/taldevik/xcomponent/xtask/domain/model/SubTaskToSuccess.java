/*
 * Values produced by SubTask.success: progress fixed at 100, the new status, and endedAt equal to
 * updatedAt, keyed by id and tenantId.
 */
package com.taldevik.xcomponent.xtask.domain.model;

import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 子任务成功
 */
@Data
@Builder
@AllArgsConstructor
public class SubTaskToSuccess {

    private Long id;

    private Long tenantId;

    private LocalDateTime updatedAt;

    private int progress;

    private TaskStatus status;

    private LocalDateTime endedAt;
}
