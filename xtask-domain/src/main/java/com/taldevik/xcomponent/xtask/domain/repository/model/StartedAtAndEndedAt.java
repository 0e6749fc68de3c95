/*
 * Time span passed to Task.status, which reads endedAt only for End-category statuses.
 */
package com.taldevik.xcomponent.xtask.domain.repository.model;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * 子任务最早开始时间与最晚结束时间
 */
@Data
public class StartedAtAndEndedAt {

    private LocalDateTime startedAt;

    private LocalDateTime endedAt;
}
