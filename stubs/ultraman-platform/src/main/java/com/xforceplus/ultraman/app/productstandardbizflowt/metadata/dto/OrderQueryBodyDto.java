// Stand-in for the ultraman platform's generated app metadata (stubs/ultraman-platform): DTO OrderQueryBodyDto, only the fields used.
package com.xforceplus.ultraman.app.productstandardbizflowt.metadata.dto;

import lombok.Data;

@Data
public class OrderQueryBodyDto {
    private String orderNo;
}
