/*
 * Holds one row of the xtask.t_sub_task table as a jOOQ updatable record with sixteen values in
 * slots 0 to 15. The slots follow the column order that field1() to field16() return from
 * TSubTask.T_SUB_TASK. The named getters and setters read and write those slots by index, and the
 * Record16 positional methods all delegate to the named accessors, so every access path reaches
 * the same storage. Each write goes through jOOQ's set, which also marks the column as changed. An
 * attached record's store() or update() uses that changed state to decide which columns to write.
 */
package com.taldevik.xcomponent.xtask.common.dao.model.entity.tables.records;

import com.alibaba.fastjson.JSONObject;
import com.taldevik.xcomponent.xtask.common.dao.model.entity.tables.TSubTask;

import java.sql.Timestamp;

import org.jooq.Field;
import org.jooq.Record1;
import org.jooq.Record16;
import org.jooq.Row16;
import org.jooq.impl.UpdatableRecordImpl;

/**
 * 子任务
 */
@SuppressWarnings({"all", "unchecked", "rawtypes"})
public class TSubTaskRecord extends UpdatableRecordImpl<TSubTaskRecord> implements Record16<Long, Long, Timestamp, Timestamp, Long, String, String, String, String, String, Integer, String, Timestamp, Timestamp, String, JSONObject> {

    // Records are serializable through jOOQ's record base, so this id is part of the serialized
    // form; changing it makes instances serialized under the old number fail to deserialize with
    // InvalidClassException.
    private static final long serialVersionUID = -1853138942;

    /**
     * Setter for <code>xtask.t_sub_task.id</code>. id
     */
    public void setId(Long value) {
        set(0, value);
    }

    /**
     * Getter for <code>xtask.t_sub_task.id</code>. id
     */
    public Long getId() {
        // The cast holds because every writer in this class passes a Long and values fetched
        // through the table's Long field arrive as Long; an unset or null slot simply returns
        // null.
        return (Long) get(0);
    }

    /**
     * Setter for <code>xtask.t_sub_task.task_id</code>. 父任务id
     */
    public void setTaskId(Long value) {
        set(1, value);
    }

    /**
     * Getter for <code>xtask.t_sub_task.task_id</code>. 父任务id
     */
    public Long getTaskId() {
        // Index 1 must stay aligned with field2(); if the table's column order changes, every
        // hard-coded index in the accessors and in the initialising constructor has to shift with
        // it.
        return (Long) get(1);
    }

    /**
     * Setter for <code>xtask.t_sub_task.created_at</code>. 数据创建时间
     */
    public void setCreatedAt(Timestamp value) {
        set(2, value);
    }

    /**
     * Getter for <code>xtask.t_sub_task.created_at</code>. 数据创建时间
     */
    public Timestamp getCreatedAt() {
        return (Timestamp) get(2);
    }

    /**
     * Setter for <code>xtask.t_sub_task.updated_at</code>. 数据最后一次更新时间
     */
    public void setUpdatedAt(Timestamp value) {
        set(3, value);
    }

    /**
     * Getter for <code>xtask.t_sub_task.updated_at</code>. 数据最后一次更新时间
     */
    public Timestamp getUpdatedAt() {
        return (Timestamp) get(3);
    }

    /**
     * Setter for <code>xtask.t_sub_task.tenant_id</code>. 租户id
     */
    public void setTenantId(Long value) {
        set(4, value);
    }

    /**
     * Getter for <code>xtask.t_sub_task.tenant_id</code>. 租户id
     */
    public Long getTenantId() {
        return (Long) get(4);
    }

    /**
     * Setter for <code>xtask.t_sub_task.external_id</code>. 外部id
     */
    public void setExternalId(String value) {
        set(5, value);
    }

    /**
     * Getter for <code>xtask.t_sub_task.external_id</code>. 外部id
     */
    public String getExternalId() {
        return (String) get(5);
    }

    /**
     * Setter for <code>xtask.t_sub_task.owner_id</code>. 所属人Id
     */
    public void setOwnerId(String value) {
        set(6, value);
    }

    /**
     * Getter for <code>xtask.t_sub_task.owner_id</code>. 所属人Id
     */
    public String getOwnerId() {
        return (String) get(6);
    }

