/*
 * Checks that XStandardFlowOssConfiguration, given the aliyun properties, yields an OssService
 * that uploads, downloads, signs URLs and extracts keys against two local OssStubServer instances,
 * and yields no OssService when those properties are absent. One stub stands in for the internal
 * endpoint and the other for the external one. Each test can therefore tell which endpoint the
 * client used from the port in a signed URL and from which stub holds the object. The stubs are
 * static and shared by all tests: they start once before any test and stop after all of them.
 * aliyun() reads their ports, so it must only be called after startStubs has run.
 */
package com.taldevik.xcomponent.xstandardflow.oss;

import com.aliyun.oss.OSSException;
import com.taldevik.xcomponent.stubs.oss.OssStubServer;
import com.taldevik.xcomponent.xstandardflow.oss.configuration.XStandardFlowOssConfiguration;
import com.taldevik.xcomponent.xstandardflow.oss.exception.OssException;
import com.taldevik.xcomponent.xstandardflow.oss.service.OssService;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

class XStandardFlowOssConfigurationTest {

    /**
     * Holds non-ASCII text, so the byte comparisons also prove the content survives the round trip
     * unchanged as UTF-8.
     */
    private static final byte[] DATA = "{\"bill\":\"账单\"}".getBytes(StandardCharsets.UTF_8);

    /** 内网 endpoint 与外网 endpoint 各一个替身服务，以区分客户端走的是哪一个 */
    private static OssStubServer internal;
    private static OssStubServer external;

    /**
     * Each withPropertyValues call returns a new runner, so tests derive their own runners from
     * this base without changing it.
     */
    private final ApplicationContextRunner runner = new ApplicationContextRunner()
            .withUserConfiguration(XStandardFlowOssConfiguration.class);

    @BeforeAll
    static void startStubs() {
        // Port 0 is passed and the tests read the actual port back through getPort, so both stubs
        // must be up before any endpoint property string is built.
        internal = OssStubServer.start(0);
        external = OssStubServer.start(0);
    }

    @AfterAll
    static void stopStubs() {
        internal.stop();
        external.stop();
    }

    private ApplicationContextRunner aliyun(String... more) {
        // The base set points endpoint at the external stub and endpoint-internal at the internal
        // one, and leaves is-internal unset; the first test shows the internal endpoint is then
        // used. The pairs in more are added after these.
        return runner.withPropertyValues(
                "xstandardflow.oss.enable=aliyun",
                "xstandardflow.oss.aliyun.bucket-name=xstandardflow",
                "xstandardflow.oss.aliyun.protocol=http",
                "xstandardflow.oss.aliyun.endpoint=127.0.0.1:" + external.getPort(),
                "xstandardflow.oss.aliyun.endpoint-internal=127.0.0.1:" + internal.getPort(),
                "xstandardflow.oss.aliyun.access-id=id",
                "xstandardflow.oss.aliyun.access-key=key").withPropertyValues(more);
    }

    private static byte[] httpGet(String url) throws Exception {
        // HttpURLConnection throws FileNotFoundException from getInputStream on a 404, and the
        // public-endpoint test relies on that.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    void uploadDownloadAndSignedUrlThroughInternalEndpoint() {
        aliyun().run(context -> {
            OssService ossService = context.getBean(OssService.class);
            String key = "xstandardflow/202401/bill/t1/a.json";
            assertThat(ossService.uploadFileByInputStream(key, new ByteArrayInputStream(DATA))).isEqualTo(key);
            try (InputStream in = ossService.downloadFileInputStreamByOssKey(key)) {
                assertThat(in.readAllBytes()).isEqualTo(DATA);
            }
            String url = ossService.getOssUrlByKey(key, 1);
            // The signed URL is path style: the internal stub's host and port, then bucket
            // xstandardflow, then the key, then the signature query.
            assertThat(url).startsWith("http://127.0.0.1:" + internal.getPort() + "/xstandardflow/" + key + "?");
            // A plain GET of the signed URL, with no client credentials, must still return the
            // uploaded bytes.
            assertThat(httpGet(url)).isEqualTo(DATA);
        });
    }

    @Test
    void publicEndpointWhenNotInternal() {
        // Setting is-internal=false moves upload, download and signing onto the external stub.
        aliyun("xstandardflow.oss.aliyun.is-internal=false").run(context -> {
            OssService ossService = context.getBean(OssService.class);
            String key = "public/b.json";
            ossService.uploadFileByInputStream(key, new ByteArrayInputStream(DATA));
            try (InputStream in = ossService.downloadFileInputStreamByOssKey(key)) {
                assertThat(in.readAllBytes()).isEqualTo(DATA);
            }
            String url = ossService.getOssUrlByKey(key, 1);
            assertThat(url).startsWith("http://127.0.0.1:" + external.getPort() + "/");
            // The object exists only on the external stub, so a direct GET for the same path on
            // the internal stub gets a 404.
            assertThat(httpGet(url)).isEqualTo(DATA);
            // 内网替身上没有这个对象
            assertThatThrownBy(() -> httpGet("http://127.0.0.1:" + internal.getPort() + "/xstandardflow/" + key))
                    .isInstanceOf(FileNotFoundException.class);
        });
    }

    @Test
    void subOssKeyFromOssUrlGivesTheKeyOfASignedUrl() {
        aliyun().run(context -> {
            OssService ossService = context.getBean(OssService.class);
            String key = "xstandardflow/202401/bill/t1/账单 a.json";
            // The key holds Chinese characters and a space, so this checks that key extraction
            // undoes the encoding in the signed URL. The second assertion covers a domain-style
            // endpoint, where the bucket sits in the host name and the whole path is the key.
            assertThat(ossService.subOssKeyFromOssUrl(ossService.getOssUrlByKey(key, 1))).isEqualTo(key);
            // 域名 endpoint 时 bucket 在主机名中
            assertThat(ossService.subOssKeyFromOssUrl("https://xstandardflow.oss-cn-hangzhou.aliyuncs.com/"
                    + "xstandardflow/a.json?Expires=1&OSSAccessKeyId=id&Signature=s")).isEqualTo("xstandardflow/a.json");
        });
    }

    @Test
    void errors() {
        aliyun().run(context -> {
            OssService ossService = context.getBean(OssService.class);
            // A missing object reaches the caller as the SDK's OSSException with error code
            // NoSuchKey, not wrapped in the module's OssException.
            assertThatThrownBy(() -> ossService.downloadFileInputStreamByOssKey("never/uploaded.json"))
                    .isInstanceOfSatisfying(OSSException.class, e -> assertThat(e.getErrorCode()).isEqualTo("NoSuchKey"));
            // A URL of this shape, with no query part, is rejected with the module's own
            // OssException.
            assertThatThrownBy(() -> ossService.subOssKeyFromOssUrl("http://127.0.0.1/xstandardflow/a.json"))
                    .isInstanceOf(OssException.class);
        });
    }

    @Test
    void noOssServiceWithoutAliyunEnabled() {
        // With no xstandardflow.oss property the context still starts, but no OssService bean is
        // created.
        runner.run(context -> assertThat(context).hasNotFailed().doesNotHaveBean(OssService.class));
    }
}
