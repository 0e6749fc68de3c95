/*
 * Closes the request row created by the insert action, marking it SUCCESSFUL or FAILED from a
 * result code and storing the given process message.
 */
package com.taldevik.xcomponent.xstandardflow.domain.action.invoicedelivery;

import com.xforceplus.tech.base.core.context.ContextService;
import com.xforceplus.ultraman.action.annotation.Action;
import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.dict.ProcessStatus;
import com.taldevik.xcomponent.xstandardflow.domain.constant.XStandardFlowConstant;
import com.taldevik.xcomponent.xstandardflow.domain.enums.XStandardFlowLongKeys;
import com.taldevik.xcomponent.xstandardflow.domain.repository.InvoiceDeliveryRequestDao;

import org.springframework.stereotype.Component;

/**
 *
 * 更新发票下发请求记录表
 *
 */
@Component
public class UpdateInvoiceDeliveryRequestAction {

    private final InvoiceDeliveryRequestDao invoiceDeliveryRequestDao;
    private final ContextService contextService;

    public UpdateInvoiceDeliveryRequestAction(InvoiceDeliveryRequestDao invoiceDeliveryRequestDao, ContextService contextService) {
        this.invoiceDeliveryRequestDao = invoiceDeliveryRequestDao;
        this.contextService = contextService;
    }

    @Action(code = "updateInvoiceDeliveryRequest", name = "更新发票下发记录表")
    public void updateInvoiceDeliveryRequest(String code, String processMessage) {
        // Reads the id the insert action put into the context, so this must run after that action
        // in the same flow.
        Long id = contextService.get(XStandardFlowLongKeys.INVOICE_DELIVERY_REQUEST_ID);
        // Only an exact match with the success constant counts as success. Any other code,
        // including null, yields FAILED.
        ProcessStatus processStatus = XStandardFlowConstant.INVOICE_DELIVERY_SUCCESS_CODE.equals(code) ? ProcessStatus.SUCCESSFUL : ProcessStatus.FAILED;
        invoiceDeliveryRequestDao.updateProcessResultById(id, processStatus, processMessage);
    }
}
