/*
 * Stores and reads delivery-list source records through the shared BusinessFacade. Each method
 * first loads the entity class for the BillDeliverySource code, then creates, queries or updates
 * against it. A lookup by sales bill number returns at most one row, and only a row in status _1
 * whose logic-deleted flag is zero. An update to status _0 also stamps that flag with the current
 * time, which keeps such a record out of later lookups.
 */
package com.taldevik.xcomponent.xstandardflow.domain.repository;

import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.dict.BillStatus;
import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.entity.BillDeliverySource;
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
public class BillDeliverySourceDao {
    private final BusinessFacade businessFacade;

    /**
     * insert a record of BillDeliverySource, return inserted id.
     *
     * @param billDeliverySource 发票销货清单
     * @return id of BillDeliverySource
     */

    public long insert(BillDeliverySource billDeliverySource) {
        final IEntityClass entityClass = businessFacade.load(EntityMeta.BillDeliverySource.code());
        return businessFacade.create(entityClass, billDeliverySource.toOQSMap());
    }

    /**
     * 根据销售账单编号，查询一条状态正常的发票销货清单
     *
     * @param salesbillNo 销售账单编号
     * @return 发票销货清单
     */
    public Optional<BillDeliverySource> queryBySalesbillNo(String salesbillNo) {
        // A null, empty or whitespace-only number returns empty at once, without loading the
        // entity class or querying.
        if (StringUtils.isBlank(salesbillNo)) {
            return Optional.empty();
        }
        final IEntityClass entityClass = businessFacade.load(EntityMeta.BillDeliverySource.code());

        // Only the first page of ten rows is fetched. If several rows match, the first row the
        // facade returns is used and the rest are ignored.
        final ConditionQueryRequest requestBuilder = new RequestBuilder()
                .field(EntityMeta.BillDeliverySource.SALESBILL_NO.code(), ConditionOp.eq, salesbillNo)
                .field(EntityMeta.BillDeliverySource.STATUS.code(), ConditionOp.eq, BillStatus._1.getCode())
                .field(EntityMeta.BillDeliverySource.LOGIC_DELETED_FLAG.code(), ConditionOp.eq, 0L)
                .pageNo(1)
                .pageSize(10)
                .build();

        final ExpRel expRel = ExpFactory.createFrom(requestBuilder);

        final DataCollection<EntityInstance> result = businessFacade.findByCondition(entityClass, expRel);

        // Empty when no row matches; otherwise the first row's record is copied into a
        // BillDeliverySource.
        return result.getRows().stream().findFirst().map(r -> r.getRecord().into(BillDeliverySource.class));
    }

    /**
     * 根据id更新当前记录的状态和开票状态
     *
     * @param billSourceId   发票销货清单id
     * @param status         状态（0-无效、1-有效）
     * @param makeoutStatus  开票状态
     */
    public void updateStatusAndMakeoutStatus(Long billSourceId, String status, String makeoutStatus) {
        final IEntityClass entityClass = businessFacade.load(EntityMeta.BillDeliverySource.code());

        final BillDeliverySource billDeliverySource = new BillDeliverySource();
        billDeliverySource.setStatus(status);
        billDeliverySource.setMakeoutStatus(makeoutStatus);
        // Only status _0 stamps the flag, and for any other status the flag is not set on the
        // record. The stamp is epoch milliseconds, a non-zero value, so the row no longer matches
        // the zero-flag condition in queryBySalesbillNo.
        if (BillStatus._0.getCode().equals(status)){
            billDeliverySource.setLogicDeletedFlag(System.currentTimeMillis());
        }

        businessFacade.updateById(new EntityId(entityClass, billSourceId), billDeliverySource.toOQSMap());

    }


}
