// Stand-in for the ultraman platform's generated app metadata (stubs/ultraman-platform): DTO InvoiceDeliveryHeaderDto, only the fields used.
package com.xforceplus.ultraman.app.productstandardbizflowt.metadata.dto;

import lombok.Data;

@Data
public class InvoiceDeliveryHeaderDto {
    private String issuerGroupId;
}
