/*
 * Persists self-operated delivery-list rows in bulk, maintains their processing outcome and finds
 * them by sales bill number, all through BusinessFacade against the BillUploadSource entity class.
 * Rows inserted under one serial number can later have status and message written onto all of them
 * in one call by matching serial number and tenant. Lookups return only rows of the given tenant
 * that are in status _1 and have a zero logic-deleted flag.
 */
package com.taldevik.xcomponent.xstandardflow.domain.repository;

import com.google.common.collect.Lists;
import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.dict.BillStatus;
import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.dict.ProcessStatus;
import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.entity.BillUploadSource;
import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.meta.EntityMeta;
import com.xforceplus.ultraman.extensions.business.service.BusinessFacade;
import com.xforceplus.ultraman.metadata.domain.vo.dto.ConditionOp;
import com.xforceplus.ultraman.metadata.entity.IEntityClass;
import com.xforceplus.ultraman.metadata.helper.RequestBuilder;
import com.xforceplus.ultraman.sdk.core.rel.legacy.ExpFactory;
import com.xforceplus.ultraman.sdk.core.rel.legacy.ExpRel;
import com.taldevik.xcomponent.xstandardflow.domain.constant.XStandardFlowConstant;

import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class BillUploadSourceDao {
    private final BusinessFacade businessFacade;

    /**
     * 自营销货清单表数据入库
     *
     * @param billUploadSourceList 自营销货清单
     * @return 自营销货清单表数据入库条数
     */
    public int batchInsert(List<BillUploadSource> billUploadSourceList) {
        // A null or empty list returns 0 without loading the entity class or calling the facade.
        if (CollectionUtils.isEmpty(billUploadSourceList)) {
            return 0;
        }
        final IEntityClass entityClass = businessFacade.load(EntityMeta.BillUploadSource.code());
        // Each source is converted to its map in list order and sent in a single createMulti call.
        // The int that call yields is returned as the inserted count.
        return businessFacade.createMulti(
                entityClass,
                billUploadSourceList.stream()
                        .map(BillUploadSource::toOQSMap)
                        .collect(Collectors.toList())
        );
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
        final IEntityClass entityClass = businessFacade.load(EntityMeta.BillUploadSource.code());

        final BillUploadSource billUploadSource = new BillUploadSource();
        billUploadSource.setProcessStatus(processStatus.getCode());
        // The message is cut to at most 450 characters, and a null message stays null.
        billUploadSource.setProcessMessage(StringUtils.substring(processMessage, 0, 450));

        // Matches the rows that share this serial number within the tenant, bounded by the first
        // page of BILL_UPLOAD_MAX_SIZE rows.
        final ExpRel expRel = ExpFactory.createFrom((new RequestBuilder())
                .field(EntityMeta.BillUploadSource.SERIAL_NO.code(), ConditionOp.eq, serialNo)
                .field(EntityMeta.BillUploadSource.TENANT_ID.code(), ConditionOp.eq, tenantId)
                .pageNo(1)
                .pageSize(XStandardFlowConstant.BILL_UPLOAD_MAX_SIZE)
                .build());

        businessFacade.updateByCondition(entityClass, billUploadSource.toOQSMap(), expRel);
    }

    /**
     * 根据销售账单编号列表和租户号，查询状态正常且未逻辑删除的自营销货清单
     *
     * @param salesbillNoList 销售账单编号列表
     * @param tenantId        租户号
     * @return 自营销货清单
     */
    public List<BillUploadSource> queryNormalBillUploadSourceList(List<String> salesbillNoList, Long tenantId) {

        // A null or empty list returns a new, mutable, empty list, so callers never receive null
        // and no query with an empty in-list is sent.
        if (CollectionUtils.isEmpty(salesbillNoList)){
            return Lists.newArrayList();
        }

        final IEntityClass entityClass = businessFacade.load(EntityMeta.BillUploadSource.code());
        // Each row must match one of the given bill numbers, the tenant, status _1 and a zero
        // logic-deleted flag. The page size is twice the number of bill numbers, so 5 numbers give
        // one page of 10 rows, and rows beyond that first page are not returned.
        final ExpRel expRel = ExpFactory.createFrom(
                (new RequestBuilder())
                        .field(EntityMeta.BillUploadSource.SALESBILL_NO.code(), ConditionOp.in, salesbillNoList)
                        .field(EntityMeta.BillUploadSource.TENANT_ID.code(), ConditionOp.eq, tenantId)
                        .field(EntityMeta.BillUploadSource.STATUS.code(), ConditionOp.eq, BillStatus._1.getCode())
                        .field(EntityMeta.BillUploadSource.LOGIC_DELETED_FLAG.code(), ConditionOp.eq, 0L)
                        .pageNo(1)
                        .pageSize(salesbillNoList.size() * 2)
                        .build()
        );

        // Each returned row's record is copied into a BillUploadSource in the facade's order; no
        // matches give an empty list.
        return businessFacade.findByCondition(entityClass, expRel).getRows().stream()
                .map(r -> r.getRecord().into(BillUploadSource.class))
                .collect(Collectors.toList());

    }
}
