// Stand-in for the ultraman platform's generated app metadata (stubs/ultraman-platform): entity BillDeliveryRequest, only the fields used.
package com.xforceplus.ultraman.app.productstandardbizflowt.metadata.entity;

import com.taldevik.xcomponent.stubs.ultraman.EntityMaps;

import java.time.LocalDateTime;
import java.util.Map;

import lombok.Data;

@Data
public class BillDeliveryRequest {
    private Long id;
    private Long billSourceId;
    private String messageHeader;
    private String messageBody;
    private String messageType;
    private String messageStatus;
    private Long retryTimes;
    private LocalDateTime nextRetryTime;
    private String processStatus;
    private String processMessage;

    public Map<String, Object> toOQSMap() {
        return EntityMaps.toMap(this);
    }
}
