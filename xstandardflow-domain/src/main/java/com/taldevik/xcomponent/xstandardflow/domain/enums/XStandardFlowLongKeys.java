package com.taldevik.xcomponent.xstandardflow.domain.enums;

import com.xforceplus.tech.base.core.context.ContextService;

/**
 * Key枚举类
 *
 */
public enum XStandardFlowLongKeys implements ContextService.ContextKey<Long> {
    /**
     * 开票贴源表ID
     */
    INVOICE_SOURCE_ID,
    /**
     * 发票下发请求表id
     */
    INVOICE_DELIVERY_REQUEST_ID,
    /**
     * 业务单贴源表ID
     */
    BILL_SOURCE_ID,
    /**
     * 业务单下发请求表id
     */
    BILL_DELIVERY_REQUEST_ID,
    /**
     * 订单查询请求表id
     */
    ORDER_QUERY_REQUEST_ID
}
