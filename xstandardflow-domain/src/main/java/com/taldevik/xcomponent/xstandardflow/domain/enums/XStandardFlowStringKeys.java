package com.taldevik.xcomponent.xstandardflow.domain.enums;

import com.xforceplus.tech.base.core.context.ContextService;

/**
 * Key枚举类
 *
 */
public enum XStandardFlowStringKeys implements ContextService.ContextKey<String> {
    /**
     * 业务单上传流水号
     */
    BILL_UPLOAD_SERIAL_NO
}
