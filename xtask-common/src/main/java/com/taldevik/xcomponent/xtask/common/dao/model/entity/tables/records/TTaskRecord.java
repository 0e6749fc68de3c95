/*
 * Holds one row of the xtask.t_task table as a jOOQ updatable record with fourteen values in slots
 * 0 to 13. The slot order follows field1() to field14(). The named getters and setters address
 * those slots by fixed index. The Record14 positional methods call the named accessors, so they
 * share the same storage. Every write goes through jOOQ's set, which records the column as
 * changed. An attached record uses that changed state when store() or update() decides which
 * columns to send.
 */
package com.taldevik.xcomponent.xtask.common.dao.model.entity.tables.records;

import com.taldevik.xcomponent.xtask.common.dao.model.entity.tables.TTask;

import java.sql.Timestamp;

import org.jooq.Field;
import org.jooq.Record1;
import org.jooq.Record14;
import org.jooq.Row14;
import org.jooq.impl.UpdatableRecordImpl;

/**
 * 任务列表
 */
@SuppressWarnings({"all", "unchecked", "rawtypes"})
public class TTaskRecord extends UpdatableRecordImpl<TTaskRecord> implements Record14<Long, Timestamp, Timestamp, Long, String, String, String, String, String, Integer, String, Timestamp, Timestamp, String> {

    // Part of the serialized form of the record; a different number makes instances serialized
    // under this one fail to deserialize with InvalidClassException.
    private static final long serialVersionUID = 226128079;

    /**
     * Setter for <code>xtask.t_task.id</code>. id
     */
    public void setId(Long value) {
        set(0, value);
    }

    /**
     * Getter for <code>xtask.t_task.id</code>. id
     */
    public Long getId() {
        // The cast is sound because every writer here passes a Long and fetched values come
        // through the table's Long field; an unset slot yields null.
        return (Long) get(0);
    }

    /**
     * Setter for <code>xtask.t_task.created_at</code>. 数据创建时间
     */
    public void setCreatedAt(Timestamp value) {
        set(1, value);
    }

    /**
     * Getter for <code>xtask.t_task.created_at</code>. 数据创建时间
     */
    public Timestamp getCreatedAt() {
        return (Timestamp) get(1);
    }

    /**
     * Setter for <code>xtask.t_task.updated_at</code>. 数据最后一次更新时间
     */
    public void setUpdatedAt(Timestamp value) {
        set(2, value);
    }

    /**
     * Getter for <code>xtask.t_task.updated_at</code>. 数据最后一次更新时间
     */
    public Timestamp getUpdatedAt() {
        return (Timestamp) get(2);
    }

    /**
     * Setter for <code>xtask.t_task.tenant_id</code>. 租户id
     */
    public void setTenantId(Long value) {
        set(3, value);
    }

    /**
     * Getter for <code>xtask.t_task.tenant_id</code>. 租户id
     */
    public Long getTenantId() {
        return (Long) get(3);
    }

    /**
     * Setter for <code>xtask.t_task.owner_id</code>. 所属人Id
     */
    public void setOwnerId(String value) {
        set(4, value);
    }

    /**
     * Getter for <code>xtask.t_task.owner_id</code>. 所属人Id
     */
    public String getOwnerId() {
        return (String) get(4);
    }

    /**
     * Setter for <code>xtask.t_task.owner_name</code>. 所属人名称
     */
    public void setOwnerName(String value) {
        set(5, value);
    }

    /**
     * Getter for <code>xtask.t_task.owner_name</code>. 所属人名称
     */
    public String getOwnerName() {
        return (String) get(5);
    }

    /**
     * Setter for <code>xtask.t_task.name</code>. 任务名称
     */
    public void setName(String value) {
        set(6, value);
    }

    /**
     * Getter for <code>xtask.t_task.name</code>. 任务名称
     */
    public String getName() {
        return (String) get(6);
    }

    /**
     * Setter for <code>xtask.t_task.category</code>. 任务分类
     */
    public void setCategory(String value) {
        set(7, value);
    }

    /**
     * Getter for <code>xtask.t_task.category</code>. 任务分类
     */
    public String getCategory() {
        // The category text is stored exactly as given; nothing in this record checks it against
        // rows of t_task_category.
        return (String) get(7);
    }

    /**
     * Setter for <code>xtask.t_task.type</code>. 任务类型
     */
    public void setType(String value) {
        set(8, value);
    }

    /**
     * Getter for <code>xtask.t_task.type</code>. 任务类型
     */
    public String getType() {
        return (String) get(8);
    }

    /**
     * Setter for <code>xtask.t_task.progress</code>. 完成百分点
     */
    public void setProgress(Integer value) {
        set(9, value);
    }

