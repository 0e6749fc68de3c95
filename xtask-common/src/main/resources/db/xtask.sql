CREATE TABLE IF NOT EXISTS t_task
(
    id         BIGINT                                NOT NULL COMMENT 'id' PRIMARY KEY,
    created_at DATETIME    DEFAULT CURRENT_TIMESTAMP NOT NULL COMMENT '数据创建时间',
    updated_at DATETIME    DEFAULT CURRENT_TIMESTAMP NOT NULL COMMENT '数据最后一次更新时间',
    tenant_id  BIGINT                                NOT NULL COMMENT '租户id',
    owner_id   VARCHAR(64)                           NULL COMMENT '所属人Id',
    owner_name VARCHAR(128)                          NULL COMMENT '所属人名称',
    name       VARCHAR(255)                          NULL COMMENT '任务名称',
    category   VARCHAR(64)                           NOT NULL COMMENT '任务分类',
    type       VARCHAR(64)                           NULL COMMENT '任务类型',
    progress   INT         DEFAULT 0                 NOT NULL COMMENT '完成百分点',
    status     VARCHAR(32)                           NOT NULL COMMENT '任务当前状态',
    started_at DATETIME                              NULL COMMENT '任务开始执行时间',
    ended_at   DATETIME                              NULL COMMENT '任务结束时间',
    message    VARCHAR(1000)                         NULL COMMENT '任务相关信息',
    INDEX t_task_owner_name_tenant_id_index (owner_name, tenant_id),
    INDEX t_task_status_category_tenant_id_index (status, category, tenant_id)
) COMMENT '任务列表';

CREATE TABLE IF NOT EXISTS t_sub_task
(
    id          BIGINT                                NOT NULL COMMENT 'id' PRIMARY KEY,
    task_id     BIGINT                                NOT NULL COMMENT '父任务id',
    created_at  DATETIME    DEFAULT CURRENT_TIMESTAMP NOT NULL COMMENT '数据创建时间',
    updated_at  DATETIME    DEFAULT CURRENT_TIMESTAMP NOT NULL COMMENT '数据最后一次更新时间',
    tenant_id   BIGINT                                NOT NULL COMMENT '租户id',
    external_id VARCHAR(128)                          NULL COMMENT '外部id',
    owner_id    VARCHAR(64)                           NULL COMMENT '所属人Id',
    owner_name  VARCHAR(128)                          NULL COMMENT '所属人名称',
    name        VARCHAR(255)                          NULL COMMENT '任务名称',
    type        VARCHAR(64)                           NULL COMMENT '任务类型',
    progress    INT         DEFAULT 0                 NOT NULL COMMENT '完成百分点',
    status      VARCHAR(32)                           NOT NULL COMMENT '任务当前状态',
    started_at  DATETIME                              NULL COMMENT '任务启动时间',
    ended_at    DATETIME                              NULL COMMENT '任务结束时间',
    message     VARCHAR(1000)                         NULL COMMENT '任务相关信息',
    ext         JSON                                  NULL COMMENT '扩展字段',
    INDEX t_sub_task__index (task_id, tenant_id, started_at, ended_at),
    INDEX t_sub_task_external_id_tenant_id_index (external_id, tenant_id),
    INDEX t_sub_task_task_id_tenant_id_status_progress_index (task_id, tenant_id, status, progress)
) COMMENT '子任务';

CREATE TABLE IF NOT EXISTS t_task_category
(
    category   VARCHAR(64)                         NOT NULL COMMENT '分类名称',
    created_at DATETIME  DEFAULT CURRENT_TIMESTAMP NOT NULL COMMENT '数据创建时间',
    updated_at DATETIME  DEFAULT CURRENT_TIMESTAMP NOT NULL COMMENT '数据最后一次更新时间',
    tenant_id  BIGINT                              NOT NULL COMMENT '租户id',
    PRIMARY KEY (category, tenant_id)
) COMMENT '任务分类';
