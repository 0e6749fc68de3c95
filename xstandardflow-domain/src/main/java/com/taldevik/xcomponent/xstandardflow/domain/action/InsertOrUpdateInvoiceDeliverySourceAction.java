/*
 * Keeps one invoice delivery source row per invoice. The request body is converted into
 * InvoiceDeliveryBodyDto, and its invoice main part is looked up by invoice number, invoice code
 * and all-electric invoice number. An existing row is updated in status and red flag; otherwise a
 * new row is built through InvoiceDeliverySourceTranslator and inserted. When either path
 * completes, the row id goes into the context under INVOICE_SOURCE_ID, which
 * InsertInvoiceDeliveryRequestAction reads next. A unique-key conflict on insert falls back to the
 * update path, and failures surface as exceptions because the action returns nothing.
 */
package com.taldevik.xcomponent.xstandardflow.domain.action;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xforceplus.tech.base.core.context.ContextService;
import com.xforceplus.ultraman.action.annotation.Action;
import com.xforceplus.ultraman.app.productstandardbizflowt.dto.InvoiceDeliveryBodyDto;
import com.xforceplus.ultraman.app.productstandardbizflowt.dto.InvoiceDeliveryInvoiceMainDto;
import com.xforceplus.ultraman.app.productstandardbizflowt.entity.InvoiceDeliverySource;
import com.xforceplus.ultraman.sdk.infra.base.id.SnowflakeLongIdGenerator;
import com.taldevik.xcomponent.xstandardflow.domain.enums.XStandardFlowLongKeys;
import com.taldevik.xcomponent.xstandardflow.domain.repository.InvoiceDeliverySourceDao;
import com.taldevik.xcomponent.xstandardflow.domain.translator.InvoiceDeliverySourceTranslator;

import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 新增或更新发票下发贴源表
 */
@Component
public class InsertOrUpdateInvoiceDeliverySourceAction {
    private static final Logger log = LoggerFactory.getLogger(InsertOrUpdateInvoiceDeliverySourceAction.class);
    private final SnowflakeLongIdGenerator snowflakeLongIdGenerator;
    private final ContextService contextService;
    private final InvoiceDeliverySourceDao invoiceDeliverySourceDao;
    private final InvoiceDeliverySourceTranslator invoiceDeliverySourceTranslator;

    public InsertOrUpdateInvoiceDeliverySourceAction(SnowflakeLongIdGenerator snowflakeLongIdGenerator,
                                                     ContextService contextService,
                                                     InvoiceDeliverySourceDao invoiceDeliverySourceDao,
                                                     InvoiceDeliverySourceTranslator invoiceDeliverySourceTranslator) {
        this.snowflakeLongIdGenerator = snowflakeLongIdGenerator;
        this.contextService = contextService;
        this.invoiceDeliverySourceDao = invoiceDeliverySourceDao;
        this.invoiceDeliverySourceTranslator = invoiceDeliverySourceTranslator;
    }

    /**
     * Converts the body by first turning it into a fastjson tree with JSON.toJSON and then binding
     * that tree to the DTO. The cast to JSONObject expects the body to be a map-like value.
     */
    @Action(code = "insertOrUpdateInvoiceDeliverySource", name = "新增或更新发票下发贴源表")
    public void insertOrUpdateInvoiceDeliverySource(Map<String, Object> request) {
        InvoiceDeliveryBodyDto body = JSON.toJavaObject(
                (JSONObject) JSON.toJSON(request.get("body")),
                InvoiceDeliveryBodyDto.class
        );
        InvoiceDeliveryInvoiceMainDto invoiceMain =
                body.getInvoiceMain();
        // Null identifiers become empty strings, so the lookup receives three non-null values; for
        // example, an invoice with no all-electric number is looked up with "".
        String invoiceNo = Optional.ofNullable(invoiceMain.getInvoiceNo()).orElse("");
        String invoiceCode = Optional.ofNullable(invoiceMain.getInvoiceCode()).orElse("");
        String allElectricInvoiceNo = Optional.ofNullable(invoiceMain.getAllElectricInvoiceNo()).orElse("");
        // If getStatus or getRedFlag returns null, String.valueOf yields the text "null", and that
        // text is what gets passed to the update.
        String status = String.valueOf(invoiceMain.getStatus());
        String redFlag = String.valueOf(invoiceMain.getRedFlag());
        Optional<InvoiceDeliverySource> existResult =
                invoiceDeliverySourceDao.queryByInvoiceNoCodeAllElectricInvoiceNo(
                        invoiceNo, invoiceCode, allElectricInvoiceNo
                );
        // An existing row only gets its status and red flag changed; no other field of the new
        // body is written on this path.
        if (existResult.isPresent()) {
            updateInvoiceDeliverySource(existResult.get().getId(), status, redFlag);
        } else {
            InvoiceDeliverySource invoiceDeliverySource = invoiceDeliverySourceTranslator.toInvoiceDeliverySource(invoiceMain);
            // The translator builds the row from the invoice main part. The id is assigned here,
            // before the insert, so the same id can be put into the context afterwards.
            invoiceDeliverySource.setId(snowflakeLongIdGenerator.next());

            try {
                invoiceDeliverySourceDao.insert(invoiceDeliverySource);
                contextService.set(XStandardFlowLongKeys.INVOICE_SOURCE_ID, invoiceDeliverySource.getId());
            } catch (Exception e) {
                if (StringUtils.contains(e.getMessage(), "插入记录已经存在")) {
                    log.error("insertOrUpdateInvoiceDeliverySource.unique.key.conflict:{},{},{}", invoiceNo, invoiceCode, allElectricInvoiceNo);

                    Optional<InvoiceDeliverySource> existResult2 =
                            invoiceDeliverySourceDao.queryByInvoiceNoCodeAllElectricInvoiceNo(
                                    invoiceNo, invoiceCode, allElectricInvoiceNo
                            );
                    if (existResult2.isPresent()) {
                        updateInvoiceDeliverySource(existResult2.get().getId(), status, redFlag);
                    } else {
                        // If the conflicting row cannot be found again, there is no id to put into
                        // the context, so the action stops with an exception.
                        throw new RuntimeException("发票贴源表数据不存在");
                    }
                } else {
                    // Other insert failures propagate unchanged and leave INVOICE_SOURCE_ID unset
                    // by this call.
                    throw e;
                }
            }
        }
    }

    /**
     * Shared by the existing-row path and the conflict fallback, so both end with the context
     * pointing at the updated row.
     */
    private void updateInvoiceDeliverySource(Long invoiceSourceId, String status, String redFlag) {
        invoiceDeliverySourceDao.updateStatusAndRedFlag(
                invoiceSourceId, status, redFlag
        );
        contextService.set(XStandardFlowLongKeys.INVOICE_SOURCE_ID, invoiceSourceId);
    }
}
