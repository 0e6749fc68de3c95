/*
 * Command to stop several sub-tasks of one tenant at once, with one status and end time for all.
 */
package com.taldevik.xcomponent.xtask.domain.model;

import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;

/**
 * 批量停止子任务
 */
@Data
public class SubTaskToBatchStop {

    private List<Long> idList;

    private Long tenantId;

    private LocalDateTime updatedAt;

    private TaskStatus status;

    private LocalDateTime endedAt;
}
