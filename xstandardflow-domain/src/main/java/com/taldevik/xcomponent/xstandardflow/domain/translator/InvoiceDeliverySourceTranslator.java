package com.taldevik.xcomponent.xstandardflow.domain.translator;

import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.dto.InvoiceDeliveryInvoiceMainDto;
import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.entity.InvoiceDeliverySource;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;

/**
 * 发票下发贴源表转换
 *
 */
@Mapper(componentModel = "spring")
public interface InvoiceDeliverySourceTranslator {

    /**
     * 由下发的发票主信息生成发票下发贴源表记录
     *
     * @param invoiceMain 下发的发票主信息
     * @return 发票下发贴源表记录
     */
    @Mapping(target = "id", ignore = true)
    InvoiceDeliverySource toInvoiceDeliverySource(InvoiceDeliveryInvoiceMainDto invoiceMain);
}
