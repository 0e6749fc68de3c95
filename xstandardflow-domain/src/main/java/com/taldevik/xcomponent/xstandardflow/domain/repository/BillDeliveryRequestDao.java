package com.taldevik.xcomponent.xstandardflow.domain.repository;

import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.dict.ProcessStatus;
import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.entity.BillDeliveryRequest;
import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.meta.EntityMeta;
import com.xforceplus.ultraman.extensions.business.EntityId;
import com.xforceplus.ultraman.extensions.business.service.BusinessFacade;
import com.xforceplus.ultraman.metadata.entity.IEntityClass;

import lombok.AllArgsConstructor;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class BillDeliveryRequestDao {

    private final BusinessFacade businessFacade;

    /**
     * insert a record of bill delivery request, returning the record id
     *
     * @param billDeliveryRequest bill delivery request record
     * @return id of bill delivery request record.
     */

    public long insert(BillDeliveryRequest billDeliveryRequest) {
        // The entity class is looked up by its code on every call.
        final IEntityClass entityClass = businessFacade.load(EntityMeta.BillDeliveryRequest.code());
        // Returns the id that create assigns to the new record.
        return businessFacade.create(entityClass, billDeliveryRequest.toOQSMap());
    }

    /**
     * 根据记录ID更新记录结果
     *
     * @param id             记录ID
     * @param processStatus  处理状态
     * @param processMessage 处理消息 长度不能超过 450 自动处理
     */
    public void updateProcessResultById(Long id, ProcessStatus processStatus, String processMessage) {
        // processStatus must be non-null, because getCode is called on it below.
        final IEntityClass entityClass = businessFacade.load(EntityMeta.BillDeliveryRequest.code());

        // Only status and message are set on this new object before it is passed to updateById
        // with the given id.
        final BillDeliveryRequest billDeliveryRequest = new BillDeliveryRequest();
        billDeliveryRequest.setProcessStatus(processStatus.getCode());
        // Null stays null, and shorter text is kept as is. A 500-char message is stored as its
        // first 450 chars.
        billDeliveryRequest.setProcessMessage(StringUtils.substring(processMessage, 0, 450));
        businessFacade.updateById(new EntityId(entityClass, id), billDeliveryRequest.toOQSMap());
    }
}
