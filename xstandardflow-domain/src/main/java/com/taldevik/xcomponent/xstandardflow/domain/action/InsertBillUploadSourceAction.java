/*
 * Stores the source rows of a bill upload. It checks the bizOrderUploadData list, rejects orders
 * that already have normal rows for the tenant, uploads the whole request through OssHelper, and
 * batch-inserts one BillUploadSource per order. All rows share the uploaded message body, the
 * source, the sync flag and the serial number that InsertBillUploadRequestAction put into the
 * context, so that action has to run earlier in the same context. Validation, duplicate and upload
 * problems return fail result maps; only insert errors other than the duplicate-key message
 * propagate.
 */
package com.taldevik.xcomponent.xstandardflow.domain.action;

import com.xforceplus.tech.base.core.context.ContextService;
import com.xforceplus.tenant.security.core.context.UserInfoHolder;
import com.xforceplus.ultraman.action.annotation.Action;
import com.xforceplus.ultraman.app.productstandardbizflowt.dict.BillStatus;
import com.xforceplus.ultraman.app.productstandardbizflowt.dict.ErrorCode;
import com.xforceplus.ultraman.app.productstandardbizflowt.dict.ProcessStatus;
import com.xforceplus.ultraman.app.productstandardbizflowt.entity.BillUploadSource;
import com.xforceplus.ultraman.sdk.infra.base.id.SnowflakeLongIdGenerator;
import com.xforceplus.ultraman.sdk.infra.exceptions.OperationFailedException;
import com.taldevik.xcomponent.xstandardflow.domain.enums.OssModule;
import com.taldevik.xcomponent.xstandardflow.domain.enums.XStandardFlowStringKeys;
import com.taldevik.xcomponent.xstandardflow.domain.helper.BillUploadResultHelper;
import com.taldevik.xcomponent.xstandardflow.domain.helper.OssHelper;
import com.taldevik.xcomponent.xstandardflow.domain.repository.BillUploadSourceDao;

import io.vavr.control.Either;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 新增贴源表,先判断有没有新增，没有就insert
 */
@Component
public class InsertBillUploadSourceAction {
    private static final Logger log = LoggerFactory.getLogger(InsertBillUploadSourceAction.class);
    private final BillUploadResultHelper billUploadResultHelper;
    private final OssHelper ossHelper;
    private final SnowflakeLongIdGenerator snowflakeLongIdGenerator;
    private final BillUploadSourceDao billUploadSourceDao;
    private final ContextService contextService;

    public InsertBillUploadSourceAction(BillUploadResultHelper billUploadResultHelper, OssHelper ossHelper, SnowflakeLongIdGenerator snowflakeLongIdGenerator, BillUploadSourceDao billUploadSourceDao, ContextService contextService) {
        this.billUploadResultHelper = billUploadResultHelper;
        this.ossHelper = ossHelper;
        this.snowflakeLongIdGenerator = snowflakeLongIdGenerator;
        this.billUploadSourceDao = billUploadSourceDao;
        this.contextService = contextService;
    }

