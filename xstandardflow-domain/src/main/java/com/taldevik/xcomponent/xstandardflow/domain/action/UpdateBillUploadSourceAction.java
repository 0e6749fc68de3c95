/*
 * Records the outcome of a bill upload on the source rows, matching them by the serial number that
 * InsertBillUploadRequestAction put under BILL_UPLOAD_SERIAL_NO. InsertBillUploadSourceAction
 * gives every row of one batch that same serial number, so one call addresses the whole batch for
 * the current tenant.
 */
package com.taldevik.xcomponent.xstandardflow.domain.action;

import com.xforceplus.tech.base.core.context.ContextService;
import com.xforceplus.tenant.security.core.context.UserInfoHolder;
import com.xforceplus.ultraman.action.annotation.Action;
import com.xforceplus.ultraman.app.productstandardbizflowt.dict.ProcessStatus;
import com.taldevik.xcomponent.xstandardflow.domain.constant.XStandardFlowConstant;
import com.taldevik.xcomponent.xstandardflow.domain.enums.XStandardFlowStringKeys;
import com.taldevik.xcomponent.xstandardflow.domain.repository.BillUploadSourceDao;

import org.springframework.stereotype.Component;

/**
 * 按流水号更新贴源表处理结果
 */
@Component
public class UpdateBillUploadSourceAction {
    private final BillUploadSourceDao billUploadSourceDao;
    private final ContextService contextService;

    public UpdateBillUploadSourceAction(BillUploadSourceDao billUploadSourceDao, ContextService contextService) {
        this.billUploadSourceDao = billUploadSourceDao;
        this.contextService = contextService;
    }

    /**
     * Uses the same mapping as the request-table update: only a code equal to
     * BILL_UPLOAD_SUCCESS_CODE gives SUCCESSFUL, and anything else gives FAILED. The request row
     * and the source rows therefore get the same status when both updates receive the same code.
     */
    @Action(code = "updateBillUploadSource", name = "更新贴源表")
    public void updateBillUploadSource(String code, String processMessage) {
        Long tenantId = UserInfoHolder.currentUser().getTenantId();

        String serialNo = contextService.get(XStandardFlowStringKeys.BILL_UPLOAD_SERIAL_NO);
        ProcessStatus processStatus = XStandardFlowConstant.BILL_UPLOAD_SUCCESS_CODE.equals(code) ? ProcessStatus.SUCCESSFUL : ProcessStatus.FAILED;
        billUploadSourceDao.updateProcessResultBySerialNo(
                serialNo, processStatus, processMessage, tenantId
        );
    }
}
