/*
 * Names the data category of each stored OSS object: OssHelper puts getValue() into the third path
 * segment of the key, for example xstandardflow/yyyyMM/orderQueryRequest/0/<md5>.json, while
 * description is only a readable label.
 */
package com.taldevik.xcomponent.xstandardflow.domain.enums;

/**
 * OSS枚举
 *
 */
public enum OssModule implements ValueEnum<String> {
    BILL_UPLOAD_REQUEST("billUploadRequest", "业务单上传请求表"),
    BILL_UPLOAD_SOURCE("billUploadSource", "业务单上传贴源表"),
    INVOICE_DELIVERY_REQUEST_HEADER("invoiceDeliveryRequestHeader", "发票下发请求表-消息头"),
    INVOICE_DELIVERY_REQUEST_BODY("invoiceDeliveryRequestBody", "发票下发请求表-消息体"),
    BILL_DELIVERY_REQUEST_HEADER("billDeliveryRequestHeader", "业务单下发请求表-消息头"),
    BILL_DELIVERY_REQUEST_BODY("billDeliveryRequestBody", "业务单下发请求表-消息体"),
    ORDER_QUERY_REQUEST("orderQueryRequest", "手工开票订单查询请求表");

    /**
     * This exact string appears in OSS keys, so changing it sends newly written objects to a
     * different path.
     */
    private final String value;
    private final String description;

    OssModule(String value, String description) {
        this.value = value;
        this.description = description;
    }

    @Override
    public String getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }
}