    /**
     * Getter for <code>xtask.t_task.progress</code>. 完成百分点
     */
    public Integer getProgress() {
        // Neither this getter nor setProgress checks the range, so null or a value outside 0 to
        // 100 is returned as it was stored.
        return (Integer) get(9);
    }

    /**
     * Setter for <code>xtask.t_task.status</code>. 任务当前状态
     */
    public void setStatus(String value) {
        set(10, value);
    }

    /**
     * Getter for <code>xtask.t_task.status</code>. 任务当前状态
     */
    public String getStatus() {
        return (String) get(10);
    }

    /**
     * Setter for <code>xtask.t_task.started_at</code>. 任务开始执行时间
     */
    public void setStartedAt(Timestamp value) {
        set(11, value);
    }

    /**
     * Getter for <code>xtask.t_task.started_at</code>. 任务开始执行时间
     */
    public Timestamp getStartedAt() {
        // No order between started_at and ended_at is enforced here; each is set on its own and
        // either may be null.
        return (Timestamp) get(11);
    }

    /**
     * Setter for <code>xtask.t_task.ended_at</code>. 任务结束时间
     */
    public void setEndedAt(Timestamp value) {
        set(12, value);
    }

    /**
     * Getter for <code>xtask.t_task.ended_at</code>. 任务结束时间
     */
    public Timestamp getEndedAt() {
        return (Timestamp) get(12);
    }

    /**
     * Setter for <code>xtask.t_task.message</code>. 任务相关信息
     */
    public void setMessage(String value) {
        set(13, value);
    }

    /**
     * Getter for <code>xtask.t_task.message</code>. 任务相关信息
     */
    public String getMessage() {
        return (String) get(13);
    }

    // -------------------------------------------------------------------------
    // Primary key information
    // -------------------------------------------------------------------------

    @Override
    public Record1<Long> key() {
        // Narrows the primary key jOOQ builds from the table to a single Long column; if the key
        // definition stopped being one Long column, this cast would throw ClassCastException.
        return (Record1) super.key();
    }

    // -------------------------------------------------------------------------
    // Record14 type implementation
    // -------------------------------------------------------------------------

    @Override
    public Row14<Long, Timestamp, Timestamp, Long, String, String, String, String, String, Integer, String, Timestamp, Timestamp, String> fieldsRow() {
        // Column references for all fourteen slots as a typed row; the raw cast restores the
        // generic types the inherited method leaves off.
        return (Row14) super.fieldsRow();
    }

    @Override
    public Row14<Long, Timestamp, Timestamp, Long, String, String, String, String, String, Integer, String, Timestamp, Timestamp, String> valuesRow() {
        // Current values of slots 0 to 13, in the same order as fieldsRow().
        return (Row14) super.valuesRow();
    }

    public Field<Long> field1() {
        // field1() to field14() set the meaning of each index used by get and set, so their order
        // must match the table's column order exactly.
        return TTask.T_TASK.ID;
    }

    public Field<Timestamp> field2() {
        return TTask.T_TASK.CREATED_AT;
    }

    public Field<Timestamp> field3() {
        return TTask.T_TASK.UPDATED_AT;
    }

    public Field<Long> field4() {
        return TTask.T_TASK.TENANT_ID;
    }

    public Field<String> field5() {
        return TTask.T_TASK.OWNER_ID;
    }

    public Field<String> field6() {
        return TTask.T_TASK.OWNER_NAME;
    }

    public Field<String> field7() {
        return TTask.T_TASK.NAME;
    }

    public Field<String> field8() {
        // Category sits at index 7 in this table; the same column name appears at index 0 in
        // t_task_category, so indexes cannot be copied between the two records.
        return TTask.T_TASK.CATEGORY;
    }

    public Field<String> field9() {
        return TTask.T_TASK.TYPE;
    }

    public Field<Integer> field10() {
        return TTask.T_TASK.PROGRESS;
    }

    public Field<String> field11() {
        return TTask.T_TASK.STATUS;
    }

    public Field<Timestamp> field12() {
        return TTask.T_TASK.STARTED_AT;
    }

    public Field<Timestamp> field13() {
        return TTask.T_TASK.ENDED_AT;
    }

    public Field<String> field14() {
        return TTask.T_TASK.MESSAGE;
    }

    @Override
    public Long component1() {
        // componentN methods support positional destructuring, for example in Kotlin; each returns
        // what the matching named getter returns.
        return getId();
    }

    @Override
    public Timestamp component2() {
        return getCreatedAt();
    }

    @Override
    public Timestamp component3() {
        return getUpdatedAt();
    }

    @Override
    public Long component4() {
        return getTenantId();
    }

    @Override
    public String component5() {
        return getOwnerId();
    }

