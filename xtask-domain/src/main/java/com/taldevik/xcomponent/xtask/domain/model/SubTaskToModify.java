/*
 * Input replacing a sub-task's ext JSON; the service rejects it when id or tenantId is null.
 */
package com.taldevik.xcomponent.xtask.domain.model;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * 子任务修改（扩展字段）
 */
@Data
public class SubTaskToModify {

    private Long id;

    private Long tenantId;

    private LocalDateTime updatedAt;

    private JSONObject ext;
}
