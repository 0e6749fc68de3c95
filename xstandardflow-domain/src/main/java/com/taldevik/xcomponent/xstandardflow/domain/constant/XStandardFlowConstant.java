/*
 * Shared limits and response codes; every success code is "1", which the response helpers put on
 * success results and UpdateOrderQueryRequestAction compares against.
 */
package com.taldevik.xcomponent.xstandardflow.domain.constant;

public class XStandardFlowConstant {

    /**
     * 每次业务单上传个数最大值
     */
    public static final Integer BILL_UPLOAD_MAX_SIZE = 1000;

    /**
     * 业务单上传请求成功返回code
     */
    public static final String BILL_UPLOAD_SUCCESS_CODE = "1";

    /**
     * 发票信息下发成功返回code
     */
    public static final String INVOICE_DELIVERY_SUCCESS_CODE = "1";

    /**
     * 业务单下发请求成功返回code
     */
    public static final String BILL_DELIVERY_SUCCESS_CODE = "1";

    /**
     * 订单信息查询成功返回code
     */
    public static final String ORDER_QUERY_SUCCESS_CODE = "1";


}
