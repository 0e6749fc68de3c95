/*
 * Input for creating a sub-task; only tenantId is checked, so the other fields may be null.
 */
package com.taldevik.xcomponent.xtask.domain.model;

import com.alibaba.fastjson.JSONObject;

import lombok.Data;

/**
 * 创建子任务
 */
@Data
public class SubTaskToCreate implements Verifiable {

    private Long tenantId;

    private String externalId;

    private String name;

    private String type;

    private String ownerId;

    private String ownerName;

    private JSONObject ext;

    /**
     * Throws IllegalArgumentException on a null tenant; nothing else is validated.
     */
    @Override
    public void verify() {
        if (tenantId == null) {
            throw new IllegalArgumentException("参数校验失败：租户ID不可以为空");
        }
    }
}
