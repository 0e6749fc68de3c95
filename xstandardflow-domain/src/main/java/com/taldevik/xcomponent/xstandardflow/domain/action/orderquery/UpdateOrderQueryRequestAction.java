/*
 * Closes out an order query record: it takes the row id that InsertOrderQueryRequestAction put in
 * the shared context and writes the outcome status and message onto that row through
 * OrderQueryRequestDao.
 */
package com.taldevik.xcomponent.xstandardflow.domain.action.orderquery;

import com.xforceplus.tech.base.core.context.ContextService;
import com.xforceplus.ultraman.action.annotation.Action;
import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.dict.ProcessStatus;
import com.taldevik.xcomponent.xstandardflow.domain.constant.XStandardFlowConstant;
import com.taldevik.xcomponent.xstandardflow.domain.enums.XStandardFlowLongKeys;
import com.taldevik.xcomponent.xstandardflow.domain.repository.OrderQueryRequestDao;

import org.springframework.stereotype.Component;

/**
 * 更新订单查询记录表
 *
 */
@Component
public class UpdateOrderQueryRequestAction {

    private final OrderQueryRequestDao orderQueryRequestDao;
    private final ContextService contextService;

    @Action(code = "updateOrderQueryRequest", name = "更新订单查询记录表")
    public void updateOrderQueryRequest(String code, String processMessage){
        Long id = contextService.get(XStandardFlowLongKeys.ORDER_QUERY_REQUEST_ID);
        // Only a code equal to "1" (ORDER_QUERY_SUCCESS_CODE) counts as success; "0", any other
        // value or null gives FAILED, and null cannot throw here because equals is called on the
        // constant.
        ProcessStatus processStatus =
                XStandardFlowConstant.ORDER_QUERY_SUCCESS_CODE.equals(code) ? ProcessStatus.SUCCESSFUL : ProcessStatus.FAILED;
        orderQueryRequestDao.updateProcessResultById(id, processStatus, processMessage);
    }

    public UpdateOrderQueryRequestAction(OrderQueryRequestDao orderQueryRequestDao,
                                         ContextService contextService) {
        this.orderQueryRequestDao = orderQueryRequestDao;
        this.contextService = contextService;

    }
}
