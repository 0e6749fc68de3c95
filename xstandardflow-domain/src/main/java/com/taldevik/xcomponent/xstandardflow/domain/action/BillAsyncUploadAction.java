/*
 * Exposes the billDeliveryUpload-style action registered as billAsyncUpload, which passes the
 * whole request map to the automatic flow service as input to one fixed main upload flow and then
 * answers with the helper's generic success result.
 */
package com.taldevik.xcomponent.xstandardflow.domain.action;

import com.xforceplus.ultraman.action.annotation.Action;
import com.xforceplus.ultraman.flows.automaticflow.api.IAutomaticService;
import com.taldevik.xcomponent.xstandardflow.domain.constant.XStandardAutoFlowConstant;
import com.taldevik.xcomponent.xstandardflow.domain.helper.BillUploadResultHelper;

import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class BillAsyncUploadAction {

    private final IAutomaticService iAutomaticService;
    private final BillUploadResultHelper billUploadResultHelper;

    @Action(code = "billAsyncUpload", name = "业务单异步上传")
    public Map<String, Object> billAsyncUpload(Map<String, Object> uploadRequest) {
        // The success result is built only after invokeFlow returns; nothing the flow produces is
        // read back, and an exception from the flow propagates instead of a result.
        iAutomaticService.invokeFlow(XStandardAutoFlowConstant.BILL_UPLOAD_MAIN_FLOW_2, uploadRequest);
        return billUploadResultHelper.buildSuccessResult();
    }
}
