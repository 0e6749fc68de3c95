/*
 * Describes the xtask.t_sub_task table to jOOQ so that queries against it are typed. It holds one
 * TableField per column with its SQL type, nullability, default and comment, plus the table's
 * indexes and primary key. T_SUB_TASK is the shared unaliased instance; constructors that take an
 * alias build a copy pointing back to it or to the table it was aliased from. Each instance
 * creates its own set of column fields. The ext column is read and written as a fastjson
 * JSONObject through MySqlJsonBinding, and fieldsRow exposes all 16 columns as one typed row in
 * declaration order.
 */
package com.taldevik.xcomponent.xtask.common.dao.model.entity.tables;

import com.alibaba.fastjson.JSONObject;
import com.taldevik.xcomponent.xtask.common.dao.binding.MySqlJsonBinding;
import com.taldevik.xcomponent.xtask.common.dao.model.entity.Indexes;
import com.taldevik.xcomponent.xtask.common.dao.model.entity.Keys;
import com.taldevik.xcomponent.xtask.common.dao.model.entity.Xtask;
import com.taldevik.xcomponent.xtask.common.dao.model.entity.tables.records.TSubTaskRecord;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

import org.jooq.Field;
import org.jooq.Index;
import org.jooq.Name;
import org.jooq.Row16;
import org.jooq.Schema;
import org.jooq.Table;
import org.jooq.TableField;
import org.jooq.TableOptions;
import org.jooq.UniqueKey;
import org.jooq.impl.DSL;
import org.jooq.impl.SQLDataType;
import org.jooq.impl.TableImpl;

/**
 * 子任务
 */
@SuppressWarnings({"all", "unchecked", "rawtypes"})
public class TSubTask extends TableImpl<TSubTaskRecord> {

    // Fixed serialization version for this table class.
    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>xtask.t_sub_task</code>
     */
    public static final TSubTask T_SUB_TASK = new TSubTask();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<TSubTaskRecord> getRecordType() {
        // Tells jOOQ which record class to create for rows fetched from this table.
        return TSubTaskRecord.class;
    }

    /**
     * The column <code>xtask.t_sub_task.id</code>. id
     */
    public final TableField<TSubTaskRecord, Long> ID = createField(DSL.name("id"), SQLDataType.BIGINT.nullable(false), this, "id");

    /**
     * The column <code>xtask.t_sub_task.task_id</code>. 父任务id
     */
    public final TableField<TSubTaskRecord, Long> TASK_ID = createField(DSL.name("task_id"), SQLDataType.BIGINT.nullable(false), this, "父任务id");

    /**
     * The column <code>xtask.t_sub_task.created_at</code>. 数据创建时间
     */
    public final TableField<TSubTaskRecord, Timestamp> CREATED_AT = createField(DSL.name("created_at"), SQLDataType.TIMESTAMP(0).nullable(false).defaultValue(DSL.field(DSL.raw("current_timestamp()"), SQLDataType.TIMESTAMP)), this, "数据创建时间");

    /**
     * The column <code>xtask.t_sub_task.updated_at</code>. 数据最后一次更新时间
     */
    public final TableField<TSubTaskRecord, Timestamp> UPDATED_AT = createField(DSL.name("updated_at"), SQLDataType.TIMESTAMP(0).nullable(false).defaultValue(DSL.field(DSL.raw("current_timestamp()"), SQLDataType.TIMESTAMP)), this, "数据最后一次更新时间");

    /**
     * The column <code>xtask.t_sub_task.tenant_id</code>. 租户id
     */
    public final TableField<TSubTaskRecord, Long> TENANT_ID = createField(DSL.name("tenant_id"), SQLDataType.BIGINT.nullable(false), this, "租户id");

    /**
     * The column <code>xtask.t_sub_task.external_id</code>. 外部id
     */
    public final TableField<TSubTaskRecord, String> EXTERNAL_ID = createField(DSL.name("external_id"), SQLDataType.VARCHAR(128), this, "外部id");

    /**
     * The column <code>xtask.t_sub_task.owner_id</code>. 所属人Id
     */
    public final TableField<TSubTaskRecord, String> OWNER_ID = createField(DSL.name("owner_id"), SQLDataType.VARCHAR(64), this, "所属人Id");

    /**
     * The column <code>xtask.t_sub_task.owner_name</code>. 所属人名称
     */
    public final TableField<TSubTaskRecord, String> OWNER_NAME = createField(DSL.name("owner_name"), SQLDataType.VARCHAR(128), this, "所属人名称");

    /**
     * The column <code>xtask.t_sub_task.name</code>. 任务名称
     */
    public final TableField<TSubTaskRecord, String> NAME = createField(DSL.name("name"), SQLDataType.VARCHAR(255), this, "任务名称");

    /**
     * The column <code>xtask.t_sub_task.type</code>. 任务类型
     */
    public final TableField<TSubTaskRecord, String> TYPE = createField(DSL.name("type"), SQLDataType.VARCHAR(64), this, "任务类型");

    /**
     * The column <code>xtask.t_sub_task.progress</code>. 完成百分点
     */
    public final TableField<TSubTaskRecord, Integer> PROGRESS = createField(DSL.name("progress"), SQLDataType.INTEGER.nullable(false).defaultValue(DSL.inline("0", SQLDataType.INTEGER)), this, "完成百分点");

