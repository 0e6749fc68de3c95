/*
 * Describes the xtask.t_task_category table to jOOQ. It has four columns: category, created_at,
 * updated_at and tenant_id, all not null, with both timestamps defaulting to current_timestamp()
 * in the database. It also has one index and a primary key. T_TASK_CATEGORY is the unaliased base
 * table. as() builds aliases that point at an existing instance, rename() builds a new base table,
 * and getSchema uses aliased() to tell them apart.
 */
package com.taldevik.xcomponent.xtask.common.dao.model.entity.tables;

import com.taldevik.xcomponent.xtask.common.dao.model.entity.Indexes;
import com.taldevik.xcomponent.xtask.common.dao.model.entity.Keys;
import com.taldevik.xcomponent.xtask.common.dao.model.entity.Xtask;
import com.taldevik.xcomponent.xtask.common.dao.model.entity.tables.records.TTaskCategoryRecord;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

import org.jooq.Field;
import org.jooq.Index;
import org.jooq.Name;
import org.jooq.Row4;
import org.jooq.Schema;
import org.jooq.Table;
import org.jooq.TableField;
import org.jooq.TableOptions;
import org.jooq.UniqueKey;
import org.jooq.impl.DSL;
import org.jooq.impl.SQLDataType;
import org.jooq.impl.TableImpl;

/**
 * 任务分类
 */
@SuppressWarnings({"all", "unchecked", "rawtypes"})
public class TTaskCategory extends TableImpl<TTaskCategoryRecord> {

    // Fixed serialization version; changing it breaks deserializing instances written under the
    // old value.
    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>xtask.t_task_category</code>
     */
    public static final TTaskCategory T_TASK_CATEGORY = new TTaskCategory();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<TTaskCategoryRecord> getRecordType() {
        // jOOQ instantiates this record class for rows fetched from t_task_category.
        return TTaskCategoryRecord.class;
    }

    /**
     * The column <code>xtask.t_task_category.category</code>. 分类名称
     */
    public final TableField<TTaskCategoryRecord, String> CATEGORY = createField(DSL.name("category"), SQLDataType.VARCHAR(64).nullable(false), this, "分类名称");

    /**
     * The column <code>xtask.t_task_category.created_at</code>. 数据创建时间
     */
    public final TableField<TTaskCategoryRecord, Timestamp> CREATED_AT = createField(DSL.name("created_at"), SQLDataType.TIMESTAMP(0).nullable(false).defaultValue(DSL.field(DSL.raw("current_timestamp()"), SQLDataType.TIMESTAMP)), this, "数据创建时间");

    /**
     * The column <code>xtask.t_task_category.updated_at</code>. 数据最后一次更新时间
     */
    public final TableField<TTaskCategoryRecord, Timestamp> UPDATED_AT = createField(DSL.name("updated_at"), SQLDataType.TIMESTAMP(0).nullable(false).defaultValue(DSL.field(DSL.raw("current_timestamp()"), SQLDataType.TIMESTAMP)), this, "数据最后一次更新时间");

    /**
     * The column <code>xtask.t_task_category.tenant_id</code>. 租户id
     */
    public final TableField<TTaskCategoryRecord, Long> TENANT_ID = createField(DSL.name("tenant_id"), SQLDataType.BIGINT.nullable(false), this, "租户id");

    // Shorthand with no table parameters, used by the public constructors, as() and rename().
    private TTaskCategory(Name alias, Table<TTaskCategoryRecord> aliased) {
        this(alias, aliased, null);
    }

    // Schema stays null here because getSchema supplies it. aliased is null for the base and
    // renamed tables and names the source table for aliases.
    private TTaskCategory(Name alias, Table<TTaskCategoryRecord> aliased, Field<?>[] parameters) {
        super(alias, null, aliased, parameters, DSL.comment("任务分类"), TableOptions.table());
    }

    /**
     * Create an aliased <code>xtask.t_task_category</code> table reference
     */
    public TTaskCategory(String alias) {
        // Aliases T_TASK_CATEGORY; for example new TTaskCategory("c") yields columns such as
        // c.category.
        this(DSL.name(alias), T_TASK_CATEGORY);
    }

    /**
     * Create an aliased <code>xtask.t_task_category</code> table reference
     */
    public TTaskCategory(Name alias) {
        this(alias, T_TASK_CATEGORY);
    }

    /**
     * Create a <code>xtask.t_task_category</code> table reference
     */
    public TTaskCategory() {
        // Unaliased reference named t_task_category, which is how T_TASK_CATEGORY is built.
        this(DSL.name("t_task_category"), null);
    }

    // An alias reports no schema, so it is qualified by its alias name only; base and renamed
    // tables report Xtask.XTASK.
    @Override
    public Schema getSchema() {
        return aliased() ? null : Xtask.XTASK;
    }

    // A single index descriptor, wrapped in a new list on each call.
    @Override
    public List<Index> getIndexes() {
        return Arrays.asList(Indexes.T_TASK_CATEGORY_PRIMARY);
    }

    @Override
    public UniqueKey<TTaskCategoryRecord> getPrimaryKey() {
        return Keys.KEY_T_TASK_CATEGORY_PRIMARY;
    }

    // Lists the primary key as the only unique key; the explicit type argument gives the generic
    // list type the override needs.
    @Override
    public List<UniqueKey<TTaskCategoryRecord>> getKeys() {
        return Arrays.<UniqueKey<TTaskCategoryRecord>>asList(Keys.KEY_T_TASK_CATEGORY_PRIMARY);
    }

    // Uses this instance as the alias source, so aliasing an alias chains to it rather than to
    // T_TASK_CATEGORY.
    @Override
    public TTaskCategory as(String alias) {
        return new TTaskCategory(DSL.name(alias), this);
    }

    @Override
    public TTaskCategory as(Name alias) {
        return new TTaskCategory(alias, this);
    }

    /**
     * Rename this table
     */
    @Override
    public TTaskCategory rename(String name) {
        // Null alias source: the result is a new base table under the given name in schema xtask,
        // not an alias.
        return new TTaskCategory(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public TTaskCategory rename(Name name) {
        return new TTaskCategory(name, null);
    }

    // -------------------------------------------------------------------------
    // Row4 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row4<String, Timestamp, Timestamp, Long> fieldsRow() {
        // Valid only while the four fields keep the order String, Timestamp, Timestamp, Long;
        // changing the columns means changing the Row4 arguments.
        return (Row4) super.fieldsRow();
    }
}
