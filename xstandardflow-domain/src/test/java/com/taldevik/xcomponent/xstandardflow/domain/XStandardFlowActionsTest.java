/*
 * Drives the standard-flow actions the way the flow host would. Each test acts as a logged-in
 * user, calls the insert actions that store a request and its source rows, then the update actions
 * that mark them with a process status and a message. Results are maps whose code is the string 1
 * on success, or an ErrorCode code otherwise. Stored entities are read back through
 * BusinessFacade. Each stored message body or header is a key under which the message JSON was
 * written to the object store, and it is downloaded again through OssService.
 */
package com.taldevik.xcomponent.xstandardflow.domain;

import com.alibaba.fastjson.JSON;
import com.taldevik.xcomponent.stubs.oss.OssStubServer;
import com.taldevik.xcomponent.stubs.ultraman.RecordingAutomaticService;
import com.taldevik.xcomponent.stubs.ultraman.RecordingAutomaticService.Invocation;
import com.taldevik.xcomponent.xstandardflow.domain.action.BillAsyncUploadAction;
import com.taldevik.xcomponent.xstandardflow.domain.action.billdelivery.InsertBillDeliveryRequestAction;
import com.taldevik.xcomponent.xstandardflow.domain.action.billdelivery.InsertOrUpdateBillDeliverySourceAction;
import com.taldevik.xcomponent.xstandardflow.domain.action.billdelivery.UpdateBillDeliveryRequestAction;
import com.taldevik.xcomponent.xstandardflow.domain.action.billupload.InsertBillUploadRequestAction;
import com.taldevik.xcomponent.xstandardflow.domain.action.billupload.InsertBillUploadSourceAction;
import com.taldevik.xcomponent.xstandardflow.domain.action.billupload.UpdateBillUploadRequestAction;
import com.taldevik.xcomponent.xstandardflow.domain.action.billupload.UpdateBillUploadSourceAction;
import com.taldevik.xcomponent.xstandardflow.domain.action.invoicedelivery.InsertInvoiceDeliveryRequestAction;
import com.taldevik.xcomponent.xstandardflow.domain.action.invoicedelivery.InsertOrUpdateInvoiceDeliverySourceAction;
import com.taldevik.xcomponent.xstandardflow.domain.action.invoicedelivery.UpdateInvoiceDeliveryRequestAction;
import com.taldevik.xcomponent.xstandardflow.domain.action.orderquery.InsertOrderQueryRequestAction;
import com.taldevik.xcomponent.xstandardflow.domain.action.orderquery.UpdateOrderQueryRequestAction;
import com.taldevik.xcomponent.xstandardflow.domain.enums.XStandardFlowStringKeys;
import com.taldevik.xcomponent.xstandardflow.oss.service.OssService;
import com.xforceplus.tech.base.core.context.ContextService;
import com.xforceplus.tenant.security.core.context.UserInfoHolder;
import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.dict.ErrorCode;
import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.dict.ProcessStatus;
import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.entity.BillDeliveryRequest;
import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.entity.BillDeliverySource;
import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.entity.BillUploadRequest;
import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.entity.BillUploadSource;
import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.entity.InvoiceDeliveryRequest;
import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.entity.InvoiceDeliverySource;
import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.entity.OrderQueryRequest;
import com.xforceplus.ultraman.app.productstandardbizflowt.metadata.meta.EntityMeta;
import com.xforceplus.ultraman.extensions.business.service.BusinessFacade;
import com.xforceplus.ultraman.flows.automaticflow.api.IAutomaticService;
import com.xforceplus.ultraman.metadata.domain.vo.dto.ConditionOp;
import com.xforceplus.ultraman.metadata.helper.RequestBuilder;
import com.xforceplus.ultraman.sdk.core.rel.legacy.ExpFactory;

import java.io.InputStream;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

/**
 * 以宿主（平台替身）的方式按流程顺序调用各 Action：先设置当前用户，再依次调用。
 */
@SpringBootTest(classes = XStandardFlowActionsTest.App.class)
class XStandardFlowActionsTest {

    /**
     * Started while the class loads, before the Spring context is built, so the port is already
     * known when the dynamic properties are resolved. start(0) leaves the port to be read through
     * getPort.
     */
    private static final OssStubServer OSS = OssStubServer.start(0);
    /**
     * Shared by the main context and the one built in ossFailureAnswersNetError. The internal
     * endpoint is left out so that each context can point it at a different port.
     */
    private static final String[] OSS_PROPERTIES = {
            "xstandardflow.oss.enable=aliyun",
            "xstandardflow.oss.aliyun.bucket-name=xstandardflow",
            "xstandardflow.oss.aliyun.protocol=http",
            "xstandardflow.oss.aliyun.access-id=id",
            "xstandardflow.oss.aliyun.access-key=key"};

