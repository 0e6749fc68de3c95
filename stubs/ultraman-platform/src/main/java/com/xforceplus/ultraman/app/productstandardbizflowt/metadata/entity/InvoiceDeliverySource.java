// Stand-in for the ultraman platform's generated app metadata (stubs/ultraman-platform): entity InvoiceDeliverySource, only the fields used.
package com.xforceplus.ultraman.app.productstandardbizflowt.metadata.entity;

import com.taldevik.xcomponent.stubs.ultraman.EntityMaps;

import java.util.Map;

import lombok.Data;

@Data
public class InvoiceDeliverySource {
    private Long id;
    private String invoiceNo;
    private String invoiceCode;
    private String allElectricInvoiceNo;
    private String status;
    private String redFlag;

    public Map<String, Object> toOQSMap() {
        return EntityMaps.toMap(this);
    }
}
