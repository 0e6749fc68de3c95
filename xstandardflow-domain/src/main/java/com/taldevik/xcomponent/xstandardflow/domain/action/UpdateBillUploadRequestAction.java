/*
 * Records the outcome of a bill upload on the request row. The serial number comes from the
 * context key BILL_UPLOAD_SERIAL_NO that InsertBillUploadRequestAction set, and the update is
 * scoped to the current user's tenant.
 */
package com.taldevik.xcomponent.xstandardflow.domain.action;

import com.xforceplus.tech.base.core.context.ContextService;
import com.xforceplus.tenant.security.core.context.UserInfoHolder;
import com.xforceplus.ultraman.action.annotation.Action;
import com.xforceplus.ultraman.app.productstandardbizflowt.dict.ProcessStatus;
import com.taldevik.xcomponent.xstandardflow.domain.constant.XStandardFlowConstant;
import com.taldevik.xcomponent.xstandardflow.domain.enums.XStandardFlowStringKeys;
import com.taldevik.xcomponent.xstandardflow.domain.repository.BillUploadRequestDao;

import org.springframework.stereotype.Component;

/**
 * 按流水号更新请求表处理结果
 */
@Component
public class UpdateBillUploadRequestAction {
    private final BillUploadRequestDao billUploadRequestDao;
    private final ContextService contextService;

    public UpdateBillUploadRequestAction(BillUploadRequestDao billUploadRequestDao, ContextService contextService) {
        this.billUploadRequestDao = billUploadRequestDao;
        this.contextService = contextService;
    }

    /**
     * A code equal to BILL_UPLOAD_SUCCESS_CODE gives SUCCESSFUL; every other code gives FAILED,
     * and processMessage is passed through unchanged. Because equals is exact, a code that differs
     * only in letter case counts as failed.
     */
    @Action(code = "updateBillUploadRequest", name = "更新请求表")
    public void updateBillUploadRequest(String code, String processMessage) {
        Long tenantId = UserInfoHolder.currentUser().getTenantId();

        String serialNo = contextService.get(XStandardFlowStringKeys.BILL_UPLOAD_SERIAL_NO);
        ProcessStatus processStatus = XStandardFlowConstant.BILL_UPLOAD_SUCCESS_CODE.equals(code) ? ProcessStatus.SUCCESSFUL : ProcessStatus.FAILED;
        billUploadRequestDao.updateProcessResultBySerialNo(
                serialNo, processStatus, processMessage, tenantId
        );
    }
}
