/*
 * Stores invoice delivery-list records, then finds or updates them through BusinessFacade against
 * the InvoiceDeliverySource entity class. A lookup keys on the all-electric invoice number when
 * one is given and otherwise on invoice number plus invoice code. It returns at most one record
 * and applies no status or deletion filter. Updates set status and red flag on a single record by
 * id.
 */
package com.taldevik.xcomponent.xstandardflow.domain.repository;

import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.entity.InvoiceDeliverySource;
import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.meta.EntityMeta;
import com.xforceplus.ultraman.extensions.business.EntityId;
import com.xforceplus.ultraman.extensions.business.EntityInstance;
import com.xforceplus.ultraman.extensions.business.service.BusinessFacade;
import com.xforceplus.ultraman.metadata.domain.vo.DataCollection;
import com.xforceplus.ultraman.metadata.domain.vo.dto.ConditionOp;
import com.xforceplus.ultraman.metadata.domain.vo.dto.ConditionQueryRequest;
import com.xforceplus.ultraman.metadata.entity.IEntityClass;
import com.xforceplus.ultraman.metadata.helper.RequestBuilder;
import com.xforceplus.ultraman.sdk.core.rel.legacy.ExpFactory;
import com.xforceplus.ultraman.sdk.core.rel.legacy.ExpRel;

import java.util.Optional;

import lombok.AllArgsConstructor;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class InvoiceDeliverySourceDao {
    private final BusinessFacade businessFacade;

    /**
     * insert a record of InvoiceDeliverySource, return inserted id.
     *
     * @param invoiceDeliverySource record of InvoiceDeliverySource to insert
     * @return id of InvoiceDeliverySource
     */
    public long insert(InvoiceDeliverySource invoiceDeliverySource) {
        final IEntityClass entityClass = businessFacade.load(EntityMeta.InvoiceDeliverySource.code());
        return businessFacade.create(entityClass, invoiceDeliverySource.toOQSMap());
    }

    /**
     * 根据发票信息或者全电发票号码，查询一条发票销货清单信息
     *
     * @param invoiceNo              发票号码
     * @param invoiceCode            发票代码
     * @param allElectricInvoiceNo   全电发票号码
     * @return 一条发票销货清单记录
     */
    public Optional<InvoiceDeliverySource> queryByInvoiceNoCodeAllElectricInvoiceNo(String invoiceNo, String invoiceCode, String allElectricInvoiceNo) {
        final IEntityClass entityClass = businessFacade.load(EntityMeta.InvoiceDeliverySource.code());

        ConditionQueryRequest requestBuilder;
        // A non-blank all-electric number takes priority, and invoice number and code are then
        // ignored even if supplied.
        if (StringUtils.isNotBlank(allElectricInvoiceNo)) {
            requestBuilder = new RequestBuilder()
                    .field(EntityMeta.InvoiceDeliverySource.ALL_ELECTRIC_INVOICE_NO.code(), ConditionOp.eq, allElectricInvoiceNo)
                    .pageNo(1)
                    .pageSize(10)
                    .build();
        } else {
            // Used when the all-electric number is null or blank: invoice number and code are both
            // matched with eq exactly as passed, even when they are blank.
            requestBuilder = new RequestBuilder()
                    .field(EntityMeta.InvoiceDeliverySource.INVOICE_NO.code(), ConditionOp.eq, invoiceNo)
                    .field(EntityMeta.InvoiceDeliverySource.INVOICE_CODE.code(), ConditionOp.eq, invoiceCode)
                    .pageNo(1)
                    .pageSize(10)
                    .build();
        }

        final ExpRel expRel = ExpFactory.createFrom(requestBuilder);
        final DataCollection<EntityInstance> result = businessFacade.findByCondition(entityClass, expRel);
        // Only the first row of the first ten-row page is returned, and the result is empty when
        // nothing matches.
        return result.getRows().stream().findFirst()
                .map(r -> r.getRecord().into(InvoiceDeliverySource.class));
    }

    /**
     * 根据id更新状态和红字标志
     *
     * @param invoiceSourceId         发票销货清单id
     * @param status                  状态
     * @param redFlag                 红字标志
     */
    public void updateStatusAndRedFlag(Long invoiceSourceId, String status, String redFlag) {
        final IEntityClass entityClass = businessFacade.load(EntityMeta.InvoiceDeliverySource.code());

        final InvoiceDeliverySource invoiceDeliverySource = new InvoiceDeliverySource();
        invoiceDeliverySource.setStatus(status);
        // No logic-deleted flag is set here, whatever the status value, so this update never hides
        // the record from the lookup above.
        invoiceDeliverySource.setRedFlag(redFlag);

        businessFacade.updateById(new EntityId(entityClass, invoiceSourceId), invoiceDeliverySource.toOQSMap());

    }
}