    /**
     * The duplicate check runs before the upload, so a rejected request uploads nothing. The check
     * and the batch insert are separate calls, so rows written in between are handled by the
     * exception handler further down.
     */
    @Action(code = "insertBillUploadSource", name = "新增贴源表")
    public Map<String, Object> insertBillUploadSource(Map<String, Object> uploadRequest) {
        Object bizOrderUploadDataObj = uploadRequest.get("bizOrderUploadData");
        // Null, a non-List value such as a single map, and an empty list all give PARAM_ERROR
        // before any database or upload work.
        if (Objects.isNull(bizOrderUploadDataObj) || !(bizOrderUploadDataObj instanceof List) || CollectionUtils.isEmpty((List) bizOrderUploadDataObj)) {
            return  billUploadResultHelper.buildFailResult(ErrorCode.PARAM_ERROR, "业务单集合为空");
        }
        List<Map<String, Object>> bizOrderUploadData = (List<Map<String, Object>>) bizOrderUploadDataObj;
        Long tenantId = UserInfoHolder.currentUser().getTenantId();
        // A missing or null bizOrderNo becomes the empty string, so the list has one entry per
        // element in input order, and such an element is passed to the duplicate query as "".
        List<String> salesbillNoList = bizOrderUploadData.stream()
                .map(
                        r -> Optional.ofNullable(r.get("bizOrderNo")).map(String::valueOf).orElse("")
                )
                .collect(Collectors.toList());
        List<BillUploadSource> existNormalBillSourceList =
                billUploadSourceDao.queryNormalBillUploadSourceList(salesbillNoList, tenantId);
        // Any existing row fails the whole request, and the message lists their sales bill numbers
        // joined by commas; for example, existing orders A and B give "A,B".
        if (CollectionUtils.isNotEmpty(existNormalBillSourceList)) {
            return billUploadResultHelper.buildFailResult(
                    ErrorCode.DATA_DUPLICATE,
                    existNormalBillSourceList.stream()
                            .map(BillUploadSource::getSalesbillNo)
                            .collect(Collectors.joining(","))
            );
        }

        Either<String, String> ossResult = ossHelper.uploadToOssAndReturnKey(OssModule.BILL_UPLOAD_SOURCE, tenantId, uploadRequest);
        if (ossResult.isLeft()) {
            return billUploadResultHelper.buildFailResult(ErrorCode.NET_ERROR, ossResult.getLeft());
        }
        String messageBody = ossResult.get();
        // An absent source is stored as null, not as an empty string.
        String source = Optional.ofNullable(uploadRequest.get("source"))
                .map(String::valueOf)
                .orElse(null);
        // isSync is read through Boolean.valueOf on its text. Absent or null gives 1, "true" in
        // any letter case gives 1, and anything else gives 0. For example, the integer 1 becomes
        // "1", which parses as false and is stored as 0.
        long isSync = Optional.ofNullable(uploadRequest.get("isSync"))
                .map(t -> Boolean.valueOf(String.valueOf(t)))
                .orElse(Boolean.TRUE) ? 1L : 0L;

        // Read from the context rather than the request, which ties every row of this batch to the
        // request row inserted earlier.
        String serialNo = contextService.get(XStandardFlowStringKeys.BILL_UPLOAD_SERIAL_NO);
        List<BillUploadSource> list = bizOrderUploadData.stream()
                .map(
                        r -> {
                            BillUploadSource billUploadSource = new BillUploadSource();
                            // Each row draws its own id; apart from the sales bill number, every
                            // other field set below has the same value across the batch.
                            billUploadSource.setId(snowflakeLongIdGenerator.next());
                            billUploadSource.setSalesbillNo(
                                    Optional.ofNullable(r.get("bizOrderNo")).map(String::valueOf).orElse("")
                            );
                            billUploadSource.setStatus(BillStatus._1.getCode());
                            billUploadSource.setSource(source);
                            billUploadSource.setMessageBody(messageBody);
                            billUploadSource.setSerialNo(serialNo);
                            billUploadSource.setIsSync(isSync);
                            billUploadSource.setRetryTimes(0L);
                            // Every row starts with zero retries, a next retry time equal to the
                            // moment it is built, INIT process status and logical delete flag 0.
                            billUploadSource.setNextRetryTime(LocalDateTime.now());
                            billUploadSource.setProcessStatus(ProcessStatus.INIT.getCode());
                            billUploadSource.setProcessMessage("");
                            billUploadSource.setLogicDeletedFlag(0L);

                            return billUploadSource;
                        }

                )
                .collect(Collectors.toList());
        // The pre-check above cannot stop a row inserted between the query and this call. A
        // failure whose message contains the already-exists text is therefore turned into the same
        // DATA_DUPLICATE result.
        try {
            billUploadSourceDao.batchInsert(list);
        } catch (OperationFailedException e) {
            if (StringUtils.contains(e.getMessage(), "插入记录已经存在")) {
                log.error("insertBillUploadSource.unique.key.conflict:{}", salesbillNoList);
                // Queries again to name the numbers that exist now, so the message reflects the
                // rows that caused the conflict.
                String salesbillNoStr = billUploadSourceDao.queryNormalBillUploadSourceList(salesbillNoList, tenantId)
                        .stream()
                        .map(BillUploadSource::getSalesbillNo)
                        .collect(Collectors.joining(","));

                return billUploadResultHelper.buildFailResult(
                        ErrorCode.DATA_DUPLICATE,
                        salesbillNoStr
                );
            } else {
                // Any other insert failure propagates to the caller unchanged, after the upload
                // has already been done.
                throw e;
            }
        }


        return billUploadResultHelper.buildSuccessResult();
    }
}
