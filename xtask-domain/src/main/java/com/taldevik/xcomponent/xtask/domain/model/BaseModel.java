/*
 * Shared id, timestamp and tenant fields of Task and SubTask, with Lombok accessors, equals and
 * hashCode.
 */
package com.taldevik.xcomponent.xtask.domain.model;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * 任务模型的公共字段
 */
@Data
public class BaseModel {

    private Long id;

    private LocalDateTime createdAt;

    private LocalDateTime updatedAt;

    private Long tenantId;
}
