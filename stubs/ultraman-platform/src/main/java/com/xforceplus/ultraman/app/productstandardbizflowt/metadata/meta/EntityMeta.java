// Stand-in for the ultraman platform's generated app metadata (stubs/ultraman-platform): entity codes and the field codes used.
package com.xforceplus.ultraman.app.productstandardbizflowt.metadata.meta;

public class EntityMeta {

    public record Field(String code) {
    }

    public static class BillUploadRequest {
        public static final Field SERIAL_NO = new Field("serial_no");
        public static final Field TENANT_ID = new Field("tenant_id");

        public static String code() {
            return "billUploadRequest";
        }
    }

    public static class BillUploadSource {
        public static final Field SERIAL_NO = new Field("serial_no");
        public static final Field TENANT_ID = new Field("tenant_id");
        public static final Field SALESBILL_NO = new Field("salesbill_no");
        public static final Field STATUS = new Field("status");
        public static final Field LOGIC_DELETED_FLAG = new Field("logic_deleted_flag");

        public static String code() {
            return "billUploadSource";
        }
    }

    public static class BillDeliveryRequest {
        public static String code() {
            return "billDeliveryRequest";
        }
    }

    public static class BillDeliverySource {
        public static final Field SALESBILL_NO = new Field("salesbill_no");
        public static final Field STATUS = new Field("status");
        public static final Field LOGIC_DELETED_FLAG = new Field("logic_deleted_flag");

        public static String code() {
            return "billDeliverySource";
        }
    }

    public static class InvoiceDeliveryRequest {
        public static String code() {
            return "invoiceDeliveryRequest";
        }
    }

    public static class InvoiceDeliverySource {
        public static final Field INVOICE_NO = new Field("invoice_no");
        public static final Field INVOICE_CODE = new Field("invoice_code");
        public static final Field ALL_ELECTRIC_INVOICE_NO = new Field("all_electric_invoice_no");

        public static String code() {
            return "invoiceDeliverySource";
        }
    }

    public static class OrderQueryRequest {
        public static String code() {
            return "orderQueryRequest";
        }
    }

    public static class BillUploadRequestDto {
        public static final Field BIZORDERUPLOADDATA = new Field("bizOrderUploadData");
        public static final Field SOURCE = new Field("source");
    }

    public static class BillUploadBillDto {
        public static final Field BIZORDERNO = new Field("bizOrderNo");
    }

    public static class BillDeliveryDto {
        public static final Field HEADER = new Field("header");
        public static final Field BODY = new Field("body");
    }

    public static class InvoiceDeliveryDto {
        public static final Field HEADER = new Field("header");
        public static final Field BODY = new Field("body");
    }

    public static class OrderQueryDto {
        public static final Field HEADER = new Field("header");
        public static final Field BODY = new Field("body");
    }
}
