// Stand-in for the ultraman platform's generated app metadata (stubs/ultraman-platform): entity BillDeliverySource, only the fields used.
package com.xforceplus.ultraman.app.productstandardbizflowt.metadata.entity;

import com.taldevik.xcomponent.stubs.ultraman.EntityMaps;

import java.util.Map;

import lombok.Data;

@Data
public class BillDeliverySource {
    private Long id;
    private String salesbillNo;
    private String status;
    private String makeoutStatus;
    private Long logicDeletedFlag;

    public Map<String, Object> toOQSMap() {
        return EntityMaps.toMap(this);
    }
}
