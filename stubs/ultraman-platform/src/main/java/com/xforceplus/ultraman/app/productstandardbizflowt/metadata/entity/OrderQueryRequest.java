// Stand-in for the ultraman platform's generated app metadata (stubs/ultraman-platform): entity OrderQueryRequest, only the fields used.
package com.xforceplus.ultraman.app.productstandardbizflowt.metadata.entity;

import com.taldevik.xcomponent.stubs.ultraman.EntityMaps;

import java.util.Map;

import lombok.Data;

@Data
public class OrderQueryRequest {
    private Long id;
    private String orderNo;
    private String messageBody;
    private String processStatus;
    private String processMessage;

    public Map<String, Object> toOQSMap() {
        return EntityMaps.toMap(this);
    }
}
