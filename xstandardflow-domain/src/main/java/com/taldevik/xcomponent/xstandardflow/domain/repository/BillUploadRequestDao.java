/*
 * Records bill upload requests through the BusinessFacade and later writes their processing
 * outcome back. The write-back matches rows by serial number and tenant rather than by id. It
 * builds a BillUploadRequest that carries only status and message and applies it to the rows the
 * condition selects.
 */
package com.taldevik.xcomponent.xstandardflow.domain.repository;

import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.dict.ProcessStatus;
import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.entity.BillUploadRequest;
import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.meta.EntityMeta;
import com.xforceplus.ultraman.extensions.business.service.BusinessFacade;
import com.xforceplus.ultraman.metadata.domain.vo.dto.ConditionOp;
import com.xforceplus.ultraman.metadata.entity.IEntityClass;
import com.xforceplus.ultraman.metadata.helper.RequestBuilder;
import com.xforceplus.ultraman.sdk.core.rel.legacy.ExpFactory;
import com.xforceplus.ultraman.sdk.core.rel.legacy.ExpRel;
import com.taldevik.xcomponent.xstandardflow.domain.constant.XStandardFlowConstant;

import lombok.AllArgsConstructor;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class BillUploadRequestDao {
    private final BusinessFacade businessFacade;

    /**
     * insert a record of bill upload request, returning the record id
     *
     * @param billUploadRequest bill upload request
     * @return id of bill upload request
     */

    public Long insert(BillUploadRequest billUploadRequest) {
        final IEntityClass entityClass = businessFacade.load(EntityMeta.BillUploadRequest.code());
        return businessFacade.create(entityClass, billUploadRequest.toOQSMap());
    }

    /**
     * 根据请求流水号更新记录结果
     *
     * @param serialNo       请求流水号
     * @param processStatus  处理状态
     * @param processMessage 处理消息 长度不能超过 450 自动处理
     * @param tenantId       租户号
     */
    public void updateProcessResultBySerialNo(String serialNo, ProcessStatus processStatus, String processMessage, Long tenantId) {
        final IEntityClass entityClass = businessFacade.load(EntityMeta.BillUploadRequest.code());

        final BillUploadRequest billUploadRequest = new BillUploadRequest();
        billUploadRequest.setProcessStatus(processStatus.getCode());
        // StringUtils.substring caps the message at 450 characters and returns null for a null
        // message instead of throwing. For example, a 600-character message keeps characters 0 to
        // 449.
        billUploadRequest.setProcessMessage(StringUtils.substring(processMessage, 0, 450));

        // Both serial number and tenant id must match, so the same serial number under another
        // tenant is left untouched. The page settings bound the match to the first page of
        // BILL_UPLOAD_MAX_SIZE rows.
        final ExpRel expRel = ExpFactory.createFrom((new RequestBuilder())
                .field(EntityMeta.BillUploadRequest.SERIAL_NO.code(), ConditionOp.eq, serialNo)
                .field(EntityMeta.BillUploadRequest.TENANT_ID.code(), ConditionOp.eq, tenantId)
                .pageNo(1)
                .pageSize(XStandardFlowConstant.BILL_UPLOAD_MAX_SIZE)
                .build());

        // The method returns nothing, so the caller learns no count of updated rows and cannot
        // tell whether any row matched.
        businessFacade.updateByCondition(entityClass, billUploadRequest.toOQSMap(), expRel);
    }


}
