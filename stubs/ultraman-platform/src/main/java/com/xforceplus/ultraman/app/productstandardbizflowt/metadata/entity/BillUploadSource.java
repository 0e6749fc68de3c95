// Stand-in for the ultraman platform's generated app metadata (stubs/ultraman-platform): entity BillUploadSource, only the fields used.
package com.xforceplus.ultraman.app.productstandardbizflowt.metadata.entity;

import com.taldevik.xcomponent.stubs.ultraman.EntityMaps;

import java.time.LocalDateTime;
import java.util.Map;

import lombok.Data;

@Data
public class BillUploadSource {
    private Long id;
    private String serialNo;
    private String salesbillNo;
    private String status;
    private String source;
    private String messageBody;
    private Long isSync;
    private Long retryTimes;
    private LocalDateTime nextRetryTime;
    private String processStatus;
    private String processMessage;
    private Long logicDeletedFlag;

    public Map<String, Object> toOQSMap() {
        return EntityMaps.toMap(this);
    }
}
