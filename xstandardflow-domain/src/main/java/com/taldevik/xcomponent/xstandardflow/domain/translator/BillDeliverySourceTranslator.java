/*
 * Declares a MapStruct mapper, registered as a Spring bean, that builds a bill delivery source
 * record from a delivered bill. bizOrderNo becomes salesbillNo and issuedStatus becomes
 * makeoutStatus, id is not mapped, and logicDeletedFlag is fixed at 0.
 */
package com.taldevik.xcomponent.xstandardflow.domain.translator;

import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.dto.BillDeliveryBillDto;
import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.entity.BillDeliverySource;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

/**
 * 业务单下发贴源表转换
 *
 */
@Mapper(componentModel = "spring")
public interface BillDeliverySourceTranslator {

    /**
     * 由下发的业务单生成业务单下发贴源表记录（未逻辑删除）
     *
     * @param bill 下发的业务单
     * @return 业务单下发贴源表记录
     */
    @Mappings({
            @Mapping(target = "id", ignore = true),
            @Mapping(target = "salesbillNo", source = "bizOrderNo"),
            @Mapping(target = "makeoutStatus", source = "issuedStatus"),
            @Mapping(target = "logicDeletedFlag", constant = "0L")
    })
    BillDeliverySource initBillDeliverySource(BillDeliveryBillDto bill);
}
