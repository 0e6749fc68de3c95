/*
 * Describes the xtask.t_task table to jOOQ so queries can use typed columns: fourteen columns with
 * their SQL types and not-null flags, the indexes and the primary key. created_at and updated_at
 * default to current_timestamp() in the database, and progress defaults to 0. T_TASK is the
 * unaliased base table. Each instance builds its own TableField objects bound to itself, so
 * columns taken from an alias render with that alias. as() wraps an existing instance as the alias
 * source, rename() builds a fresh base table, and getSchema uses aliased() to tell the two apart.
 */
package com.taldevik.xcomponent.xtask.common.dao.model.entity.tables;

import com.taldevik.xcomponent.xtask.common.dao.model.entity.Indexes;
import com.taldevik.xcomponent.xtask.common.dao.model.entity.Keys;
import com.taldevik.xcomponent.xtask.common.dao.model.entity.Xtask;
import com.taldevik.xcomponent.xtask.common.dao.model.entity.tables.records.TTaskRecord;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

import org.jooq.Field;
import org.jooq.Index;
import org.jooq.Name;
import org.jooq.Row14;
import org.jooq.Schema;
import org.jooq.Table;
import org.jooq.TableField;
import org.jooq.TableOptions;
import org.jooq.UniqueKey;
import org.jooq.impl.DSL;
import org.jooq.impl.SQLDataType;
import org.jooq.impl.TableImpl;

/**
 * 任务列表
 */
@SuppressWarnings({"all", "unchecked", "rawtypes"})
public class TTask extends TableImpl<TTaskRecord> {

    // Fixed serialization version; changing it makes instances serialized under the old value fail
    // to deserialize.
    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>xtask.t_task</code>
     */
    public static final TTask T_TASK = new TTask();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<TTaskRecord> getRecordType() {
        // jOOQ instantiates this record class for rows fetched from this table, so
        // dsl.fetchOne(T_TASK, ...) yields a TTaskRecord.
        return TTaskRecord.class;
    }

    /**
     * The column <code>xtask.t_task.id</code>. id
     */
    public final TableField<TTaskRecord, Long> ID = createField(DSL.name("id"), SQLDataType.BIGINT.nullable(false), this, "id");

    /**
     * The column <code>xtask.t_task.created_at</code>. 数据创建时间
     */
    public final TableField<TTaskRecord, Timestamp> CREATED_AT = createField(DSL.name("created_at"), SQLDataType.TIMESTAMP(0).nullable(false).defaultValue(DSL.field(DSL.raw("current_timestamp()"), SQLDataType.TIMESTAMP)), this, "数据创建时间");

    /**
     * The column <code>xtask.t_task.updated_at</code>. 数据最后一次更新时间
     */
    public final TableField<TTaskRecord, Timestamp> UPDATED_AT = createField(DSL.name("updated_at"), SQLDataType.TIMESTAMP(0).nullable(false).defaultValue(DSL.field(DSL.raw("current_timestamp()"), SQLDataType.TIMESTAMP)), this, "数据最后一次更新时间");

    /**
     * The column <code>xtask.t_task.tenant_id</code>. 租户id
     */
    public final TableField<TTaskRecord, Long> TENANT_ID = createField(DSL.name("tenant_id"), SQLDataType.BIGINT.nullable(false), this, "租户id");

    /**
     * The column <code>xtask.t_task.owner_id</code>. 所属人Id
     */
    public final TableField<TTaskRecord, String> OWNER_ID = createField(DSL.name("owner_id"), SQLDataType.VARCHAR(64), this, "所属人Id");

    /**
     * The column <code>xtask.t_task.owner_name</code>. 所属人名称
     */
    public final TableField<TTaskRecord, String> OWNER_NAME = createField(DSL.name("owner_name"), SQLDataType.VARCHAR(128), this, "所属人名称");

    /**
     * The column <code>xtask.t_task.name</code>. 任务名称
     */
    public final TableField<TTaskRecord, String> NAME = createField(DSL.name("name"), SQLDataType.VARCHAR(255), this, "任务名称");

    /**
     * The column <code>xtask.t_task.category</code>. 任务分类
     */
    public final TableField<TTaskRecord, String> CATEGORY = createField(DSL.name("category"), SQLDataType.VARCHAR(64).nullable(false), this, "任务分类");

    /**
     * The column <code>xtask.t_task.type</code>. 任务类型
     */
    public final TableField<TTaskRecord, String> TYPE = createField(DSL.name("type"), SQLDataType.VARCHAR(64), this, "任务类型");