    @EnableAutoConfiguration
    static class App {
    }

    @DynamicPropertySource
    static void oss(DynamicPropertyRegistry registry) {
        for (String property : OSS_PROPERTIES) {
            // Splits each entry at its '=' so the name becomes the key and the text after it the
            // value; bucket-name=xstandardflow, for example, gives the value xstandardflow. Values
            // must therefore contain no '='.
            registry.add(property.split("=")[0], () -> property.split("=")[1]);
        }
        // The endpoint is host:port without a scheme; the scheme comes from the separate protocol
        // entry.
        registry.add("xstandardflow.oss.aliyun.endpoint-internal", () -> "127.0.0.1:" + OSS.getPort());
    }

    @AfterAll
    static void stopOss() {
        OSS.stop();
    }

    @Autowired
    private ConfigurableApplicationContext context;
    @Autowired
    private BusinessFacade businessFacade;
    /**
     * Reads values that the actions keep in the flow context, such as the bill upload serial
     * number.
     */
    @Autowired
    private ContextService contextService;
    @Autowired
    private OssService ossService;

    /**
     * Runs before each test because one test switches to user 8. User 7 then appears as the tenant
     * segment of bill upload message keys.
     */
    @BeforeEach
    void login() {
        UserInfoHolder.put(new UserInfoHolder.User(7L));
    }

    @Test
    void billUploadStoresRequestAndSourcesThenMarksThemByTheFlowsSerialNo() throws Exception {
        Map<String, Object> request = Map.of("source", "POS",
                "bizOrderUploadData", List.of(Map.of("bizOrderNo", "B1"), Map.of("bizOrderNo", "B2")));

        // The update calls take only a status code and a message. The rows they mark are then
        // found by the serial number held in the flow context, so they depend on the inserts above
        // having run first.
        assertSuccess(bean(InsertBillUploadRequestAction.class).insertBillUploadRequest(request));
        assertSuccess(bean(InsertBillUploadSourceAction.class).insertBillUploadSource(request));
        bean(UpdateBillUploadSourceAction.class).updateBillUploadSource("1", "ok");
        bean(UpdateBillUploadRequestAction.class).updateBillUploadRequest("1", "ok");

        String serialNo = contextService.get(XStandardFlowStringKeys.BILL_UPLOAD_SERIAL_NO);
        List<BillUploadRequest> requests = find(EntityMeta.BillUploadRequest.code(), BillUploadRequest.class, "serial_no", serialNo);
        assertThat(requests).singleElement().satisfies(r -> {
            // Status code 1 passed to the update ends as ProcessStatus SUCCESSFUL; the last test
            // shows 0 ending as FAILED.
            assertThat(r.getProcessStatus()).isEqualTo(ProcessStatus.SUCCESSFUL.getCode());
            assertThat(r.getProcessMessage()).isEqualTo("ok");
        });
        assertOssMessage(requests.get(0).getMessageBody(), "billUploadRequest", "7", request);

        List<BillUploadSource> sources = find(EntityMeta.BillUploadSource.code(), BillUploadSource.class, "serial_no", serialNo);
        assertThat(sources).extracting(BillUploadSource::getSalesbillNo).containsExactlyInAnyOrder("B1", "B2");
        assertThat(sources).allSatisfy(s -> {
            assertThat(s.getStatus()).isEqualTo("1");
            assertThat(s.getSource()).isEqualTo("POS");
            assertThat(s.getLogicDeletedFlag()).isZero();
            assertThat(s.getProcessStatus()).isEqualTo(ProcessStatus.SUCCESSFUL.getCode());
        });
        // Each source row stores the whole request map, not only its own bill, under the module
        // billUploadSource.
        assertOssMessage(sources.get(0).getMessageBody(), "billUploadSource", "7", request);
    }

