/*
 * Records an invoice delivery request. The "header" and "body" parts of the request map are
 * uploaded through OssHelper one after the other, and one InvoiceDeliveryRequest row holding both
 * returned values is inserted. The row is linked to the invoice source whose id
 * InsertOrUpdateInvoiceDeliverySourceAction put into the context under INVOICE_SOURCE_ID, so that
 * action has to run earlier. Afterwards this action puts the new row id under
 * INVOICE_DELIVERY_REQUEST_ID for later steps. Results are built by InvoiceDeliveryResponseHelper.
 */
package com.taldevik.xcomponent.xstandardflow.domain.action;

import com.xforceplus.tech.base.core.context.ContextService;
import com.xforceplus.tenant.security.core.context.UserInfoHolder;
import com.xforceplus.ultraman.action.annotation.Action;
import com.xforceplus.ultraman.app.productstandardbizflowt.dict.ErrorCode;
import com.xforceplus.ultraman.app.productstandardbizflowt.dict.ProcessStatus;
import com.xforceplus.ultraman.app.productstandardbizflowt.entity.InvoiceDeliveryRequest;
import com.xforceplus.ultraman.sdk.infra.base.id.SnowflakeLongIdGenerator;
import com.taldevik.xcomponent.xstandardflow.domain.enums.OssModule;
import com.taldevik.xcomponent.xstandardflow.domain.enums.XStandardFlowLongKeys;
import com.taldevik.xcomponent.xstandardflow.domain.helper.InvoiceDeliveryResponseHelper;
import com.taldevik.xcomponent.xstandardflow.domain.helper.OssHelper;
import com.taldevik.xcomponent.xstandardflow.domain.repository.InvoiceDeliveryRequestDao;

import io.vavr.control.Either;

import java.time.LocalDateTime;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * 新增发票下发请求表，报文头和报文体分别存入OSS
 */
@Component
public class InsertInvoiceDeliveryRequestAction {
    private final OssHelper ossHelper;
    private final SnowflakeLongIdGenerator snowflakeLongIdGenerator;
    private final InvoiceDeliveryRequestDao invoiceDeliveryRequestDao;
    private final InvoiceDeliveryResponseHelper invoiceDeliveryResponseHelper;
    private final ContextService contextService;

    public InsertInvoiceDeliveryRequestAction(OssHelper ossHelper, SnowflakeLongIdGenerator snowflakeLongIdGenerator, InvoiceDeliveryRequestDao invoiceDeliveryRequestDao, InvoiceDeliveryResponseHelper invoiceDeliveryResponseHelper, ContextService contextService) {
        this.ossHelper = ossHelper;
        this.snowflakeLongIdGenerator = snowflakeLongIdGenerator;
        this.invoiceDeliveryRequestDao = invoiceDeliveryRequestDao;
        this.invoiceDeliveryResponseHelper = invoiceDeliveryResponseHelper;
        this.contextService = contextService;
    }


    /**
     * Each upload failure returns NET_ERROR with the upload's error text and skips the insert. A
     * header failure also skips the body upload, while a body failure happens after the header was
     * already uploaded.
     */
    @Action(code = "insertInvoiceDeliveryRequest", name = "新增发票下发请求表")
    public Map<String, Object> insertInvoiceDeliveryRequest(Map<String, Object> request) {
        Long tenantId = UserInfoHolder.currentUser().getTenantId();
        Either<String, String> headerOssResult =
                ossHelper.uploadToOssAndReturnKey(OssModule.INVOICE_DELIVERY_REQUEST_HEADER, tenantId,request.get("header"));
        if (headerOssResult.isLeft()) {
            return invoiceDeliveryResponseHelper.buildFailResult(ErrorCode.NET_ERROR, headerOssResult.getLeft());
        }
        String messageHeader = headerOssResult.get();
        Either<String, String> bodyOssResult =
                ossHelper.uploadToOssAndReturnKey(OssModule.INVOICE_DELIVERY_REQUEST_BODY, tenantId, request.get("body"));
        if (bodyOssResult.isLeft()) {
            return invoiceDeliveryResponseHelper.buildFailResult(ErrorCode.NET_ERROR, bodyOssResult.getLeft());
        }
        String messageBody = bodyOssResult.get();
        // Taken from the context without a check; whatever the context returns is stored as the
        // link to the source row.
        Long invoiceSourceId = contextService.get(XStandardFlowLongKeys.INVOICE_SOURCE_ID);
        InvoiceDeliveryRequest invoiceDeliveryRequest = new InvoiceDeliveryRequest();
        invoiceDeliveryRequest.setId(snowflakeLongIdGenerator.next());
        invoiceDeliveryRequest.setInvoiceSourceId(invoiceSourceId);
        invoiceDeliveryRequest.setMessageHeader(messageHeader);
        invoiceDeliveryRequest.setMessageBody(messageBody);
        // A new row starts with zero retries, a next retry time equal to the moment of insert,
        // INIT status and an empty process message.
        invoiceDeliveryRequest.setRetryTimes(0L);
        invoiceDeliveryRequest.setNextRetryTime(LocalDateTime.now());
        invoiceDeliveryRequest.setProcessStatus(ProcessStatus.INIT.getCode());
        invoiceDeliveryRequest.setProcessMessage("");

        invoiceDeliveryRequestDao.insert(invoiceDeliveryRequest);
        // Set only after the insert returns, using the id assigned above, so later steps can find
        // this exact row.
        contextService.set(XStandardFlowLongKeys.INVOICE_DELIVERY_REQUEST_ID, invoiceDeliveryRequest.getId());

        return invoiceDeliveryResponseHelper.buildSuccessResult();
    }
}
