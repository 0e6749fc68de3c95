/*
 * Closes out the current delivery request row: its id comes from the context key set by
 * InsertBillDeliveryRequestAction, and the given code is mapped to a final process status stored
 * together with the message.
 */
package com.taldevik.xcomponent.xstandardflow.domain.action.billdelivery;

import com.xforceplus.tech.base.core.context.ContextService;
import com.xforceplus.ultraman.action.annotation.Action;
import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.dict.ProcessStatus;
import com.taldevik.xcomponent.xstandardflow.domain.constant.XStandardFlowConstant;
import com.taldevik.xcomponent.xstandardflow.domain.enums.XStandardFlowLongKeys;
import com.taldevik.xcomponent.xstandardflow.domain.repository.BillDeliveryRequestDao;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Component;

/**
 * 更新业务单下发记录表.
 */
@Component
@RequiredArgsConstructor
public class UpdateBillDeliveryRequestAction {

    private final BillDeliveryRequestDao billDeliveryRequestDao;
    private final ContextService contextService;

    @Action(code = "updateBillDeliveryRequest", name = "更新业务单下发记录表")
    public void updateBillDeliveryRequest(String code, String processMessage) {
        Long id = contextService.get(XStandardFlowLongKeys.BILL_DELIVERY_REQUEST_ID);
        // Only the success constant gives SUCCESSFUL; any other code, including null, gives
        // FAILED.
        ProcessStatus processStatus = XStandardFlowConstant.BILL_DELIVERY_SUCCESS_CODE.equals(code) ? ProcessStatus.SUCCESSFUL : ProcessStatus.FAILED;
        billDeliveryRequestDao.updateProcessResultById(id, processStatus, processMessage);
    }

}
