// Stand-in for the ultraman platform's generated app metadata (stubs/ultraman-platform): DTO BillDeliveryBillDto, only the fields used.
package com.xforceplus.ultraman.app.productstandardbizflowt.metadata.dto;

import lombok.Data;

@Data
public class BillDeliveryBillDto {
    private String bizOrderNo;
    private String status;
    private String issuedStatus;
}
