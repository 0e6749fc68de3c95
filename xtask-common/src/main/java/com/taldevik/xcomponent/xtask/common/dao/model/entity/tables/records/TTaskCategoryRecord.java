/*
 * Holds one row of the xtask.t_task_category table as a jOOQ updatable record with four slots.
 * Slots 0 to 3 hold category, created_at, updated_at and tenant_id, matching field1() to field4().
 * The named accessors read and write those indexes, and the Record4 positional methods delegate to
 * them. Every access path therefore shares one storage and jOOQ's per-column change tracking.
 */
package com.taldevik.xcomponent.xtask.common.dao.model.entity.tables.records;

import com.taldevik.xcomponent.xtask.common.dao.model.entity.tables.TTaskCategory;

import java.sql.Timestamp;

import org.jooq.Field;
import org.jooq.Record2;
import org.jooq.Record4;
import org.jooq.Row4;
import org.jooq.impl.UpdatableRecordImpl;

/**
 * 任务分类
 */
@SuppressWarnings({"all", "unchecked", "rawtypes"})
public class TTaskCategoryRecord extends UpdatableRecordImpl<TTaskCategoryRecord> implements Record4<String, Timestamp, Timestamp, Long> {

    // Part of the record's serialized form; changing it makes previously serialized instances fail
    // to deserialize with InvalidClassException.
    private static final long serialVersionUID = -1450841896;

    /**
     * Setter for <code>xtask.t_task_category.category</code>. 分类名称
     */
    public void setCategory(String value) {
        set(0, value);
    }

    /**
     * Getter for <code>xtask.t_task_category.category</code>. 分类名称
     */
    public String getCategory() {
        return (String) get(0);
    }

    /**
     * Setter for <code>xtask.t_task_category.created_at</code>. 数据创建时间
     */
    public void setCreatedAt(Timestamp value) {
        set(1, value);
    }

    /**
     * Getter for <code>xtask.t_task_category.created_at</code>. 数据创建时间
     */
    public Timestamp getCreatedAt() {
        return (Timestamp) get(1);
    }

    /**
     * Setter for <code>xtask.t_task_category.updated_at</code>. 数据最后一次更新时间
     */
    public void setUpdatedAt(Timestamp value) {
        set(2, value);
    }

    /**
     * Getter for <code>xtask.t_task_category.updated_at</code>. 数据最后一次更新时间
     */
    public Timestamp getUpdatedAt() {
        return (Timestamp) get(2);
    }

    /**
     * Setter for <code>xtask.t_task_category.tenant_id</code>. 租户id
     */
    public void setTenantId(Long value) {
        set(3, value);
    }

    /**
     * Getter for <code>xtask.t_task_category.tenant_id</code>. 租户id
     */
    public Long getTenantId() {
        return (Long) get(3);
    }

    // -------------------------------------------------------------------------
    // Primary key information
    // -------------------------------------------------------------------------

    @Override
    public Record2<String, Long> key() {
        // The key is a String and a Long; category and tenant_id are the only columns of those
        // types, so a row is identified by that pair, and both values are used to locate the row
        // on update() or delete().
        return (Record2) super.key();
    }

    // -------------------------------------------------------------------------
    // Record4 type implementation
    // -------------------------------------------------------------------------

    @Override
    public Row4<String, Timestamp, Timestamp, Long> fieldsRow() {
        return (Row4) super.fieldsRow();
    }

    @Override
    public Row4<String, Timestamp, Timestamp, Long> valuesRow() {
        // Holds the current values of slots 0 to 3 in the same order fieldsRow() lists the
        // columns.
        return (Row4) super.valuesRow();
    }

    // The column order given by field1() to field4() fixes what indexes 0 to 3 mean for every
    // getter, setter and the initialising constructor.
    public Field<String> field1() {
        return TTaskCategory.T_TASK_CATEGORY.CATEGORY;
    }

    public Field<Timestamp> field2() {
        return TTaskCategory.T_TASK_CATEGORY.CREATED_AT;
    }

    public Field<Timestamp> field3() {
        return TTaskCategory.T_TASK_CATEGORY.UPDATED_AT;
    }

    public Field<Long> field4() {
        return TTaskCategory.T_TASK_CATEGORY.TENANT_ID;
    }

    @Override
    public String component1() {
        // Returns the same value as getCategory(), for positional destructuring of the record.
        return getCategory();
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
    public String value1() {
        return getCategory();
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
    public TTaskCategoryRecord value1(String value) {
        setCategory(value);
        return this;
    }

    @Override
    public TTaskCategoryRecord value2(Timestamp value) {
        setCreatedAt(value);
        return this;
    }

    @Override
    public TTaskCategoryRecord value3(Timestamp value) {
        setUpdatedAt(value);
        return this;
    }

    @Override
    public TTaskCategoryRecord value4(Long value) {
        setTenantId(value);
        return this;
    }

    // Sets all four columns in order through the setters, nulls included, so each one is flagged
    // as changed.
    @Override
    public TTaskCategoryRecord values(String value1, Timestamp value2, Timestamp value3, Long value4) {
        value1(value1);
        value2(value2);
        value3(value3);
        value4(value4);
        return this;
    }

    // -------------------------------------------------------------------------
    // Constructors
    // -------------------------------------------------------------------------

    /**
     * Create a detached TTaskCategoryRecord
     */
    public TTaskCategoryRecord() {
        // Creates a record bound to T_TASK_CATEGORY but without a database configuration; attach
        // it before calling store() or any other database operation.
        super(TTaskCategory.T_TASK_CATEGORY);
    }

    /**
     * Create a detached, initialised TTaskCategoryRecord
     */
    public TTaskCategoryRecord(String category, Timestamp createdAt, Timestamp updatedAt, Long tenantId) {
        // Every slot, including the two key columns, is written through set, so all four start out
        // marked as changed.
        super(TTaskCategory.T_TASK_CATEGORY);

        set(0, category);
        set(1, createdAt);
        set(2, updatedAt);
        set(3, tenantId);
    }
}
