/*
 * Upserts the bill delivery source row keyed by the sales bill number taken from the request
 * body's result.bizorder. An existing row only gets its status and issued status updated;
 * otherwise the translator builds a new row that is inserted with a fresh snowflake id. Either way
 * the row's id ends up in the flow context under BILL_SOURCE_ID, where
 * InsertBillDeliveryRequestAction reads it. An insert that fails because another writer already
 * inserted the same number is recognised by its error message and turned into the update path.
 */
package com.taldevik.xcomponent.xstandardflow.domain.action.billdelivery;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xforceplus.tech.base.core.context.ContextService;
import com.xforceplus.ultraman.action.annotation.Action;
import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.dict.ErrorCode;
import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.dto.BillDeliveryBillDto;
import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.dto.BillDeliveryBodyDto;
import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.dto.BillDeliveryResultDto;
import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.entity.BillDeliverySource;
import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.meta.EntityMeta;
import com.xforceplus.ultraman.sdk.infra.base.id.SnowflakeLongIdGenerator;
import com.taldevik.xcomponent.xstandardflow.domain.enums.XStandardFlowLongKeys;
import com.taldevik.xcomponent.xstandardflow.domain.helper.BillDeliveryResponseHelper;
import com.taldevik.xcomponent.xstandardflow.domain.repository.BillDeliverySourceDao;
import com.taldevik.xcomponent.xstandardflow.domain.translator.BillDeliverySourceTranslator;

import java.util.Map;
import java.util.Optional;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
@Slf4j
public class InsertOrUpdateBillDeliverySourceAction {

    private final SnowflakeLongIdGenerator snowflakeLongIdGenerator;
    private final ContextService contextService;
    private final BillDeliverySourceDao billDeliverySourceDao;
    private final BillDeliverySourceTranslator billDeliverySourceTranslator;
    private final BillDeliveryResponseHelper billDeliveryResponseHelper;

    @Action(code = "insertOrUpdateBillDeliverySource", name = "新增或更新业务单下发贴源表")
    @SuppressWarnings("unchecked")
    public Map<String, Object> insertOrUpdateBillDeliverySource(Map<String, Object> request) {

        /* 提取业务单数据结构 */
        BillDeliveryBodyDto body = JSON.toJavaObject(
                (JSONObject) JSON.toJSON(request.get(EntityMeta.BillDeliveryDto.BODY.code())),
                BillDeliveryBodyDto.class
        );
        // Both result and result.bizorder must be present; a null at either level returns
        // PARAM_ERROR before any database access.
        if(!Optional.ofNullable(body.getResult()).map(BillDeliveryResultDto::getBizorder).isPresent()) {
            return billDeliveryResponseHelper.buildFailResult(ErrorCode.PARAM_ERROR, "业务单结构为空");
        }
        // Cannot be null here given the check above.
        BillDeliveryBillDto bill = body.getResult().getBizorder();
        String salesbillNo = bill.getBizOrderNo();
        String status = bill.getStatus();
        String makeoutStatus = bill.getIssuedStatus();

        /* 先查询是否已经存在 */
        Optional<BillDeliverySource> existResult = billDeliverySourceDao.queryBySalesbillNo(salesbillNo);

        /* 如果存在执行更新操作 */
        if (existResult.isPresent()) {
            // Only status and issued status change on an existing row; other bill fields in this
            // message are not written.
            updateBillDeliverySource(existResult.get().getId(), status, makeoutStatus);
            return billDeliveryResponseHelper.buildSuccessResult();
        }

        /* 如果不存在执行新增操作 */

        /*组装数据*/
        BillDeliverySource billDeliverySource = billDeliverySourceTranslator.initBillDeliverySource(bill);
        // The id is assigned before the insert so the same value can be placed in the context.
        billDeliverySource.setId(snowflakeLongIdGenerator.next());
        try {
            /*写入数据库*/
            billDeliverySourceDao.insert(billDeliverySource);
            /*将业务单贴源id写入上下文*/
            contextService.set(XStandardFlowLongKeys.BILL_SOURCE_ID, billDeliverySource.getId());
        } catch (Exception e) {
            // Only a duplicate-record error, recognised by this message text, is handled; any
            // other exception, including one with a null message since contains then returns
            // false, is rethrown.
            if (!StringUtils.contains(e.getMessage(), "插入记录已经存在")) {
                throw e;
            }
            log.error("insertOrUpdateBillDeliverySource.unique.key.conflict:{}", salesbillNo);

            /*唯一键冲突时,改为更新操作*/
            Optional<BillDeliverySource> existResult2 = billDeliverySourceDao.queryBySalesbillNo(salesbillNo);
            // The re-read finds the row the competing writer inserted, and its id drives the
            // update and the context value.
            if (existResult2.isPresent()) {
                updateBillDeliverySource(
                        existResult2.get().getId(),
                        status,
                        makeoutStatus
                );
            } else {
                // A conflict with no row found on re-read is raised as an error rather than
                // retrying the insert.
                throw new RuntimeException("业务单贴源表数据不存在");
            }
        }

        return billDeliveryResponseHelper.buildSuccessResult();
    }

    /**
     * 更新业务单贴源表
     * @param billSourceId 主键id
     * @param status 业务单状态
     * @param makeoutStatus 业务单对外开具状态
     */
    private void updateBillDeliverySource(Long billSourceId, String status, String makeoutStatus) {
        // Writes the two status columns by primary key, then publishes that id as BILL_SOURCE_ID
        // so the update path leaves the context as a fresh insert would.
        billDeliverySourceDao.updateStatusAndMakeoutStatus(
                billSourceId,
                status,
                makeoutStatus
        );
        contextService.set(XStandardFlowLongKeys.BILL_SOURCE_ID, billSourceId);
    }

}