    /**
     * The column <code>xtask.t_sub_task.status</code>. 任务当前状态
     */
    public final TableField<TSubTaskRecord, String> STATUS = createField(DSL.name("status"), SQLDataType.VARCHAR(32).nullable(false), this, "任务当前状态");

    /**
     * The column <code>xtask.t_sub_task.started_at</code>. 任务启动时间
     */
    public final TableField<TSubTaskRecord, Timestamp> STARTED_AT = createField(DSL.name("started_at"), SQLDataType.TIMESTAMP(0), this, "任务启动时间");

    /**
     * The column <code>xtask.t_sub_task.ended_at</code>. 任务结束时间
     */
    public final TableField<TSubTaskRecord, Timestamp> ENDED_AT = createField(DSL.name("ended_at"), SQLDataType.TIMESTAMP(0), this, "任务结束时间");

    /**
     * The column <code>xtask.t_sub_task.message</code>. 任务相关信息
     */
    public final TableField<TSubTaskRecord, String> MESSAGE = createField(DSL.name("message"), SQLDataType.VARCHAR(1000), this, "任务相关信息");

    /**
     * The column <code>xtask.t_sub_task.ext</code>. 扩展字段
     */
    public final TableField<TSubTaskRecord, JSONObject> EXT = createField(DSL.name("ext"), SQLDataType.OTHER, this, "扩展字段", new MySqlJsonBinding());

    private TSubTask(Name alias, Table<TSubTaskRecord> aliased) {
        // Delegates with null parameters, since this table takes no arguments.
        this(alias, aliased, null);
    }

    private TSubTask(Name alias, Table<TSubTaskRecord> aliased, Field<?>[] parameters) {
        // Passes null as the schema together with the table comment; getSchema below supplies the
        // schema instead.
        super(alias, null, aliased, parameters, DSL.comment("子任务"), TableOptions.table());
    }

    /**
     * Create an aliased <code>xtask.t_sub_task</code> table reference
     */
    public TSubTask(String alias) {
        // new TSubTask("s"), for example, gives an alias s of T_SUB_TASK.
        this(DSL.name(alias), T_SUB_TASK);
    }

    /**
     * Create an aliased <code>xtask.t_sub_task</code> table reference
     */
    public TSubTask(Name alias) {
        this(alias, T_SUB_TASK);
    }

    /**
     * Create a <code>xtask.t_sub_task</code> table reference
     */
    public TSubTask() {
        // Unaliased reference named t_sub_task; the static T_SUB_TASK is built this way.
        this(DSL.name("t_sub_task"), null);
    }

    @Override
    public Schema getSchema() {
        // An aliased instance reports no schema, so it is named by its alias alone; the base table
        // and renamed copies report the xtask schema.
        return aliased() ? null : Xtask.XTASK;
    }

    @Override
    public List<Index> getIndexes() {
        // Lists the four index constants declared for this table, building a new list on each
        // call.
        return Arrays.asList(Indexes.T_SUB_TASK_PRIMARY, Indexes.T_SUB_TASK_T_SUB_TASK__INDEX, Indexes.T_SUB_TASK_T_SUB_TASK_EXTERNAL_ID_TENANT_ID_INDEX, Indexes.T_SUB_TASK_T_SUB_TASK_TASK_ID_TENANT_ID_STATUS_PROGRESS_INDEX);
    }

    @Override
    public UniqueKey<TSubTaskRecord> getPrimaryKey() {
        // The primary key constant, which is also the only entry returned by getKeys.
        return Keys.KEY_T_SUB_TASK_PRIMARY;
    }

    @Override
    public List<UniqueKey<TSubTaskRecord>> getKeys() {
        // Only the primary key is returned as a unique key, so none of the other indexes counts as
        // one here.
        return Arrays.<UniqueKey<TSubTaskRecord>>asList(Keys.KEY_T_SUB_TASK_PRIMARY);
    }

    @Override
    public TSubTask as(String alias) {
        // Aliases this instance rather than T_SUB_TASK, so an alias taken of an alias is built on
        // top of the alias.
        return new TSubTask(DSL.name(alias), this);
    }

    @Override
    public TSubTask as(Name alias) {
        return new TSubTask(alias, this);
    }

    /**
     * Rename this table
     */
    @Override
    public TSubTask rename(String name) {
        // Passing null as the aliased table makes the result a plain table with the new name,
        // which getSchema still places in the xtask schema.
        return new TSubTask(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public TSubTask rename(Name name) {
        return new TSubTask(name, null);
    }

    // -------------------------------------------------------------------------
    // Row16 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row16<Long, Long, Timestamp, Timestamp, Long, String, String, String, String, String, Integer, String, Timestamp, Timestamp, String, JSONObject> fieldsRow() {
        // The cast is unchecked. The sixteen type arguments follow the column order id, task_id,
        // created_at, updated_at, tenant_id, external_id, owner_id, owner_name, name, type,
        // progress, status, started_at, ended_at, message, ext, so adding or moving a column means
        // changing this type to match.
        return (Row16) super.fieldsRow();
    }
}
