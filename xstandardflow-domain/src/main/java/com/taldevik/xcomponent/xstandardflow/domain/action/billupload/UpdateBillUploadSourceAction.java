/*
 * Sets the final processing status and message on the source rows of the current upload. The rows
 * are selected by the serial number held in the shared context, together with the current user's
 * tenant.
 */
package com.taldevik.xcomponent.xstandardflow.domain.action.billupload;

import com.xforceplus.tech.base.core.context.ContextService;
import com.xforceplus.tenant.security.core.context.UserInfoHolder;
import com.xforceplus.ultraman.action.annotation.Action;
import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.dict.ProcessStatus;
import com.taldevik.xcomponent.xstandardflow.domain.constant.XStandardFlowConstant;
import com.taldevik.xcomponent.xstandardflow.domain.enums.XStandardFlowStringKeys;
import com.taldevik.xcomponent.xstandardflow.domain.repository.BillUploadSourceDao;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Component;

/**
 * 【更新】贴源表
 */
@Component
@RequiredArgsConstructor
public class UpdateBillUploadSourceAction {
    private final BillUploadSourceDao billUploadSourceDao;
    private final ContextService contextService;

    @Action(code = "updateBillUploadSource", name = "更新贴源表")
    public void updateBillUploadSource(String code,String processMessage) {
        Long tenantId = UserInfoHolder.currentUser().getTenantId();
        //获取流水号
        String serialNo = contextService.get(XStandardFlowStringKeys.BILL_UPLOAD_SERIAL_NO);
        // This follows the same rule as the request update: the exact success code means
        // SUCCESSFUL, and anything else, or null, means FAILED. A change to this rule has to be
        // made in both actions.
        ProcessStatus processStatus=XStandardFlowConstant.BILL_UPLOAD_SUCCESS_CODE.equals(code)?
                ProcessStatus.SUCCESSFUL:ProcessStatus.FAILED;

        // All rows written by one insertBillUploadSource call carry this same serial number, so a
        // single call here selects them together.
        billUploadSourceDao.updateProcessResultBySerialNo(serialNo,processStatus,processMessage,tenantId);
    }
}