    /**
     * The column <code>xtask.t_task.progress</code>. 完成百分点
     */
    public final TableField<TTaskRecord, Integer> PROGRESS = createField(DSL.name("progress"), SQLDataType.INTEGER.nullable(false).defaultValue(DSL.inline("0", SQLDataType.INTEGER)), this, "完成百分点");

    /**
     * The column <code>xtask.t_task.status</code>. 任务当前状态
     */
    public final TableField<TTaskRecord, String> STATUS = createField(DSL.name("status"), SQLDataType.VARCHAR(32).nullable(false), this, "任务当前状态");

    /**
     * The column <code>xtask.t_task.started_at</code>. 任务开始执行时间
     */
    public final TableField<TTaskRecord, Timestamp> STARTED_AT = createField(DSL.name("started_at"), SQLDataType.TIMESTAMP(0), this, "任务开始执行时间");

    /**
     * The column <code>xtask.t_task.ended_at</code>. 任务结束时间
     */
    public final TableField<TTaskRecord, Timestamp> ENDED_AT = createField(DSL.name("ended_at"), SQLDataType.TIMESTAMP(0), this, "任务结束时间");

    /**
     * The column <code>xtask.t_task.message</code>. 任务相关信息
     */
    public final TableField<TTaskRecord, String> MESSAGE = createField(DSL.name("message"), SQLDataType.VARCHAR(1000), this, "任务相关信息");

    // Shorthand with no table parameters; every public constructor, as() and rename() route
    // through here.
    private TTask(Name alias, Table<TTaskRecord> aliased) {
        this(alias, aliased, null);
    }

    // Schema is passed as null because getSchema supplies it. aliased is the table this one stands
    // for in SQL: T_TASK or another instance for aliases, and null for the base and renamed
    // tables. TableOptions.table() marks this as a plain table rather than a view.
    private TTask(Name alias, Table<TTaskRecord> aliased, Field<?>[] parameters) {
        super(alias, null, aliased, parameters, DSL.comment("任务列表"), TableOptions.table());
    }

    /**
     * Create an aliased <code>xtask.t_task</code> table reference
     */
    public TTask(String alias) {
        // Aliases T_TASK under the given string; for example new TTask("t") gives columns such as
        // t.id that refer back to xtask.t_task.
        this(DSL.name(alias), T_TASK);
    }

    /**
     * Create an aliased <code>xtask.t_task</code> table reference
     */
    public TTask(Name alias) {
        this(alias, T_TASK);
    }

    /**
     * Create a <code>xtask.t_task</code> table reference
     */
    public TTask() {
        // Base reference named t_task with no alias source; T_TASK is created this way.
        this(DSL.name("t_task"), null);
    }

    // Aliased instances report no schema, so their columns are qualified by the alias alone. The
    // base and renamed tables report Xtask.XTASK.
    @Override
    public Schema getSchema() {
        return aliased() ? null : Xtask.XTASK;
    }

    // Builds a new fixed-size list of three index descriptors from Indexes on each call.
    @Override
    public List<Index> getIndexes() {
        return Arrays.asList(Indexes.T_TASK_PRIMARY, Indexes.T_TASK_T_TASK_OWNER_NAME_TENANT_ID_INDEX, Indexes.T_TASK_T_TASK_STATUS_CATEGORY_TENANT_ID_INDEX);
    }

    @Override
    public UniqueKey<TTaskRecord> getPrimaryKey() {
        return Keys.KEY_T_TASK_PRIMARY;
    }

    // The primary key is the only unique key listed. The explicit type argument makes
    // Arrays.asList produce the List<UniqueKey<TTaskRecord>> that the override requires.
    @Override
    public List<UniqueKey<TTaskRecord>> getKeys() {
        return Arrays.<UniqueKey<TTaskRecord>>asList(Keys.KEY_T_TASK_PRIMARY);
    }

    // Aliases this instance, so aliasing an alias takes that alias as its source rather than
    // T_TASK.
    @Override
    public TTask as(String alias) {
        return new TTask(DSL.name(alias), this);
    }

    @Override
    public TTask as(Name alias) {
        return new TTask(alias, this);
    }

    /**
     * Rename this table
     */
    @Override
    public TTask rename(String name) {
        // Passes null as the alias source, so the result is a base table under the new name, still
        // reporting schema xtask, not an alias of t_task.
        return new TTask(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public TTask rename(Name name) {
        return new TTask(name, null);
    }

    // -------------------------------------------------------------------------
    // Row14 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row14<Long, Timestamp, Timestamp, Long, String, String, String, String, String, Integer, String, Timestamp, Timestamp, String> fieldsRow() {
        // The cast holds only while the fourteen fields keep the order and types of the Row14
        // arguments, from id first to message last; adding or moving a column needs the type
        // arguments changed too.
        return (Row14) super.fieldsRow();
    }
}
