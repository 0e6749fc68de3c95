/*
 * Maps a delivered bill to a new source record as a Spring component. It copies bizOrderNo to
 * salesbillNo, issuedStatus to makeoutStatus and status to status, and sets logicDeletedFlag to 0.
 * id is never touched, and a null bill gives null.
 */
package com.taldevik.xcomponent.xstandardflow.domain.translator;

import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.dto.BillDeliveryBillDto;
import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.entity.BillDeliverySource;

import org.springframework.stereotype.Component;

@Component
public class BillDeliverySourceTranslatorImpl implements BillDeliverySourceTranslator {

    @Override
    public BillDeliverySource initBillDeliverySource(BillDeliveryBillDto bill) {
        if ( bill == null ) {
            return null;
        }

        BillDeliverySource billDeliverySource = new BillDeliverySource();

        billDeliverySource.setSalesbillNo( bill.getBizOrderNo() );
        billDeliverySource.setMakeoutStatus( bill.getIssuedStatus() );
        billDeliverySource.setStatus( bill.getStatus() );

        billDeliverySource.setLogicDeletedFlag( 0L );

        return billDeliverySource;
    }
}
