CREATE TABLE IF NOT EXISTS t_sharding_config (
    id            BIGINT      NOT NULL AUTO_INCREMENT COMMENT '主键',
    sharding_type VARCHAR(10) NOT NULL DEFAULT 'MYSQL' COMMENT '分片类型，ES，MYSQL',
    type          VARCHAR(10) NOT NULL DEFAULT '' COMMENT '业务类型',
    type_default  TINYINT     NOT NULL DEFAULT 0 COMMENT '是否是该业务类型的默认配置,1-默认 0-非默认',
    tenant_id     BIGINT      NOT NULL DEFAULT 0 COMMENT '租户id',
    unique_key    VARCHAR(10) NOT NULL DEFAULT '' COMMENT '数据源唯一标识，比如ds0, ds1 ... 或es0, es1 ...',
    created_at    DATETIME(3) NOT NULL DEFAULT CURRENT_TIMESTAMP(3) COMMENT '创建时间',
    updated_at    DATETIME(3) NOT NULL DEFAULT CURRENT_TIMESTAMP(3) COMMENT '更新时间',
    PRIMARY KEY (id)
) COMMENT '分片信息表';
