/*
 * Saves one source row per business order in an upload request. Before that, it rejects empty
 * input and order numbers that already have normal rows for the tenant. The full request map is
 * uploaded to object storage once, and every row shares that upload result as its message body.
 * Every row also carries the serial number that insertBillUploadRequest put in the context; this
 * ties the rows to the request row and lets UpdateBillUploadSourceAction update them by serial
 * number. A unique-key conflict on the batch insert is turned into the same DATA_DUPLICATE result
 * as the pre-check.
 */
package com.taldevik.xcomponent.xstandardflow.domain.action.billupload;

import com.xforceplus.tech.base.core.context.ContextService;
import com.xforceplus.tenant.security.core.context.UserInfoHolder;
import com.xforceplus.ultraman.action.annotation.Action;
import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.dict.BillStatus;
import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.dict.ErrorCode;
import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.dict.ProcessStatus;
import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.entity.BillUploadSource;
import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.meta.EntityMeta;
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

import lombok.RequiredArgsConstructor;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 【新增】贴源表
 */
@Component
@RequiredArgsConstructor
public class InsertBillUploadSourceAction {
    private static final Logger log = LoggerFactory.getLogger(InsertBillUploadSourceAction.class);
    private final BillUploadResultHelper billUploadResultHelper;
    private final OssHelper ossHelper;
    private final SnowflakeLongIdGenerator snowflakeLongIdGenerator;
    private final BillUploadSourceDao billUploadSourceDao;
    private final ContextService contextService;

    @Action(code = "insertBillUploadSource", name = "新增贴源表")
    public Map<String, Object> insertBillUploadSource(Map<String, Object> uploadRequest) {

        Object bizOrderUploadDataObj = uploadRequest.get(EntityMeta.BillUploadRequestDto.BIZORDERUPLOADDATA.code());
        // A missing value, a non-list value or an empty list all fail with PARAM_ERROR. After this
        // check, the list elements are cast and used as maps.
        if (Objects.isNull(bizOrderUploadDataObj) || !(bizOrderUploadDataObj instanceof List) || CollectionUtils.isEmpty((List) bizOrderUploadDataObj)) {
            return billUploadResultHelper.buildFailResult(ErrorCode.PARAM_ERROR, "业务单集合为空");
        }
        List<Map<String, Object>> bizOrderUploadData = (List<Map<String, Object>>) bizOrderUploadDataObj;

        Long tenantId = UserInfoHolder.currentUser().getTenantId();
        // Orders without a bill number map to an empty string, so the list has exactly one entry
        // per order, in the same order.
        List<String> salesbillNoList = bizOrderUploadData.stream().map(r ->
                Optional.ofNullable(r.get(EntityMeta.BillUploadBillDto.BIZORDERNO.code())).map(String::valueOf).orElse("")
        ).collect(Collectors.toList());

        // The duplicate check runs before the upload, so a duplicate request makes no storage
        // call. For example, if A1 and B2 already exist for the tenant, the failure text is
        // "A1,B2".
        List<BillUploadSource> existNormalBillSourceList=
                billUploadSourceDao.queryNormalBillUploadSourceList(salesbillNoList,tenantId);
        //发现重复异常数据
        if(CollectionUtils.isNotEmpty(existNormalBillSourceList)){
            return billUploadResultHelper.buildFailResult(ErrorCode.DATA_DUPLICATE, existNormalBillSourceList.stream().map(BillUploadSource::getSalesbillNo).collect(Collectors.joining(",")));
        }

        Either<String, String> ossResult = ossHelper.uploadToOssAndReturnKey(OssModule.BILL_UPLOAD_SOURCE, String.valueOf(tenantId), uploadRequest);
        if (ossResult.isLeft()) {
            return billUploadResultHelper.buildFailResult(ErrorCode.NET_ERROR, ossResult.getLeft());
        }
        String messageBody=ossResult.get();

        // The source is null when the request has none, and the same value goes on every row.
        String source = Optional.ofNullable(uploadRequest.get(EntityMeta.BillUploadRequestDto.SOURCE.code())).map(String::valueOf).orElse(null);
        // This is a constant: every row written here gets the flag 1.
        long isSync=1L;

        //获取流水号
        String serialNo = contextService.get(XStandardFlowStringKeys.BILL_UPLOAD_SERIAL_NO);

        List<BillUploadSource> list=bizOrderUploadData.stream().map(r->{
            BillUploadSource billUploadSource=new BillUploadSource();
            billUploadSource.setId(snowflakeLongIdGenerator.next());
            billUploadSource.setSalesbillNo(Optional.ofNullable(r.get(EntityMeta.BillUploadBillDto.BIZORDERNO.code())).map(String::valueOf).orElse(""));
            billUploadSource.setStatus(BillStatus._1.getCode());
            billUploadSource.setSource(source);
            billUploadSource.setMessageBody(messageBody);
            billUploadSource.setSerialNo(serialNo);
            billUploadSource.setIsSync(isSync);
            // Each row starts with zero retries and a next retry time equal to the moment the row
            // is built.
            billUploadSource.setRetryTimes(0L);
            billUploadSource.setNextRetryTime(LocalDateTime.now());
            billUploadSource.setProcessStatus(ProcessStatus.INIT.getCode());
            billUploadSource.setProcessMessage("");
            billUploadSource.setLogicDeletedFlag(0L);
            return billUploadSource;
        }).collect(Collectors.toList());

        // The pre-check and this insert are separate steps, so a row added by another call in
        // between shows up here as a unique-key conflict.
        try {
            billUploadSourceDao.batchInsert(list);
        }catch (OperationFailedException e){
            //唯一键冲突时按重复数据返回
            if(StringUtils.contains(e.getMessage(),"插入记录已经存在")){
                log.error("insertBillUploadSource.unique.key.conflict:{}",salesbillNoList);
                List<BillUploadSource> normalBillSourceList=billUploadSourceDao.queryNormalBillUploadSourceList(salesbillNoList,tenantId);
                String salesbillNoStr=normalBillSourceList.stream().map(BillUploadSource::getSalesbillNo).collect(Collectors.joining(","));
                return billUploadResultHelper.buildFailResult(ErrorCode.DATA_DUPLICATE,salesbillNoStr);
            }else{
                //其他异常直接抛出
                throw e;
            }
        }
        return billUploadResultHelper.buildSuccessResult();
    }
}