    @Test
    void billUploadRejectsBillsAlreadyUploadedAndAnEmptyList() {
        Map<String, Object> first = Map.of("bizOrderUploadData", List.of(Map.of("bizOrderNo", "D1")));
        bean(InsertBillUploadRequestAction.class).insertBillUploadRequest(first);
        assertSuccess(bean(InsertBillUploadSourceAction.class).insertBillUploadSource(first));

        Map<String, Object> again = Map.of("bizOrderUploadData", List.of(Map.of("bizOrderNo", "D1"), Map.of("bizOrderNo", "D2")));
        bean(InsertBillUploadRequestAction.class).insertBillUploadRequest(again);
        // D1 already exists for tenant 7, so the whole second batch is refused. The answer names
        // D1 only, and D2 is not written either.
        Map<String, Object> duplicate = bean(InsertBillUploadSourceAction.class).insertBillUploadSource(again);
        assertThat(duplicate.get("code")).isEqualTo(ErrorCode.DATA_DUPLICATE.getCode());
        assertThat((String) duplicate.get("message")).contains("D1").doesNotContain("D2");
        assertThat(find(EntityMeta.BillUploadSource.code(), BillUploadSource.class, "salesbill_no", "D2")).isEmpty();

        // 其他租户的同号业务单不算重复
        UserInfoHolder.put(new UserInfoHolder.User(8L));
        assertSuccess(bean(InsertBillUploadSourceAction.class).insertBillUploadSource(first));

        // An empty bill list is answered with PARAM_ERROR; this call still runs as user 8.
        Map<String, Object> empty = bean(InsertBillUploadSourceAction.class).insertBillUploadSource(Map.of("bizOrderUploadData", List.of()));
        assertThat(empty.get("code")).isEqualTo(ErrorCode.PARAM_ERROR.getCode());
        assertThat(empty.get("message")).isEqualTo("参数错误：业务单集合为空");
    }

    @Test
    void ossFailureAnswersNetError() {
        // Builds a second, non-web context whose internal endpoint is port 1, where nothing
        // listens, so storing the message fails. try-with-resources closes this context.
        try (ConfigurableApplicationContext down = new SpringApplicationBuilder(App.class).web(WebApplicationType.NONE)
                .properties(OSS_PROPERTIES).properties("xstandardflow.oss.aliyun.endpoint-internal=127.0.0.1:1").run()) {
            Map<String, Object> result = down.getBean(InsertBillUploadRequestAction.class)
                    .insertBillUploadRequest(Map.of("bizOrderUploadData", List.of(Map.of("bizOrderNo", "N1"))));
            // A failed upload to the store is reported as NET_ERROR in the result, and no
            // exception reaches the caller.
            assertThat(result.get("code")).isEqualTo(ErrorCode.NET_ERROR.getCode());
        }
    }

    @Test
    void billAsyncUploadInvokesTheBillUploadFlow() {
        Map<String, Object> request = Map.of("bizOrderUploadData", List.of(Map.of("bizOrderNo", "A1")));
        assertSuccess(bean(BillAsyncUploadAction.class).billAsyncUpload(request));
        // The IAutomaticService bean here records its invocations. The async action must have
        // started the billUpload flow with a request map equal to the one passed in.
        assertThat(((RecordingAutomaticService) bean(IAutomaticService.class)).getInvocations())
                .contains(new Invocation("billUpload", request));
    }

    @Test
    void billDeliveryInsertsThenUpdatesTheSameBill() throws Exception {
        Map<String, Object> header = Map.of("sellerGroupId", "G1", "eventType", "CREATE");
        Map<String, Object> body = Map.of("code", "S", "result", Map.of("bizorder", bill("1", "0")));
        Map<String, Object> request = Map.of("header", header, "body", body);
        // The source is stored before the request. The request row is found below through
        // bill_source_id, which holds the source's id.
        assertSuccess(bean(InsertOrUpdateBillDeliverySourceAction.class).insertOrUpdateBillDeliverySource(request));
        assertSuccess(bean(InsertBillDeliveryRequestAction.class).insertBillDeliveryRequest(request));
        bean(UpdateBillDeliveryRequestAction.class).updateBillDeliveryRequest("1", "ok");

        BillDeliverySource source = find(EntityMeta.BillDeliverySource.code(), BillDeliverySource.class, "salesbill_no", "DL1").get(0);
        // makeoutStatus is taken from the bill's issuedStatus 0.
        assertThat(source.getMakeoutStatus()).isEqualTo("0");
        BillDeliveryRequest deliveryRequest = find(EntityMeta.BillDeliveryRequest.code(), BillDeliveryRequest.class,
                "bill_source_id", source.getId()).get(0);
        // messageType comes from the header's eventType and messageStatus from the body's code.
        // sellerGroupId G1 is the tenant segment of both message keys.
        assertThat(deliveryRequest.getMessageType()).isEqualTo("CREATE");
        assertThat(deliveryRequest.getMessageStatus()).isEqualTo("S");
        assertThat(deliveryRequest.getProcessStatus()).isEqualTo(ProcessStatus.SUCCESSFUL.getCode());
        assertOssMessage(deliveryRequest.getMessageHeader(), "billDeliveryRequestHeader", "G1", header);
        assertOssMessage(deliveryRequest.getMessageBody(), "billDeliveryRequestBody", "G1", body);

        // Delivering bill number DL1 again updates the existing row in place and keeps its id.
        deliver(bill("1", "1"));
        assertThat(find(EntityMeta.BillDeliverySource.code(), BillDeliverySource.class, "salesbill_no", "DL1"))
                .singleElement().satisfies(s -> {
                    assertThat(s.getId()).isEqualTo(source.getId());
                    assertThat(s.getMakeoutStatus()).isEqualTo("1");
                    assertThat(s.getLogicDeletedFlag()).isZero();
                });

        // A bill status of 0 logically deletes the row: the flag becomes positive, yet the row is
        // still found by its bill number.
        deliver(bill("0", "1"));
        assertThat(find(EntityMeta.BillDeliverySource.code(), BillDeliverySource.class, "salesbill_no", "DL1"))
                .singleElement().satisfies(s -> {
                    assertThat(s.getStatus()).isEqualTo("0");
                    assertThat(s.getLogicDeletedFlag()).isPositive();
                });

        // A body whose result holds no bizorder is answered with PARAM_ERROR.
        Map<String, Object> noBill = bean(InsertOrUpdateBillDeliverySourceAction.class)
                .insertOrUpdateBillDeliverySource(Map.of("body", Map.of("result", Map.of())));
        assertThat(noBill.get("code")).isEqualTo(ErrorCode.PARAM_ERROR.getCode());
    }

