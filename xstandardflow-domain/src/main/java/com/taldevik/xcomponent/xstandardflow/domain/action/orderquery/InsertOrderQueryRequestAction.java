/*
 * Records an incoming order query request: it stores the whole request map as JSON in OSS, inserts
 * an OrderQueryRequest row that points to the stored copy, and leaves the new row's id in the
 * shared context. The header entry supplies the group flag used as the tenant segment of the OSS
 * key, and the body entry supplies the order number written on the row. A failed upload returns a
 * NET_ERROR result from OrderQueryResponseHelper before any row is inserted or any id is put in
 * the context. UpdateOrderQueryRequestAction reads that context id, so it must run after this
 * action in the same context.
 */
package com.taldevik.xcomponent.xstandardflow.domain.action.orderquery;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xforceplus.tech.base.core.context.ContextService;
import com.xforceplus.ultraman.action.annotation.Action;
import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.dict.ErrorCode;
import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.dict.ProcessStatus;
import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.dto.OrderQueryBodyDto;
import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.dto.OrderQueryHeaderDto;
import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.entity.OrderQueryRequest;
import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.meta.EntityMeta;
import com.xforceplus.ultraman.sdk.infra.base.id.SnowflakeLongIdGenerator;
import com.taldevik.xcomponent.xstandardflow.domain.enums.OssModule;
import com.taldevik.xcomponent.xstandardflow.domain.enums.XStandardFlowLongKeys;
import com.taldevik.xcomponent.xstandardflow.domain.helper.OrderQueryResponseHelper;
import com.taldevik.xcomponent.xstandardflow.domain.helper.OssHelper;
import com.taldevik.xcomponent.xstandardflow.domain.repository.OrderQueryRequestDao;

import io.vavr.control.Either;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * 新增订单查询请求表
 *
 */
@Component
public class InsertOrderQueryRequestAction {

    private final OssHelper ossHelper;

    private final SnowflakeLongIdGenerator snowflakeLongIdGenerator;

    private final OrderQueryRequestDao orderQueryRequestDao;

    private final OrderQueryResponseHelper orderQueryResponseHelper;

    private final ContextService contextService;

    @Action(code="insertOrderQueryRequest", name = "新增订单查询请求表")
    public Map<String, Object> insertOrderQueryRequest(Map<String, Object> request){
        // The header entry is first turned into a fastjson tree and then bound to
        // OrderQueryHeaderDto; the cast requires the entry to convert to a JSON object.
        OrderQueryHeaderDto header = JSON.toJavaObject(
                (JSONObject) JSON.toJSON(request.get(EntityMeta.OrderQueryDto.HEADER.code())), OrderQueryHeaderDto.class);
        // A blank or missing group flag becomes "0", so such a request is stored under a key like
        // xstandardflow/yyyyMM/orderQueryRequest/0/<md5>.json.
        String groupFlag = StringUtils.isBlank(header.getGroupFlag()) ? "0" : header.getGroupFlag();
        OrderQueryBodyDto orderQueryBodyDto = JSON.toJavaObject(
                (JSONObject) JSON.toJSON(request.get(EntityMeta.OrderQueryDto.BODY.code())), OrderQueryBodyDto.class);
        // 保存到oss
        Either<String, String> ossResult =
                ossHelper.uploadToOssAndReturnKey(OssModule.ORDER_QUERY_REQUEST, groupFlag, request);
        // On a Left, the upload error message becomes the formatting argument of NET_ERROR's
        // description, and returning here leaves both the table and the context untouched.
        if (ossResult.isLeft()) {
            return orderQueryResponseHelper.buildFailResult(ErrorCode.NET_ERROR, ossResult.getLeft());
        }
        // The Right value is what the OSS service returned for the upload; the row keeps this
        // reference as its message body, not the request content.
        String messageBody = ossResult.get();
        // 新增数据
        OrderQueryRequest orderQueryRequest = new OrderQueryRequest();
        orderQueryRequest.setId(snowflakeLongIdGenerator.next());
        orderQueryRequest.setMessageBody(messageBody);
        orderQueryRequest.setOrderNo(orderQueryBodyDto.getOrderNo());
        // New rows start in INIT with an empty process message until the update action writes
        // SUCCESSFUL or FAILED.
        orderQueryRequest.setProcessStatus(ProcessStatus.INIT.getCode());
        orderQueryRequest.setProcessMessage("");
        orderQueryRequestDao.insert(orderQueryRequest);
        // The id is published only after insert returns, so the update action never receives an id
        // for a row this call failed to insert.
        contextService.set(XStandardFlowLongKeys.ORDER_QUERY_REQUEST_ID, orderQueryRequest.getId());
        return orderQueryResponseHelper.buildSuccessResult();
    }

    public InsertOrderQueryRequestAction(OssHelper ossHelper, SnowflakeLongIdGenerator snowflakeLongIdGenerator,
                                         OrderQueryRequestDao orderQueryRequestDao,
                                         OrderQueryResponseHelper orderQueryResponseHelper,
                                         ContextService contextService) {
        this.ossHelper = ossHelper;
        this.snowflakeLongIdGenerator = snowflakeLongIdGenerator;
        this.orderQueryRequestDao = orderQueryRequestDao;
        this.orderQueryResponseHelper = orderQueryResponseHelper;
        this.contextService = contextService;
    }
}
