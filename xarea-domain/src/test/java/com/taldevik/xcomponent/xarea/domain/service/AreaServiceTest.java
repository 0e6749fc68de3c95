/*
 * Tests AreaService against a small area tree served over HTTP: a JDK HttpServer on a free local
 * port serves DATA, and each context test starts XareaAutoConfiguration with xarea.data pointing
 * at that server. The runner field reads the server's port, so serve() must run before any test
 * instance is built; the static @BeforeAll does this under JUnit's default per-method lifecycle.
 * The deprecated converters are checked on a plain AreaService with no context.
 */
package com.taldevik.xcomponent.xarea.domain.service;

import com.sun.net.httpserver.HttpServer;
import com.taldevik.xcomponent.xarea.domain.configuration.XareaAutoConfiguration;
import com.taldevik.xcomponent.xarea.domain.exception.AreaException;
import com.taldevik.xcomponent.xarea.domain.model.Area;
import com.taldevik.xcomponent.xarea.domain.service.model.CalcResult;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

class AreaServiceTest {

    /**
     * 北京市 has two districts, and only 海淀区 has a child: a township of type 2. That makes 东城区 the
     * case with no township data.
     */
    private static final String DATA = """
            {"北京市": {"name": "北京市", "levelNames": ["北京市"], "type": 1, "subAreaMap": {
              "海淀区": {"name": "海淀区", "levelNames": ["北京市", "海淀区"], "type": 1, "subAreaMap": {
                "中关村街道": {"name": "中关村街道", "levelNames": ["北京市", "海淀区", "中关村街道"], "type": 2, "subAreaMap": {}}}},
              "东城区": {"name": "东城区", "levelNames": ["北京市", "东城区"], "type": 1, "subAreaMap": {}}}}}
            """;

    private static HttpServer server;

    private final ApplicationContextRunner runner = new ApplicationContextRunner()
            .withConfiguration(AutoConfigurations.of(XareaAutoConfiguration.class))
            .withPropertyValues("xarea.enabled=true",
                    "xarea.data=http://127.0.0.1:" + server.getAddress().getPort() + "/area.json");

    @BeforeAll
    static void serve() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back through getAddress(); a backlog
        // of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/area.json", exchange -> {
            byte[] body = DATA.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
            // The length is the UTF-8 byte count, not the character count; each Chinese character
            // here takes three bytes, so DATA.length() would be too short.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    @Test
    void calcAreaMatchesTownshipAndDivision() {
        runner.run(context -> {
            AreaService service = context.getBean(AreaService.class);

            // Level 2 walks down to the township, so the remainder starts after 中关村街道.
            CalcResult township = service.calcArea("北京市海淀区中关村街道中关村大街1号", 2);
            assertThat(township.getArea().getFullName()).isEqualTo("北京市海淀区中关村街道");
            assertThat(township.getAddress()).isEqualTo("中关村大街1号");

            CalcResult division = service.calcArea("北京市海淀区中关村大街1号", 1);
            assertThat(division.getArea().getName()).isEqualTo("海淀区");
            assertThat(division.getAddress()).isEqualTo("中关村大街1号");
        });
    }

    @Test
    void calcAreaErrors() {
        runner.run(context -> {
            AreaService service = context.getBean(AreaService.class);

            assertThatThrownBy(() -> service.calcArea("上海市黄浦区", 1))
                    .isInstanceOf(AreaException.class).hasMessage("地址格式错误：地址开头部分应该为【北京市】其中之一");
            // Each child is asserted separately, so the test does not fix the order in which the
            // message lists them.
            assertThatThrownBy(() -> service.calcArea("北京市朝阳区", 1))
                    .hasMessageStartingWith("地址格式错误：在【北京市】之后应为")
                    .hasMessageContaining("【海淀区】").hasMessageContaining("【东城区】");
            // 东城区 has an empty subAreaMap, so asking for level 2 there is expected to fail with a
            // message naming the path reached.
            assertThatThrownBy(() -> service.calcArea("北京市东城区东华门街道", 2))
                    .hasMessage("地址错误：因为国税行政区划数据中在【北京市东城区】下没有{乡级}区划信息，所以无法开票，请更换其他地址");
            // The address itself matches the tree; the error is expected only because of type 3.
            assertThatThrownBy(() -> service.calcArea("北京市海淀区中关村街道1号", 3))
                    .hasMessage("地址格式错误：无法按照类型[3]计算出原始地址中的区划信息和非区划地址部分");
        });
    }

    @Test
    void loadDataFailsWhenFetchFails() {
        // No context is registered for /missing.json, so the server answers 404. The test expects
        // this to fail context startup, with the client's NotFound as the root cause.
        runner.withPropertyValues("xarea.data=http://127.0.0.1:" + server.getAddress().getPort() + "/missing.json")
                .run(context -> assertThat(context).getFailure()
                        .hasRootCauseInstanceOf(org.springframework.web.client.HttpClientErrorException.NotFound.class)
                        .hasStackTraceContaining("fetch area data error"));
    }

    @Test
    @SuppressWarnings("deprecation")
    void deprecatedConverters() {
        // The converters are expected to work on the text passed in, without any loaded data.
        AreaService service = new AreaService();
        // The 北京市 line has only two levels, so its CSV row has two columns and its levelNames has
        // two entries.
        String data3 = "河北省石家庄市长安区\n河北省石家庄市桥西区\n北京市东城区";

        assertThat(service.convert3TextToCsv(data3))
                .isEqualTo("河北省,石家庄市,长安区\n河北省,石家庄市,桥西区\n北京市,东城区");

        Map<String, Area> areaMap3 = service.convert3TextToAreaMap(data3);
        assertThat(areaMap3.get("河北省").getSubAreaMap().get("石家庄市").getSubAreaMap())
                .containsOnlyKeys("长安区", "桥西区");
        assertThat(areaMap3.get("北京市").getSubAreaMap().get("东城区").getLevelNames())
                .isEqualTo(List.of("北京市", "东城区"));

        // The four-level text is quoted and ends with a newline. The test expects the township to
        // be placed under the matching district, with type 2 and a full name that joins all four
        // levels.
        Map<String, Area> areaMap4 = service.convert4TextToAreaMap(data3, "\"河北省石家庄市长安区建北街道\"\n");
        Area township = areaMap4.get("河北省").getSubAreaMap().get("石家庄市").getSubAreaMap().get("长安区")
                .getSubAreaMap().get("建北街道");
        assertThat(township.getType()).isEqualTo(2);
        assertThat(township.getFullName()).isEqualTo("河北省石家庄市长安区建北街道");
    }

}
