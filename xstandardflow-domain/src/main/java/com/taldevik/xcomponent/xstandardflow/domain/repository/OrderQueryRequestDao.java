/*
 * Writes order query requests through BusinessFacade and returns the id assigned on insert. It
 * later records their processing status and message by that same id. Each method loads the
 * OrderQueryRequest entity class before its facade call.
 */
package com.taldevik.xcomponent.xstandardflow.domain.repository;

import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.dict.ProcessStatus;
import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.entity.OrderQueryRequest;
import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.meta.EntityMeta;
import com.xforceplus.ultraman.extensions.business.EntityId;
import com.xforceplus.ultraman.extensions.business.service.BusinessFacade;
import com.xforceplus.ultraman.metadata.entity.IEntityClass;

import lombok.AllArgsConstructor;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class OrderQueryRequestDao {

    private final BusinessFacade businessFacade;

    /**
     * insert a record of OrderQueryRequest, return inserted id.
     *
     * @param orderQueryRequest record of OrderQueryRequest to insert
     * @return id of OrderQueryRequest
     */
    public Long insert(OrderQueryRequest orderQueryRequest) {
        final IEntityClass entityClass = businessFacade.load(EntityMeta.OrderQueryRequest.code());
        return businessFacade.create(entityClass, orderQueryRequest.toOQSMap());
    }

    /**
     * 根据ID更新当前记录的处理状态
     *
     * @param id             记录ID
     * @param processStatus  处理状态
     * @param processMessage 处理消息 长度不能超过 450 自动处理
     */
    public void updateProcessResultById(Long id, ProcessStatus processStatus, String processMessage) {
        final IEntityClass entityClass = businessFacade.load(EntityMeta.OrderQueryRequest.code());

        final OrderQueryRequest orderQueryRequest = new OrderQueryRequest();
        // processStatus must be non-null because its code is read directly, and only status and
        // message are set on this fresh record.
        orderQueryRequest.setProcessStatus(processStatus.getCode());
        // The cap applies before the write, so a 1000-character message is stored as its first 450
        // characters, and null stays null.
        orderQueryRequest.setProcessMessage(StringUtils.substring(processMessage, 0, 450));
        // The update is keyed by entity class and id, so only the record with the id returned from
        // insert is changed.
        businessFacade.updateById(new EntityId(entityClass, id), orderQueryRequest.toOQSMap());

    }
}
