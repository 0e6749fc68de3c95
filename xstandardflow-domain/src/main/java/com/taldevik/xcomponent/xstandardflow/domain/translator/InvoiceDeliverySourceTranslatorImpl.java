/*
 * Maps a delivered invoice's main data to a new source record as a Spring component. It copies
 * invoice number, invoice code, all-electric invoice number, status and red flag, and leaves id
 * untouched. A null input gives null, so callers must handle a null result.
 */
package com.taldevik.xcomponent.xstandardflow.domain.translator;

import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.dto.InvoiceDeliveryInvoiceMainDto;
import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.entity.InvoiceDeliverySource;

import org.springframework.stereotype.Component;

@Component
public class InvoiceDeliverySourceTranslatorImpl implements InvoiceDeliverySourceTranslator {

    @Override
    public InvoiceDeliverySource toInvoiceDeliverySource(InvoiceDeliveryInvoiceMainDto invoiceMain) {
        if ( invoiceMain == null ) {
            return null;
        }

        InvoiceDeliverySource invoiceDeliverySource = new InvoiceDeliverySource();

        invoiceDeliverySource.setInvoiceNo( invoiceMain.getInvoiceNo() );
        invoiceDeliverySource.setInvoiceCode( invoiceMain.getInvoiceCode() );
        invoiceDeliverySource.setAllElectricInvoiceNo( invoiceMain.getAllElectricInvoiceNo() );
        invoiceDeliverySource.setStatus( invoiceMain.getStatus() );
        invoiceDeliverySource.setRedFlag( invoiceMain.getRedFlag() );

        return invoiceDeliverySource;
    }
}