    @Test
    void invoiceDeliveryInsertsThenUpdatesByAllElectricNoOrByNoAndCode() throws Exception {
        // issuerGroupId I1 is the tenant segment of the invoice message keys.
        Map<String, Object> header = Map.of("issuerGroupId", "I1");
        Map<String, Object> body = Map.of("invoiceMain", invoice("E1", "", "", "1", "0"));
        Map<String, Object> request = Map.of("header", header, "body", body);
        // Its result is not checked; only the rows it leaves behind are.
        bean(InsertOrUpdateInvoiceDeliverySourceAction.class).insertOrUpdateInvoiceDeliverySource(request);
        assertSuccess(bean(InsertInvoiceDeliveryRequestAction.class).insertInvoiceDeliveryRequest(request));
        // Status 0 ends as FAILED, and the given message is kept.
        bean(UpdateInvoiceDeliveryRequestAction.class).updateInvoiceDeliveryRequest("0", "rejected");

        InvoiceDeliverySource source = find(EntityMeta.InvoiceDeliverySource.code(), InvoiceDeliverySource.class,
                "all_electric_invoice_no", "E1").get(0);
        InvoiceDeliveryRequest deliveryRequest = find(EntityMeta.InvoiceDeliveryRequest.code(), InvoiceDeliveryRequest.class,
                "invoice_source_id", source.getId()).get(0);
        assertThat(deliveryRequest.getProcessStatus()).isEqualTo(ProcessStatus.FAILED.getCode());
        assertThat(deliveryRequest.getProcessMessage()).isEqualTo("rejected");
        assertOssMessage(deliveryRequest.getMessageHeader(), "invoiceDeliveryRequestHeader", "I1", header);
        assertOssMessage(deliveryRequest.getMessageBody(), "invoiceDeliveryRequestBody", "I1", body);

        // 同一全电发票号码再次下发：更新，发票号码与代码不同也不影响
        invoiceDelivery(invoice("E1", "X", "Y", "2", "1"));
        assertThat(find(EntityMeta.InvoiceDeliverySource.code(), InvoiceDeliverySource.class, "all_electric_invoice_no", "E1"))
                .singleElement().satisfies(s -> {
                    assertThat(s.getId()).isEqualTo(source.getId());
                    assertThat(s.getStatus()).isEqualTo("2");
                    assertThat(s.getRedFlag()).isEqualTo("1");
                });

        // 无全电发票号码：按发票号码与代码
        invoiceDelivery(invoice("", "N1", "C1", "1", "0"));
        // The same invoice number with a different code counts as a new invoice.
        invoiceDelivery(invoice("", "N1", "C2", "1", "0"));
        // Matches the first N1/C1 row and updates it, so two rows remain: C1 with status 3 and C2
        // with status 1.
        invoiceDelivery(invoice("", "N1", "C1", "3", "1"));
        assertThat(find(EntityMeta.InvoiceDeliverySource.code(), InvoiceDeliverySource.class, "invoice_no", "N1"))
                .extracting(InvoiceDeliverySource::getInvoiceCode, InvoiceDeliverySource::getStatus)
                .containsExactlyInAnyOrder(tuple("C1", "3"), tuple("C2", "1"));
    }

