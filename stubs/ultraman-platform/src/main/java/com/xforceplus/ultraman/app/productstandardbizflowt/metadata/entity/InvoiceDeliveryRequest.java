// Stand-in for the ultraman platform's generated app metadata (stubs/ultraman-platform): entity InvoiceDeliveryRequest, only the fields used.
package com.xforceplus.ultraman.app.productstandardbizflowt.metadata.entity;

import com.taldevik.xcomponent.stubs.ultraman.EntityMaps;

import java.time.LocalDateTime;
import java.util.Map;

import lombok.Data;

@Data
public class InvoiceDeliveryRequest {
    private Long id;
    private Long invoiceSourceId;
    private String messageHeader;
    private String messageBody;
    private Long retryTimes;
    private LocalDateTime nextRetryTime;
    private String processStatus;
    private String processMessage;

    public Map<String, Object> toOQSMap() {
        return EntityMaps.toMap(this);
    }
}
