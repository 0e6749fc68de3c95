package com.taldevik.xcomponent.xstandardflow.domain.constant;

/**
 * 定义流程code
 *
 */
public class XStandardAutoFlowConstant {

    /**
     * 业务单上传主流程code
     */
    public static final String BILL_UPLOAD_MAIN_FLOW_2 = "billUpload";



}
