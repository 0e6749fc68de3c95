/*
 * Inserts invoice delivery request records and later writes back their processing status and
 * message by record id. Each call first loads the InvoiceDeliveryRequest entity class from
 * BusinessFacade.
 */
package com.taldevik.xcomponent.xstandardflow.domain.repository;

import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.dict.ProcessStatus;
import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.entity.InvoiceDeliveryRequest;
import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.meta.EntityMeta;
import com.xforceplus.ultraman.extensions.business.EntityId;
import com.xforceplus.ultraman.extensions.business.service.BusinessFacade;
import com.xforceplus.ultraman.metadata.entity.IEntityClass;

import lombok.AllArgsConstructor;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class InvoiceDeliveryRequestDao {

    private final BusinessFacade businessFacade;

    /**
     * insert a record of InvoiceDeliveryRequest, return inserted id.
     *
     * @param invoiceDeliveryRequest record of InvoiceDeliveryRequest to create
     * @return id of inserted InvoiceDeliveryRequest
     */
    public long insert(InvoiceDeliveryRequest invoiceDeliveryRequest) {
        final IEntityClass entityClass = businessFacade.load(EntityMeta.InvoiceDeliveryRequest.code());
        return businessFacade.create(entityClass, invoiceDeliveryRequest.toOQSMap());
    }

    /**
     * Builds a new record that holds only the status code and message and writes it onto the
     * record with this id. processStatus must not be null, because its code is read directly.
     */
    public void updateProcessResultById(Long id, ProcessStatus processStatus, String processMessage) {
        final IEntityClass entityClass = businessFacade.load(EntityMeta.InvoiceDeliveryRequest.code());

        InvoiceDeliveryRequest requestRecord = new InvoiceDeliveryRequest();
        requestRecord.setProcessStatus(processStatus.getCode());
        // The message is cut to 450 characters: a 500-character message keeps its first 450, and a
        // null message stays null.
        requestRecord.setProcessMessage(StringUtils.substring(processMessage, 0, 450));

        businessFacade.updateById(new EntityId(entityClass, id), requestRecord.toOQSMap());
    }
}
