// Stand-in for the ultraman platform's generated app metadata (stubs/ultraman-platform): DTO InvoiceDeliveryBodyDto, only the fields used.
package com.xforceplus.ultraman.app.productstandardbizflowt.metadata.dto;

import lombok.Data;

@Data
public class InvoiceDeliveryBodyDto {
    private InvoiceDeliveryInvoiceMainDto invoiceMain;
}
