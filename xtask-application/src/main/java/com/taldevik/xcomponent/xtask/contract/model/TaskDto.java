/*
 * Flat transport form of one task as returned by the list query. Every time is held as a
 * preformatted string, and the actions allowed in the task's current state are listed in
 * operations.
 */
package com.taldevik.xcomponent.xtask.contract.model;

import java.util.List;

/**
 * 任务，时间格式 yyyy-MM-dd HH:mm:ss，operations 为当前可执行的操作
 */
public class TaskDto {
    /**
     * Database id of the task; the service test uses it to check both ordering and filtering.
     */
    private Long id;
    /**
     * Times are strings already in yyyy-MM-dd HH:mm:ss form, so clients receive no zone offset or
     * epoch value with them.
     */
    private String createdAt;
    private String updatedAt;
    private Long tenantId;
    private String name;
    private String category;
    private String type;
    /**
     * A primitive int, so an unset progress reads as 0 rather than null.
     */
    private int progress;
    /**
     * Status is a plain string; a newly created task shows Init in the service test.
     */
    private String status;
    /**
     * ownerId is a string, unlike the numeric id and tenantId above it.
     */
    private String ownerId;
    private String ownerName;
    private String startedAt;
    private String endedAt;
    private String message;
    /**
     * Names of the actions allowed right now; a task in Init offers only Stop in the service test.
     */
    private List<String> operations;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getStartedAt() {
        return startedAt;
    }

    public void setStartedAt(String startedAt) {
        this.startedAt = startedAt;
    }

    public String getEndedAt() {
        return endedAt;
    }

    public void setEndedAt(String endedAt) {
        this.endedAt = endedAt;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<String> getOperations() {
        return operations;
    }

    public void setOperations(List<String> operations) {
        this.operations = operations;
    }
}
