/*
 * Records an incoming bill upload request. The whole request map is uploaded through OssHelper,
 * and one BillUploadRequest row in INIT status is inserted holding the value the upload returns.
 * The serial number is then put into the flow context under BILL_UPLOAD_SERIAL_NO.
 * InsertBillUploadSourceAction and both update actions read that context key, so this action has
 * to run first in the same context. Upload failures come back as a fail result map, not as an
 * exception.
 */
package com.taldevik.xcomponent.xstandardflow.domain.action;

import com.xforceplus.tech.base.core.context.ContextService;
import com.xforceplus.tenant.security.core.context.UserInfoHolder;
import com.xforceplus.ultraman.action.annotation.Action;
import com.xforceplus.ultraman.app.productstandardbizflowt.dict.ErrorCode;
import com.xforceplus.ultraman.app.productstandardbizflowt.dict.ProcessStatus;
import com.xforceplus.ultraman.app.productstandardbizflowt.entity.BillUploadRequest;
import com.xforceplus.ultraman.sdk.infra.base.id.SnowflakeLongIdGenerator;
import com.taldevik.xcomponent.xstandardflow.domain.enums.OssModule;
import com.taldevik.xcomponent.xstandardflow.domain.enums.XStandardFlowStringKeys;
import com.taldevik.xcomponent.xstandardflow.domain.helper.BillUploadResultHelper;
import com.taldevik.xcomponent.xstandardflow.domain.helper.OssHelper;
import com.taldevik.xcomponent.xstandardflow.domain.repository.BillUploadRequestDao;

import io.vavr.control.Either;

import java.util.Map;
import java.util.Optional;

import org.springframework.stereotype.Component;

/**
 * 新增请求表，报文存入OSS，流水号写入上下文
 */
@Component
public class InsertBillUploadRequestAction {
    private final OssHelper ossHelper;
    private final BillUploadResultHelper billUploadResultHelper;
    private final SnowflakeLongIdGenerator snowflakeLongIdGenerator;
    private final BillUploadRequestDao billUploadRequestDao;
    private final ContextService contextService;

    public InsertBillUploadRequestAction(OssHelper ossHelper, BillUploadResultHelper billUploadResultHelper, SnowflakeLongIdGenerator snowflakeLongIdGenerator, BillUploadRequestDao billUploadRequestDao, ContextService contextService) {
        this.ossHelper = ossHelper;
        this.billUploadResultHelper = billUploadResultHelper;
        this.snowflakeLongIdGenerator = snowflakeLongIdGenerator;
        this.billUploadRequestDao = billUploadRequestDao;
        this.contextService = contextService;
    }

    /**
     * Steps run in the order upload, insert, context write. A failed upload returns NET_ERROR with
     * the upload's error text before any row is written.
     */
    @Action(code = "insertBillUploadRequest", name = "新增请求表")
    public Map<String, Object> insertBillUploadRequest(Map<String, Object> uploadRequest) {
        Long tenantId = UserInfoHolder.currentUser().getTenantId();
        Either<String, String> ossResult = ossHelper.uploadToOssAndReturnKey(OssModule.BILL_UPLOAD_REQUEST, tenantId, uploadRequest);
        if (ossResult.isLeft()) {
            return billUploadResultHelper.buildFailResult(ErrorCode.NET_ERROR, ossResult.getLeft());
        }
        String messageBody = ossResult.get();
        // A caller-supplied serialNo is kept as text, so the number 42 becomes "42". Only when the
        // key is absent or null is the snowflake value used. orElse evaluates its argument
        // eagerly, so the generator is called either way, and that value is separate from the row
        // id drawn below.
        String serialNo = Optional.ofNullable(uploadRequest.get("serialNo"))
                .map(String::valueOf)
                .orElse(
                        String.valueOf(snowflakeLongIdGenerator.next())
                );

        BillUploadRequest billUploadRequest = new BillUploadRequest();
        billUploadRequest.setId(snowflakeLongIdGenerator.next());
        billUploadRequest.setMessageBody(messageBody);
        billUploadRequest.setSerialNo(serialNo);
        // New rows start as INIT with an empty message; UpdateBillUploadRequestAction later sets
        // SUCCESSFUL or FAILED through updateProcessResultBySerialNo, matched by this serial
        // number.
        billUploadRequest.setProcessStatus(ProcessStatus.INIT.getCode());
        billUploadRequest.setProcessMessage("");

        billUploadRequestDao.insert(billUploadRequest);
        // Set only after the insert returns, so a throwing insert leaves this key unset by this
        // call and later steps cannot pick up a serial number with no row behind it.
        contextService.set(XStandardFlowStringKeys.BILL_UPLOAD_SERIAL_NO, serialNo);

        return billUploadResultHelper.buildSuccessResult();
    }
}
