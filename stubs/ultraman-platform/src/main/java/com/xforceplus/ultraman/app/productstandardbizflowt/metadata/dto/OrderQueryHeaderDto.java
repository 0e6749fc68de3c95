// Stand-in for the ultraman platform's generated app metadata (stubs/ultraman-platform): DTO OrderQueryHeaderDto, only the fields used.
package com.xforceplus.ultraman.app.productstandardbizflowt.metadata.dto;

import lombok.Data;

@Data
public class OrderQueryHeaderDto {
    private String groupFlag;
}
