/*
 * Describes the t_sharding_config table to jOOQ as a shared reference instance, typed column
 * fields with their SQL types, nullability and defaults, and the primary key and identity. Every
 * constructor funnels into one private constructor that hands an alias name, an optional aliased
 * table, parameters and an optional filter condition to TableImpl. The as methods build aliases
 * over the current instance, rename builds a standalone table under a new name, and the where
 * family builds an inline derived table filtered by a condition. Every overload returns a new
 * TShardingConfig rather than changing the receiver.
 */
package com.taldevik.xcomponent.xsharding.common.dao.model.entity.tables;

import com.taldevik.xcomponent.xsharding.common.dao.model.entity.BillFat;
import com.taldevik.xcomponent.xsharding.common.dao.model.entity.Keys;
import com.taldevik.xcomponent.xsharding.common.dao.model.entity.tables.records.TShardingConfigRecord;

import java.time.LocalDateTime;
import java.util.Collection;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.Identity;
import org.jooq.Name;
import org.jooq.PlainSQL;
import org.jooq.QueryPart;
import org.jooq.SQL;
import org.jooq.Schema;
import org.jooq.Select;
import org.jooq.Table;
import org.jooq.TableField;
import org.jooq.TableOptions;
import org.jooq.UniqueKey;
import org.jooq.impl.DSL;
import org.jooq.impl.SQLDataType;
import org.jooq.impl.TableImpl;

/**
 * 分片信息表
 */
@SuppressWarnings({"all", "unchecked", "rawtypes", "this-escape"})
public class TShardingConfig extends TableImpl<TShardingConfigRecord> {

    // Fixed serialization version for this table type, since jOOQ query parts are serializable.
    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>t_sharding_config</code>
     */
    public static final TShardingConfig T_SHARDING_CONFIG = new TShardingConfig();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<TShardingConfigRecord> getRecordType() {
        // Tells jOOQ which record class to create for each row fetched from or stored into this
        // table.
        return TShardingConfigRecord.class;
    }

    /**
     * 主键
     */
    public final TableField<TShardingConfigRecord, Long> ID = createField(DSL.name("id"), SQLDataType.BIGINT.nullable(false).identity(true), this, "主键");

    /**
     * 分片类型，ES，MYSQL
     */
    public final TableField<TShardingConfigRecord, String> SHARDING_TYPE = createField(DSL.name("sharding_type"), SQLDataType.VARCHAR(10).nullable(false).defaultValue(DSL.inline("MYSQL", SQLDataType.VARCHAR)), this, "分片类型，ES，MYSQL");

    /**
     * 业务类型
     */
    public final TableField<TShardingConfigRecord, String> TYPE = createField(DSL.name("type"), SQLDataType.VARCHAR(10).nullable(false).defaultValue(DSL.inline("", SQLDataType.VARCHAR)), this, "业务类型");

    /**
     * 是否是该业务类型的默认配置,1-默认 0-非默认
     */
    public final TableField<TShardingConfigRecord, Byte> TYPE_DEFAULT = createField(DSL.name("type_default"), SQLDataType.TINYINT.nullable(false).defaultValue(DSL.inline("0", SQLDataType.TINYINT)), this, "是否是该业务类型的默认配置,1-默认 0-非默认");

    /**
     * 租户id
     */
    public final TableField<TShardingConfigRecord, Long> TENANT_ID = createField(DSL.name("tenant_id"), SQLDataType.BIGINT.nullable(false).defaultValue(DSL.inline("0", SQLDataType.BIGINT)), this, "租户id");

    /**
     * 数据源唯一标识，比如ds0, ds1 ... 或es0, es1 ...
     */
    public final TableField<TShardingConfigRecord, String> UNIQUE_KEY = createField(DSL.name("unique_key"), SQLDataType.VARCHAR(10).nullable(false).defaultValue(DSL.inline("", SQLDataType.VARCHAR)), this, "数据源唯一标识，比如ds0, ds1 ... 或es0, es1 ...");

    /**
     * 创建时间
     */
    public final TableField<TShardingConfigRecord, LocalDateTime> CREATED_AT = createField(DSL.name("created_at"), SQLDataType.LOCALDATETIME(3).nullable(false).defaultValue(DSL.field(DSL.raw("CURRENT_TIMESTAMP(3)"), SQLDataType.LOCALDATETIME)), this, "创建时间");

