/*
 * Sub-task query filter; built through its builder and read-only afterwards, having only getters.
 */
package com.taldevik.xcomponent.xtask.domain.repository.model;

import com.taldevik.xcomponent.xtask.domain.model.TaskStatus;

import lombok.Builder;
import lombok.Getter;

/**
 * 子任务查询条件
 */
@Getter
@Builder
public class SubTaskMatcher {

    private TaskStatus status;
}
