/*
 * Values produced by Task.progress: the unchecked percentage and the updatedAt stamped at that
 * call.
 */
package com.taldevik.xcomponent.xtask.domain.model;

import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 主任务进度变更
 */
@Data
@Builder
@AllArgsConstructor
public class TaskToProgress {

    private Long id;

    private Long tenantId;

    private LocalDateTime updatedAt;

    private int progress;
}
