/*
 * Records one incoming bill delivery message as a request row. The header and body sections of the
 * request map are each uploaded to OSS under a tenant id, and the returned storage keys, not the
 * payloads, are stored on a new BillDeliveryRequest. The bill source id is read from the flow
 * context, where InsertOrUpdateBillDeliverySourceAction stores it, and the new request id is
 * written back to the context for UpdateBillDeliveryRequestAction. A failed upload ends the action
 * early with a NET_ERROR result and no row is inserted.
 */
package com.taldevik.xcomponent.xstandardflow.domain.action.billdelivery;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xforceplus.tech.base.core.context.ContextService;
import com.xforceplus.ultraman.action.annotation.Action;
import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.dict.ErrorCode;
import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.dict.ProcessStatus;
import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.dto.BillDeliveryBodyDto;
import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.dto.BillDeliveryHeaderDto;
import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.entity.BillDeliveryRequest;
import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.meta.EntityMeta;
import com.xforceplus.ultraman.sdk.infra.base.id.SnowflakeLongIdGenerator;
import com.taldevik.xcomponent.xstandardflow.domain.enums.OssModule;
import com.taldevik.xcomponent.xstandardflow.domain.enums.XStandardFlowLongKeys;
import com.taldevik.xcomponent.xstandardflow.domain.helper.BillDeliveryResponseHelper;
import com.taldevik.xcomponent.xstandardflow.domain.helper.OssHelper;
import com.taldevik.xcomponent.xstandardflow.domain.repository.BillDeliveryRequestDao;

import io.vavr.control.Either;

import java.time.LocalDateTime;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * 新增业务单下发请求表.
 */
@Component
@RequiredArgsConstructor
public class InsertBillDeliveryRequestAction {

    private final OssHelper ossHelper;
    private final SnowflakeLongIdGenerator snowflakeLongIdGenerator;
    private final BillDeliveryRequestDao billDeliveryRequestDao;
    private final BillDeliveryResponseHelper billDeliveryResponseHelper;
    private final ContextService contextService;

    @Action(code = "insertBillDeliveryRequest", name = "新增业务单下发请求表")
    @SuppressWarnings("unchecked")
    public Map<String, Object> insertBillDeliveryRequest(Map<String, Object> request) {

        /*处理消息头部分*/
        BillDeliveryHeaderDto header = JSON.toJavaObject(
                (JSONObject) JSON.toJSON(request.get(EntityMeta.BillDeliveryDto.HEADER.code())),
                BillDeliveryHeaderDto.class
        );
        // A blank seller group id falls back to tenant "0"; for example null or "  " both give
        // "0", so both uploads below always get a tenant.
        String tenantId = StringUtils.isBlank(header.getSellerGroupId()) ? "0" : header.getSellerGroupId();
        // The raw header object from the map is uploaded, not the converted DTO; Left carries an
        // error message and Right the storage key.
        Either<String, String> headerOssResult = ossHelper.uploadToOssAndReturnKey(
                OssModule.BILL_DELIVERY_REQUEST_HEADER,
                tenantId,
                request.get(EntityMeta.BillDeliveryDto.HEADER.code())
        );
        // Returning here skips the body upload and the insert.
        if (headerOssResult.isLeft()) {
            return billDeliveryResponseHelper.buildFailResult(
                    ErrorCode.NET_ERROR,
                    headerOssResult.getLeft()
            );
        }
        String messageHeader = headerOssResult.get();

        /*处理消息主体部分*/
        Either<String, String> bodyOssResult = ossHelper.uploadToOssAndReturnKey(
                OssModule.BILL_DELIVERY_REQUEST_BODY,
                tenantId,
                request.get(EntityMeta.BillDeliveryDto.BODY.code())
        );
        // When the body upload fails, the header has already been uploaded; only the database row
        // is skipped.
        if (bodyOssResult.isLeft()) {
            return billDeliveryResponseHelper.buildFailResult(
                    ErrorCode.NET_ERROR,
                    bodyOssResult.getLeft()
            );
        }
        String messageBody = bodyOssResult.get();

        /*将消息主体的code提取出来作为messageStatus*/
        BillDeliveryBodyDto body = JSON.toJavaObject(
                (JSONObject) JSON.toJSON(request.get(EntityMeta.BillDeliveryDto.BODY.code())),
                BillDeliveryBodyDto.class
        );
        // Value stored under BILL_SOURCE_ID by an earlier step in the same flow context, on both
        // the insert and the update path of the source action.
        Long billSourceId = contextService.get(XStandardFlowLongKeys.BILL_SOURCE_ID);

        /*初始化业务单下发请求表*/
        BillDeliveryRequest billDeliveryRequest = new BillDeliveryRequest();
        // The id is generated before the insert so the same value can be published to the context
        // afterwards without reading the row back.
        billDeliveryRequest.setId(snowflakeLongIdGenerator.next());
        billDeliveryRequest.setBillSourceId(billSourceId);
        billDeliveryRequest.setMessageHeader(messageHeader);
        billDeliveryRequest.setMessageBody(messageBody);
        billDeliveryRequest.setMessageType(header.getEventType());
        // messageStatus takes the code field parsed from the same body object that was uploaded to
        // OSS.
        billDeliveryRequest.setMessageStatus(body.getCode());
        /*默认数据*/
        billDeliveryRequest.setRetryTimes(0L);
        // Defaults for a new row: zero retries, next retry time set to the moment of insertion,
        // INIT status and an empty process message.
        billDeliveryRequest.setNextRetryTime(LocalDateTime.now());
        billDeliveryRequest.setProcessStatus(ProcessStatus.INIT.getCode());
        billDeliveryRequest.setProcessMessage("");

        /*写入数据库并给后续流程写入请求id*/
        billDeliveryRequestDao.insert(billDeliveryRequest);
        // Must follow the insert; UpdateBillDeliveryRequestAction reads this key to find the row
        // it updates.
        contextService.set(XStandardFlowLongKeys.BILL_DELIVERY_REQUEST_ID, billDeliveryRequest.getId());

        return billDeliveryResponseHelper.buildSuccessResult();
    }

}
