/*
 * Marks the bill upload request row of the current flow as finished. It uses the serial number
 * that insertBillUploadRequest left in the shared context, together with the current user's
 * tenant.
 */
package com.taldevik.xcomponent.xstandardflow.domain.action.billupload;

import com.xforceplus.tech.base.core.context.ContextService;
import com.xforceplus.tenant.security.core.context.UserInfoHolder;
import com.xforceplus.ultraman.action.annotation.Action;
import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.dict.ProcessStatus;
import com.taldevik.xcomponent.xstandardflow.domain.constant.XStandardFlowConstant;
import com.taldevik.xcomponent.xstandardflow.domain.enums.XStandardFlowStringKeys;
import com.taldevik.xcomponent.xstandardflow.domain.repository.BillUploadRequestDao;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Component;

/**
 * 【更新】请求表
 */
@Component
@RequiredArgsConstructor
public class UpdateBillUploadRequestAction {
    private final BillUploadRequestDao billUploadRequestDao;
    private final ContextService contextService;

    @Action(code = "updateBillUploadRequest", name = "更新请求表")
    public void updateBillUploadRequest(String code,String processMessage) {
        Long tenantId = UserInfoHolder.currentUser().getTenantId();
        //获取流水号
        String serialNo = contextService.get(XStandardFlowStringKeys.BILL_UPLOAD_SERIAL_NO);
        // Only an exact match of the success code gives SUCCESSFUL; any other code, including
        // null, gives FAILED.
        ProcessStatus processStatus=XStandardFlowConstant.BILL_UPLOAD_SUCCESS_CODE.equals(code)? ProcessStatus.SUCCESSFUL:
                ProcessStatus.FAILED;
        // The update is selected by serial number and tenant rather than by row id, so the request
        // row must already have been inserted with this serial number.
        billUploadRequestDao.updateProcessResultBySerialNo(serialNo,processStatus,processMessage,tenantId);
    }
}
