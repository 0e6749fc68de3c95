// Stand-in for the ultraman platform's generated app metadata (stubs/ultraman-platform): DTO InvoiceDeliveryInvoiceMainDto, only the fields used.
package com.xforceplus.ultraman.app.productstandardbizflowt.metadata.dto;

import lombok.Data;

@Data
public class InvoiceDeliveryInvoiceMainDto {
    private String invoiceNo;
    private String invoiceCode;
    private String allElectricInvoiceNo;
    private String status;
    private String redFlag;
}