    @Test
    void orderQueryStoresTheRequestAndMarksItByCode() throws Exception {
        // groupFlag Q1 in the header is the tenant segment of the message key.
        Map<String, Object> request = Map.of("header", Map.of("groupFlag", "Q1"), "body", Map.of("orderNo", "O1"));
        assertSuccess(bean(InsertOrderQueryRequestAction.class).insertOrderQueryRequest(request));
        bean(UpdateOrderQueryRequestAction.class).updateOrderQueryRequest("1", "found");
        OrderQueryRequest stored = find(EntityMeta.OrderQueryRequest.code(), OrderQueryRequest.class, "order_no", "O1").get(0);
        assertThat(stored.getProcessStatus()).isEqualTo(ProcessStatus.SUCCESSFUL.getCode());
        assertOssMessage(stored.getMessageBody(), "orderQueryRequest", "Q1", request);

        // Without groupFlag the tenant segment of the key becomes 0, as the check on O2 below
        // shows, and the following update marks O2.
        bean(InsertOrderQueryRequestAction.class).insertOrderQueryRequest(Map.of("header", Map.of(), "body", Map.of("orderNo", "O2")));
        bean(UpdateOrderQueryRequestAction.class).updateOrderQueryRequest("0", "not found");
        assertThat(find(EntityMeta.OrderQueryRequest.code(), OrderQueryRequest.class, "order_no", "O2"))
                .singleElement().satisfies(r -> {
                    assertThat(r.getProcessStatus()).isEqualTo(ProcessStatus.FAILED.getCode());
                    assertThat(r.getMessageBody()).contains("/orderQueryRequest/0/");
                });
    }

    private void deliver(Map<String, Object> bill) {
        // Wraps one bill with an empty header and expects success.
        Map<String, Object> request = Map.of("header", Map.of(), "body", Map.of("result", Map.of("bizorder", bill)));
        assertSuccess(bean(InsertOrUpdateBillDeliverySourceAction.class).insertOrUpdateBillDeliverySource(request));
    }

    private void invoiceDelivery(Map<String, Object> invoiceMain) {
        // Unlike deliver, this helper does not assert the result.
        bean(InsertOrUpdateInvoiceDeliverySourceAction.class)
                .insertOrUpdateInvoiceDeliverySource(Map.of("header", Map.of(), "body", Map.of("invoiceMain", invoiceMain)));
    }

    private static Map<String, Object> bill(String status, String issuedStatus) {
        // Every bill uses number DL1, so repeated deliveries reach the same row.
        return Map.of("bizOrderNo", "DL1", "status", status, "issuedStatus", issuedStatus);
    }

    private static Map<String, Object> invoice(String allElectricNo, String no, String code, String status, String redFlag) {
        return Map.of("allElectricInvoiceNo", allElectricNo, "invoiceNo", no, "invoiceCode", code, "status", status, "redFlag", redFlag);
    }

    private <T> T bean(Class<T> type) {
        return context.getBean(type);
    }

    private static void assertSuccess(Map<String, Object> result) {
        // Success is the string 1 under the key code.
        assertThat(result).containsEntry("code", "1");
    }

    private <T> List<T> find(String entityCode, Class<T> type, String fieldCode, Object value) {
        // Loads the entity by its code and runs one equality condition on the first page of 100
        // rows, converting each record into the given type. Any matches beyond 100 are not
        // returned.
        return businessFacade.findByCondition(businessFacade.load(entityCode), ExpFactory.createFrom(
                        new RequestBuilder().field(fieldCode, ConditionOp.eq, value).pageNo(1).pageSize(100).build()))
                .getRows().stream().map(r -> r.getRecord().into(type)).toList();
    }

    /** 消息存于 OSS 的 xstandardflow/{yyyyMM}/{模块}/{租户}/{md5}.json，内容为消息的 JSON */
    private void assertOssMessage(String key, String module, String tenant, Object message) throws Exception {
        // The month is taken from today's date, so the check expects the message to have been
        // stored in the current month.
        String yearMonth = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyyMM"));
        assertThat(key).matches("xstandardflow/" + yearMonth + "/" + module + "/" + tenant + "/[0-9a-f]{32}\\.json");
        try (InputStream in = ossService.downloadFileInputStreamByOssKey(key)) {
            byte[] stored = in.readAllBytes();
            // The file name must equal the MD5 hex of the stored bytes, so the key depends only on
            // the content.
            assertThat(key).endsWith("/" + DigestUtils.md5Hex(stored) + ".json");
            // Compares parsed JSON, so key order and whitespace in the stored file do not matter.
            assertThat(JSON.parse(stored)).isEqualTo(JSON.toJSON(message));
        }
    }
}
