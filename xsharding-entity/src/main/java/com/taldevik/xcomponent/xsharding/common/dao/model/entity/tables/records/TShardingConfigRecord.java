package com.taldevik.xcomponent.xsharding.common.dao.model.entity.tables.records;

import com.taldevik.xcomponent.xsharding.common.dao.model.entity.tables.TShardingConfig;

import java.time.LocalDateTime;

import org.jooq.Record1;
import org.jooq.impl.UpdatableRecordImpl;

/**
 * 分片信息表
 */
@SuppressWarnings({"all", "unchecked", "rawtypes", "this-escape"})
public class TShardingConfigRecord extends UpdatableRecordImpl<TShardingConfigRecord> {

    private static final long serialVersionUID = 1L;

    /**
     * Setter for <code>t_sharding_config.id</code>. 主键
     */
    public void setId(Long value) {
        set(0, value);
    }

    /**
     * Getter for <code>t_sharding_config.id</code>. 主键
     */
    public Long getId() {
        // Indices 0 to 7 follow the declaration order of the fields in TShardingConfig. Reordering
        // those fields shifts every index in this class.
        return (Long) get(0);
    }

    /**
     * Setter for <code>t_sharding_config.sharding_type</code>. 分片类型，ES，MYSQL
     */
    public void setShardingType(String value) {
        set(1, value);
    }

    /**
     * Getter for <code>t_sharding_config.sharding_type</code>. 分片类型，ES，MYSQL
     */
    public String getShardingType() {
        return (String) get(1);
    }

    /**
     * Setter for <code>t_sharding_config.type</code>. 业务类型
     */
    public void setType(String value) {
        set(2, value);
    }

    /**
     * Getter for <code>t_sharding_config.type</code>. 业务类型
     */
    public String getType() {
        return (String) get(2);
    }

    /**
     * Setter for <code>t_sharding_config.type_default</code>. 是否是该业务类型的默认配置,1-默认
     * 0-非默认
     */
    public void setTypeDefault(Byte value) {
        set(3, value);
    }

    /**
     * Getter for <code>t_sharding_config.type_default</code>. 是否是该业务类型的默认配置,1-默认
     * 0-非默认
     */
    public Byte getTypeDefault() {
        return (Byte) get(3);
    }

    /**
     * Setter for <code>t_sharding_config.tenant_id</code>. 租户id
     */
    public void setTenantId(Long value) {
        set(4, value);
    }

    /**
     * Getter for <code>t_sharding_config.tenant_id</code>. 租户id
     */
    public Long getTenantId() {
        return (Long) get(4);
    }

    /**
     * Setter for <code>t_sharding_config.unique_key</code>.
     * 数据源唯一标识，比如ds0, ds1 ... 或es0, es1 ...
     */
    public void setUniqueKey(String value) {
        set(5, value);
    }

    /**
     * Getter for <code>t_sharding_config.unique_key</code>.
     * 数据源唯一标识，比如ds0, ds1 ... 或es0, es1 ...
     */
    public String getUniqueKey() {
        return (String) get(5);
    }

    /**
     * Setter for <code>t_sharding_config.created_at</code>. 创建时间
     */
    public void setCreatedAt(LocalDateTime value) {
        set(6, value);
    }

    /**
     * Getter for <code>t_sharding_config.created_at</code>. 创建时间
     */
    public LocalDateTime getCreatedAt() {
        return (LocalDateTime) get(6);
    }

    /**
     * Setter for <code>t_sharding_config.updated_at</code>. 更新时间
     */
    public void setUpdatedAt(LocalDateTime value) {
        set(7, value);
    }

    /**
     * Getter for <code>t_sharding_config.updated_at</code>. 更新时间
     */
    public LocalDateTime getUpdatedAt() {
        return (LocalDateTime) get(7);
    }

    // -------------------------------------------------------------------------
    // Primary key information
    // -------------------------------------------------------------------------

    @Override
    public Record1<Long> key() {
        // The primary key is the single id column, so the key is a Record1 of Long. The raw cast
        // narrows the inherited type.
        return (Record1) super.key();
    }

    // -------------------------------------------------------------------------
    // Constructors
    // -------------------------------------------------------------------------

    /**
     * Create a detached TShardingConfigRecord
     */
    public TShardingConfigRecord() {
        // The record is detached from any configuration. Attach it, or insert it through a
        // DSLContext, before calling store().
        super(TShardingConfig.T_SHARDING_CONFIG);
    }

    /**
     * Create a detached, initialised TShardingConfigRecord
     */
    public TShardingConfigRecord(Long id, String shardingType, String type, Byte typeDefault, Long tenantId, String uniqueKey, LocalDateTime createdAt, LocalDateTime updatedAt) {
        super(TShardingConfig.T_SHARDING_CONFIG);

        // Every column is set, including nulls; the reset below then clears the changed flag on
        // the null ones.
        setId(id);
        setShardingType(shardingType);
        setType(type);
        setTypeDefault(typeDefault);
        setTenantId(tenantId);
        setUniqueKey(uniqueKey);
        setCreatedAt(createdAt);
        setUpdatedAt(updatedAt);
        // Fields left null are marked unchanged, so an insert omits them and the column defaults
        // apply: an identity id, 'MYSQL' for sharding_type, CURRENT_TIMESTAMP(3) for the
        // timestamps. For example, a null id with type "x" inserts only the columns that were
        // given values.
        resetChangedOnNotNull();
    }
}
