package com.taldevik.xcomponent.xtask.domain.model;

import java.time.LocalDateTime;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 批量停止子任务
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SubTaskToBatchStop {

    private List<Long> idList;

    private Long tenantId;

    private LocalDateTime updatedAt;

    private TaskStatus status;

    private LocalDateTime endedAt;
}