    @Override
    public String component6() {
        return getOwnerName();
    }

    @Override
    public String component7() {
        return getName();
    }

    @Override
    public String component8() {
        return getCategory();
    }

    @Override
    public String component9() {
        return getType();
    }

    @Override
    public Integer component10() {
        return getProgress();
    }

    @Override
    public String component11() {
        return getStatus();
    }

    @Override
    public Timestamp component12() {
        return getStartedAt();
    }

    @Override
    public Timestamp component13() {
        return getEndedAt();
    }

    @Override
    public String component14() {
        return getMessage();
    }

    @Override
    public Long value1() {
        // value1() and getId() both read slot 0, so positional and named reads always agree; the
        // same holds for each later pair.
        return getId();
    }

    @Override
    public Timestamp value2() {
        return getCreatedAt();
    }

    @Override
    public Timestamp value3() {
        return getUpdatedAt();
    }

    @Override
    public Long value4() {
        return getTenantId();
    }

    @Override
    public String value5() {
        return getOwnerId();
    }

    @Override
    public String value6() {
        return getOwnerName();
    }

    @Override
    public String value7() {
        return getName();
    }

    @Override
    public String value8() {
        return getCategory();
    }

    @Override
    public String value9() {
        return getType();
    }

    @Override
    public Integer value10() {
        return getProgress();
    }

    @Override
    public String value11() {
        return getStatus();
    }

    @Override
    public Timestamp value12() {
        return getStartedAt();
    }

    @Override
    public Timestamp value13() {
        return getEndedAt();
    }

    @Override
    public String value14() {
        return getMessage();
    }

    @Override
    public TTaskRecord value1(Long value) {
        // Returns this so calls can be chained: rec.value8("x").value10(20) sets category to "x"
        // and progress to 20 and flags both as changed.
        setId(value);
        return this;
    }

    @Override
    public TTaskRecord value2(Timestamp value) {
        setCreatedAt(value);
        return this;
    }

    @Override
    public TTaskRecord value3(Timestamp value) {
        setUpdatedAt(value);
        return this;
    }

    @Override
    public TTaskRecord value4(Long value) {
        setTenantId(value);
        return this;
    }

    @Override
    public TTaskRecord value5(String value) {
        setOwnerId(value);
        return this;
    }

    @Override
    public TTaskRecord value6(String value) {
        setOwnerName(value);
        return this;
    }

    @Override
    public TTaskRecord value7(String value) {
        setName(value);
        return this;
    }

    @Override
    public TTaskRecord value8(String value) {
        setCategory(value);
        return this;
    }

    @Override
    public TTaskRecord value9(String value) {
        setType(value);
        return this;
    }

    @Override
    public TTaskRecord value10(Integer value) {
        setProgress(value);
        return this;
    }

    @Override
    public TTaskRecord value11(String value) {
        setStatus(value);
        return this;
    }

    @Override
    public TTaskRecord value12(Timestamp value) {
        setStartedAt(value);
        return this;
    }

    @Override
    public TTaskRecord value13(Timestamp value) {
        setEndedAt(value);
        return this;
    }

    @Override
    public TTaskRecord value14(String value) {
        setMessage(value);
        return this;
    }

    @Override
    public TTaskRecord values(Long value1, Timestamp value2, Timestamp value3, Long value4, String value5, String value6, String value7, String value8, String value9, Integer value10, String value11, Timestamp value12, Timestamp value13, String value14) {
        // Writes all fourteen columns in order through the setters, so every column, including any
        // passed as null, ends up flagged as changed.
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
        return this;
    }

    // -------------------------------------------------------------------------
    // Constructors
    // -------------------------------------------------------------------------

    /**
     * Create a detached TTaskRecord
     */
    public TTaskRecord() {
        // Binds the record to T_TASK with no database configuration; it must be attached before
        // store(), update() or delete() will run.
        super(TTask.T_TASK);
    }

    /**
     * Create a detached, initialised TTaskRecord
     */
    public TTaskRecord(Long id, Timestamp createdAt, Timestamp updatedAt, Long tenantId, String ownerId, String ownerName, String name, String category, String type, Integer progress, String status, Timestamp startedAt, Timestamp endedAt, String message) {
        // Sets slots in the order of field1() to field14(); each argument goes through set, so
        // every column, nulls included, is marked as changed.
        super(TTask.T_TASK);

        set(0, id);
        set(1, createdAt);
        set(2, updatedAt);
        set(3, tenantId);
        set(4, ownerId);
        set(5, ownerName);
        set(6, name);
        set(7, category);
        set(8, type);
        set(9, progress);
        set(10, status);
        set(11, startedAt);
        set(12, endedAt);
        set(13, message);
    }
}