    /**
     * 更新时间
     */
    public final TableField<TShardingConfigRecord, LocalDateTime> UPDATED_AT = createField(DSL.name("updated_at"), SQLDataType.LOCALDATETIME(3).nullable(false).defaultValue(DSL.field(DSL.raw("CURRENT_TIMESTAMP(3)"), SQLDataType.LOCALDATETIME)), this, "更新时间");

    // Used by aliasing and renaming, which need no table parameters and no filter condition.
    private TShardingConfig(Name alias, Table<TShardingConfigRecord> aliased) {
        this(alias, aliased, (Field<?>[]) null, null);
    }

    private TShardingConfig(Name alias, Table<TShardingConfigRecord> aliased, Field<?>[] parameters, Condition where) {
        // The schema argument is null because getSchema below supplies the schema; the table
        // comment and plain table options are attached to every instance.
        super(alias, null, aliased, parameters, DSL.comment("分片信息表"), TableOptions.table(), where);
    }

    /**
     * Create an aliased <code>t_sharding_config</code> table reference
     */
    public TShardingConfig(String alias) {
        // The alias is built over the shared reference instance, so new TShardingConfig("c") names
        // this table c in a query.
        this(DSL.name(alias), T_SHARDING_CONFIG);
    }

    /**
     * Create an aliased <code>t_sharding_config</code> table reference
     */
    public TShardingConfig(Name alias) {
        this(alias, T_SHARDING_CONFIG);
    }

    /**
     * Create a <code>t_sharding_config</code> table reference
     */
    public TShardingConfig() {
        // A null aliased table makes this the base table itself rather than an alias of another.
        this(DSL.name("t_sharding_config"), null);
    }

    @Override
    public Schema getSchema() {
        // Aliased references report no schema; the base table and renamed copies report BILL_FAT.
        return aliased() ? null : BillFat.BILL_FAT;
    }

    @Override
    public Identity<TShardingConfigRecord, Long> getIdentity() {
        // Narrows the inherited identity to this table's record type and Long key type.
        return (Identity<TShardingConfigRecord, Long>) super.getIdentity();
    }

    @Override
    public UniqueKey<TShardingConfigRecord> getPrimaryKey() {
        // Every alias, rename and derived table shares the same primary key constant from Keys.
        return Keys.KEY_T_SHARDING_CONFIG_PRIMARY;
    }

    @Override
    public TShardingConfig as(String alias) {
        // Passes this as the aliased table, so the alias is built over the current instance, not
        // over T_SHARDING_CONFIG.
        return new TShardingConfig(DSL.name(alias), this);
    }

    @Override
    public TShardingConfig as(Name alias) {
        return new TShardingConfig(alias, this);
    }

    @Override
    public TShardingConfig as(Table<?> alias) {
        // Only the given table's qualified name is taken; its columns play no part.
        return new TShardingConfig(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public TShardingConfig rename(String name) {
        // A null aliased table makes the result a standalone table under the new name, not an
        // alias, so getSchema returns BILL_FAT for it.
        return new TShardingConfig(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public TShardingConfig rename(Name name) {
        return new TShardingConfig(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public TShardingConfig rename(Table<?> name) {
        return new TShardingConfig(name.getQualifiedName(), null);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public TShardingConfig where(Condition condition) {
        // Keeps this table's qualified name and passes no parameters; an aliased receiver is
        // carried along as the aliased table, while an unaliased one yields a table over no
        // aliased table.
        return new TShardingConfig(getQualifiedName(), aliased() ? this : null, null, condition);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public TShardingConfig where(Collection<? extends Condition> conditions) {
        // The conditions are joined with AND, so a collection holding a and b filters by a AND b.
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public TShardingConfig where(Condition... conditions) {
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public TShardingConfig where(Field<Boolean> condition) {
        // A boolean field is turned into a condition and then goes through the same
        // single-condition path.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public TShardingConfig where(SQL condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public TShardingConfig where(String condition) {
        // The string is inserted into the SQL as written, with no escaping or bind values.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public TShardingConfig where(String condition, Object... binds) {
        // Each bind value fills a ? placeholder in order, e.g. "tenant_id = ?" with 5 filters on
        // tenant_id = 5.
        return where(DSL.condition(condition, binds));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public TShardingConfig where(String condition, QueryPart... parts) {
        // Each query part replaces the matching {0}, {1} placeholder in the template.
        return where(DSL.condition(condition, parts));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public TShardingConfig whereExists(Select<?> select) {
        // Keeps only rows for which the given subquery returns at least one row.
        return where(DSL.exists(select));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public TShardingConfig whereNotExists(Select<?> select) {
        // Keeps only rows for which the given subquery returns no rows.
        return where(DSL.notExists(select));
    }
}