    /**
     * Setter for <code>xtask.t_sub_task.owner_name</code>. 所属人名称
     */
    public void setOwnerName(String value) {
        set(7, value);
    }

    /**
     * Getter for <code>xtask.t_sub_task.owner_name</code>. 所属人名称
     */
    public String getOwnerName() {
        return (String) get(7);
    }

    /**
     * Setter for <code>xtask.t_sub_task.name</code>. 任务名称
     */
    public void setName(String value) {
        set(8, value);
    }

    /**
     * Getter for <code>xtask.t_sub_task.name</code>. 任务名称
     */
    public String getName() {
        return (String) get(8);
    }

    /**
     * Setter for <code>xtask.t_sub_task.type</code>. 任务类型
     */
    public void setType(String value) {
        set(9, value);
    }

    /**
     * Getter for <code>xtask.t_sub_task.type</code>. 任务类型
     */
    public String getType() {
        return (String) get(9);
    }

    /**
     * Setter for <code>xtask.t_sub_task.progress</code>. 完成百分点
     */
    public void setProgress(Integer value) {
        set(10, value);
    }

    /**
     * Getter for <code>xtask.t_sub_task.progress</code>. 完成百分点
     */
    public Integer getProgress() {
        // No range check is applied on either side: whatever Integer was set or fetched comes back
        // unchanged, including null or a number outside 0 to 100.
        return (Integer) get(10);
    }

    /**
     * Setter for <code>xtask.t_sub_task.status</code>. 任务当前状态
     */
    public void setStatus(String value) {
        set(11, value);
    }

    /**
     * Getter for <code>xtask.t_sub_task.status</code>. 任务当前状态
     */
    public String getStatus() {
        return (String) get(11);
    }

    /**
     * Setter for <code>xtask.t_sub_task.started_at</code>. 任务启动时间
     */
    public void setStartedAt(Timestamp value) {
        set(12, value);
    }

    /**
     * Getter for <code>xtask.t_sub_task.started_at</code>. 任务启动时间
     */
    public Timestamp getStartedAt() {
        return (Timestamp) get(12);
    }

    /**
     * Setter for <code>xtask.t_sub_task.ended_at</code>. 任务结束时间
     */
    public void setEndedAt(Timestamp value) {
        set(13, value);
    }

    /**
     * Getter for <code>xtask.t_sub_task.ended_at</code>. 任务结束时间
     */
    public Timestamp getEndedAt() {
        // No ordering is enforced between started_at and ended_at; each slot is written
        // independently, and either may be null while the other is set.
        return (Timestamp) get(13);
    }

    /**
     * Setter for <code>xtask.t_sub_task.message</code>. 任务相关信息
     */
    public void setMessage(String value) {
        set(14, value);
    }

    /**
     * Getter for <code>xtask.t_sub_task.message</code>. 任务相关信息
     */
    public String getMessage() {
        return (String) get(14);
    }

    /**
     * Setter for <code>xtask.t_sub_task.ext</code>. 扩展字段
     */
    public void setExt(JSONObject value) {
        set(15, value);
    }

    /**
     * Getter for <code>xtask.t_sub_task.ext</code>. 扩展字段
     */
    public JSONObject getExt() {
        // jOOQ marks a column as changed only when it is set, so editing the object returned here
        // in place does not flag ext; pass it to setExt again before store() so the edit is
        // written.
        return (JSONObject) get(15);
    }

    // -------------------------------------------------------------------------
    // Primary key information
    // -------------------------------------------------------------------------

    @Override
    public Record1<Long> key() {
        // Narrows the key jOOQ derives from the table's primary key to a one-column Long record;
        // the cast only holds while that key is a single Long column, and a different key
        // definition would fail here with ClassCastException.
        return (Record1) super.key();
    }

    // -------------------------------------------------------------------------
    // Record16 type implementation
    // -------------------------------------------------------------------------

    @Override
    public Row16<Long, Long, Timestamp, Timestamp, Long, String, String, String, String, String, Integer, String, Timestamp, Timestamp, String, JSONObject> fieldsRow() {
        // Returns the sixteen column references as a typed row in field1() to field16() order; the
        // raw cast restores the generic types the base method does not carry.
        return (Row16) super.fieldsRow();
    }

