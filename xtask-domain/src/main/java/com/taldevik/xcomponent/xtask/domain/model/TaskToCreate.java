/*
 * Input for creating a task with optional sub-tasks, checked by verify before use.
 */
package com.taldevik.xcomponent.xtask.domain.model;

import java.util.List;

import lombok.Data;

/**
 * 创建主任务（可带子任务）
 */
@Data
public class TaskToCreate implements Verifiable {

    private Long tenantId;

    private String name;

    private String category;

    private String type;

    private String ownerId;

    private String ownerName;

    /**
     * 同一租户同一分类下未结束任务的数量上限
     */
    private int limitOfCategory;

    private List<SubTaskToCreate> subTasks;

    @Override
    public void verify() {
        // Tenant and category are required, and an empty category string counts as missing.
        if (tenantId == null) {
            throw new IllegalArgumentException("参数校验失败：租户ID不可以为空");
        }
        if (category == null || category.isEmpty()) {
            throw new IllegalArgumentException("参数校验失败：任务分类不可以为空");
        }
        // Null means no sub-tasks. Otherwise each is verified in order and the first failure
        // throws; a sub-task's tenantId is not compared with the task's.
        if (subTasks != null) {
            subTasks.forEach(SubTaskToCreate::verify);
        }
    }
}
