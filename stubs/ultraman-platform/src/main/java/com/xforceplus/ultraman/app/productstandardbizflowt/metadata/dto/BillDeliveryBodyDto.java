// Stand-in for the ultraman platform's generated app metadata (stubs/ultraman-platform): DTO BillDeliveryBodyDto, only the fields used.
package com.xforceplus.ultraman.app.productstandardbizflowt.metadata.dto;

import lombok.Data;

@Data
public class BillDeliveryBodyDto {
    private String code;
    private BillDeliveryResultDto result;
}