    @Override
    public Row16<Long, Long, Timestamp, Timestamp, Long, String, String, String, String, String, Integer, String, Timestamp, Timestamp, String, JSONObject> valuesRow() {
        // Same shape as fieldsRow(), but holding this record's current values read from slots 0 to
        // 15 rather than the column references.
        return (Row16) super.valuesRow();
    }

    public Field<Long> field1() {
        // field1() to field16() fix the positional meaning of every index used by get and set in
        // this class, so they must list the columns in exactly the order the table declares them.
        return TSubTask.T_SUB_TASK.ID;
    }

    public Field<Long> field2() {
        return TSubTask.T_SUB_TASK.TASK_ID;
    }

    public Field<Timestamp> field3() {
        return TSubTask.T_SUB_TASK.CREATED_AT;
    }

    public Field<Timestamp> field4() {
        return TSubTask.T_SUB_TASK.UPDATED_AT;
    }

    public Field<Long> field5() {
        return TSubTask.T_SUB_TASK.TENANT_ID;
    }

    public Field<String> field6() {
        return TSubTask.T_SUB_TASK.EXTERNAL_ID;
    }

    public Field<String> field7() {
        return TSubTask.T_SUB_TASK.OWNER_ID;
    }

    public Field<String> field8() {
        return TSubTask.T_SUB_TASK.OWNER_NAME;
    }

    public Field<String> field9() {
        return TSubTask.T_SUB_TASK.NAME;
    }

    public Field<String> field10() {
        return TSubTask.T_SUB_TASK.TYPE;
    }

    public Field<Integer> field11() {
        return TSubTask.T_SUB_TASK.PROGRESS;
    }

    public Field<String> field12() {
        return TSubTask.T_SUB_TASK.STATUS;
    }

    public Field<Timestamp> field13() {
        return TSubTask.T_SUB_TASK.STARTED_AT;
    }

    public Field<Timestamp> field14() {
        return TSubTask.T_SUB_TASK.ENDED_AT;
    }

    public Field<String> field15() {
        return TSubTask.T_SUB_TASK.MESSAGE;
    }

    public Field<JSONObject> field16() {
        // Last column, slot 15; getExt casts this slot to JSONObject, so the table's EXT field has
        // to produce that type for fetched rows to read back correctly.
        return TSubTask.T_SUB_TASK.EXT;
    }

    @Override
    public Long component1() {
        // componentN methods allow positional destructuring of the record, for example in Kotlin;
        // each one returns whatever the matching getter returns.
        return getId();
    }

    @Override
    public Long component2() {
        return getTaskId();
    }

    @Override
    public Timestamp component3() {
        return getCreatedAt();
    }

    @Override
    public Timestamp component4() {
        return getUpdatedAt();
    }

    @Override
    public Long component5() {
        return getTenantId();
    }

    @Override
    public String component6() {
        return getExternalId();
    }

    @Override
    public String component7() {
        return getOwnerId();
    }

    @Override
    public String component8() {
        return getOwnerName();
    }

    @Override
    public String component9() {
        return getName();
    }

    @Override
    public String component10() {
        return getType();
    }

    @Override
    public Integer component11() {
        return getProgress();
    }

    @Override
    public String component12() {
        return getStatus();
    }

    @Override
    public Timestamp component13() {
        return getStartedAt();
    }

    @Override
    public Timestamp component14() {
        return getEndedAt();
    }

    @Override
    public String component15() {
        return getMessage();
    }

    @Override
    public JSONObject component16() {
        return getExt();
    }

    @Override
    public Long value1() {
        // value1() and getId() both read slot 0, so the positional and named reads can never
        // disagree; the same holds for each later pair.
        return getId();
    }

    @Override
    public Long value2() {
        return getTaskId();
    }

    @Override
    public Timestamp value3() {
        return getCreatedAt();
    }

    @Override
    public Timestamp value4() {
        return getUpdatedAt();
    }

    @Override
    public Long value5() {
        return getTenantId();
    }

    @Override
    public String value6() {
        return getExternalId();
    }

    @Override
    public String value7() {
        return getOwnerId();
    }

    @Override
    public String value8() {
        return getOwnerName();
    }

    @Override
    public String value9() {
        return getName();
    }

    @Override
    public String value10() {
        return getType();
    }

    @Override
    public Integer value11() {
        return getProgress();
    }

    @Override
    public String value12() {
        return getStatus();
    }

    @Override
    public Timestamp value13() {
        return getStartedAt();
    }

    @Override
    public Timestamp value14() {
        return getEndedAt();
    }

    @Override
    public String value15() {
        return getMessage();
    }

    @Override
    public JSONObject value16() {
        return getExt();
    }

    @Override
    public TSubTaskRecord value1(Long value) {
        // Setters of this form return this so calls can be chained: rec.value2(7L).value11(50)
        // sets task_id to 7 and progress to 50 and marks both columns changed.
        setId(value);
        return this;
    }

    @Override
    public TSubTaskRecord value2(Long value) {
        setTaskId(value);
        return this;
    }

    @Override
    public TSubTaskRecord value3(Timestamp value) {
        setCreatedAt(value);
        return this;
    }

    @Override
    public TSubTaskRecord value4(Timestamp value) {
        setUpdatedAt(value);
        return this;
    }

    @Override
    public TSubTaskRecord value5(Long value) {
        setTenantId(value);
        return this;
    }

    @Override
    public TSubTaskRecord value6(String value) {
        setExternalId(value);
        return this;
    }

    @Override
    public TSubTaskRecord value7(String value) {
        setOwnerId(value);
        return this;
    }

    @Override
    public TSubTaskRecord value8(String value) {
        setOwnerName(value);
        return this;
    }

    @Override
    public TSubTaskRecord value9(String value) {
        setName(value);
        return this;
    }

    @Override
    public TSubTaskRecord value10(String value) {
        setType(value);
        return this;
    }

    @Override
    public TSubTaskRecord value11(Integer value) {
        setProgress(value);
        return this;
    }

    @Override
    public TSubTaskRecord value12(String value) {
        setStatus(value);
        return this;
    }

    @Override
    public TSubTaskRecord value13(Timestamp value) {
        setStartedAt(value);
        return this;
    }

    @Override
    public TSubTaskRecord value14(Timestamp value) {
        setEndedAt(value);
        return this;
    }

    @Override
    public TSubTaskRecord value15(String value) {
        setMessage(value);
        return this;
    }

    @Override
    public TSubTaskRecord value16(JSONObject value) {
        setExt(value);
        return this;
    }

    @Override
    public TSubTaskRecord values(Long value1, Long value2, Timestamp value3, Timestamp value4, Long value5, String value6, String value7, String value8, String value9, String value10, Integer value11, String value12, Timestamp value13, Timestamp value14, String value15, JSONObject value16) {
        // Applies all sixteen values in column order through the individual setters, so every
        // column, including any passed as null, is set and flagged as changed; to touch only some
        // columns, call those setters alone.
        value1(value1);
        value2(value2);
        value3(value3);
        value4(value4);
        value5(value5);
        value6(value6);
        value7(value7);
        value8(value8);
        value9(value9);
        value10(value10);
        value11(value11);
        value12(value12);
        value13(value13);
        value14(value14);
        value15(value15);
        value16(value16);
        return this;
    }

    // -------------------------------------------------------------------------
    // Constructors
    // -------------------------------------------------------------------------

    /**
     * Create a detached TSubTaskRecord
     */
    public TSubTaskRecord() {
        // Ties the record to T_SUB_TASK so its slots follow that table's columns; the new record
        // has no database configuration and must be attached, for example through a DSLContext,
        // before store(), update() or delete() can run.
        super(TSubTask.T_SUB_TASK);
    }

    /**
     * Create a detached, initialised TSubTaskRecord
     */
    public TSubTaskRecord(Long id, Long taskId, Timestamp createdAt, Timestamp updatedAt, Long tenantId, String externalId, String ownerId, String ownerName, String name, String type, Integer progress, String status, Timestamp startedAt, Timestamp endedAt, String message, JSONObject ext) {
        // Fills slots in the same order as field1() to field16(); each argument, null included,
        // goes through set and is therefore marked as changed.
        super(TSubTask.T_SUB_TASK);

        set(0, id);
        set(1, taskId);
        set(2, createdAt);
        set(3, updatedAt);
        set(4, tenantId);
        set(5, externalId);
        set(6, ownerId);
        set(7, ownerName);
        set(8, name);
        set(9, type);
        set(10, progress);
        set(11, status);
        set(12, startedAt);
        set(13, endedAt);
        set(14, message);
        set(15, ext);
    }
}
