/*
 * Checks the message converter that the xrmq auto-configuration puts on RocketMQTemplate. Messages
 * are sent through toMessage and received through a listener container that is fed the wire
 * payload. A message is wrapped as BaseRmqMessage JSON whose meta.version tells the receiver how
 * to read the body: 1.0 carries the body inline, and 2.0 carries a link into the object store
 * served by OssStubServer. Bodies over the size-than limit use 2.0 only when a store is configured
 * and reachable. Objects that are not RmqMessage are not wrapped.
 */
package com.taldevik.xcomponent.xrmq.domain;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSON;
import com.taldevik.xcomponent.stubs.oss.OssStubServer;
import com.taldevik.xcomponent.xrmq.domain.model.BaseRmqMessage;
import com.taldevik.xcomponent.xrmq.domain.model.DelayLevel;
import com.taldevik.xcomponent.xrmq.domain.model.RmqMessage;
import com.taldevik.xcomponent.xrmq.domain.model.RmqMessageConverter;
import com.taldevik.xcomponent.xrmq.domain.model.RmqMessageExt;
import com.taldevik.xcomponent.xrmq.domain.util.ApplicationUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.apache.rocketmq.common.message.MessageExt;
import org.apache.rocketmq.spring.annotation.RocketMQMessageListener;
import org.apache.rocketmq.spring.core.RocketMQListener;
import org.apache.rocketmq.spring.core.RocketMQTemplate;
import org.apache.rocketmq.spring.support.DefaultRocketMQListenerContainer;
import org.apache.rocketmq.spring.support.RocketMQMessageConverter;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Configuration;
import org.springframework.messaging.Message;
import org.springframework.messaging.converter.SmartMessageConverter;
import org.springframework.messaging.support.GenericMessage;

@ExtendWith(OutputCaptureExtension.class)
class XrmqConverterTest {

    record Dto(String name, int n) {
    }

    /**
     * The type argument of RocketMQListener decides which body type this listener receives.
     * StringListener is handed the same payload and gets it as text.
     */
    @RocketMQMessageListener(topic = "t-dto", consumerGroup = "g-dto")
    static class DtoListener implements RocketMQListener<RmqMessageExt<Dto>> {
        final List<RmqMessageExt<Dto>> received = new ArrayList<>();

        @Override
        public void onMessage(RmqMessageExt<Dto> message) {
            received.add(message);
        }
    }

    @RocketMQMessageListener(topic = "t-str", consumerGroup = "g-str")
    static class StringListener implements RocketMQListener<RmqMessageExt<String>> {
        final List<RmqMessageExt<String>> received = new ArrayList<>();

        @Override
        public void onMessage(RmqMessageExt<String> message) {
            received.add(message);
        }
    }

    @Configuration
    @EnableAutoConfiguration
    static class App {
    }

    static OssStubServer oss;

    /**
     * Each run builds a fresh context. size-than=100 sets the byte limit that the 150- and
     * 180-byte bodies below exceed. No store is configured here, so runner on its own sends large
     * bodies inline, as the fallback test shows.
     */
    final ApplicationContextRunner runner = new ApplicationContextRunner().withUserConfiguration(App.class)
        .withPropertyValues("rocketmq.name-server=127.0.0.1:9876", "rocketmq.producer.group=xrmq-test",
            "xrmq.producer.object-store.size-than=100");

    @BeforeAll
    static void startOss() {
        oss = OssStubServer.start(0);
    }

    @AfterAll
    static void stopOss() {
        oss.stop();
    }

    /**
     * Adds the four store settings, pointing at the given port. The bucket name becomes a path
     * segment of the stored body's link.
     */
    ApplicationContextRunner withOss(int port) {
        return runner.withPropertyValues("xrmq.producer.object-store.oss.endpoint=http://127.0.0.1:" + port,
            "xrmq.producer.object-store.oss.bucket=xrmq", "xrmq.producer.object-store.oss.access-id=id",
            "xrmq.producer.object-store.oss.access-key=key");
    }

    /**
     * The cast requires the template's converter to be a SmartMessageConverter. toMessage(payload,
     * null) and fromMessage(message, type) are then called without extra headers.
     */
    static SmartMessageConverter converter(ApplicationContext ctx) {
        return (SmartMessageConverter)ctx.getBean(RocketMQTemplate.class).getMessageConverter();
    }

    static <T> RmqMessage<T> rmqMessage(T body) {
        RmqMessage<T> message = new RmqMessage<>();
        message.setBody(body);
        message.setKeys("k1");
        message.setTags("t1");
        message.setDelayTimeLevel(DelayLevel.DELAY_5_SECOND);
        message.getProperties().put("p", "v");
        return message;
    }

    /**
     * Reads back the envelope the converter produced. The payload must be a String here, unlike
     * the byte[] payload of unwrapped objects in the last test.
     */
    static BaseRmqMessage wire(Message<?> message) {
        return JSON.parseObject((String)message.getPayload(), BaseRmqMessage.class);
    }

    /** 如 RocketMQMessageListenerContainerRegistrar 般装配监听容器（不启动消费者），把线上报文交给监听器 */
    static void deliver(ApplicationContext ctx, RocketMQListener<?> listener, Message<?> message) throws Exception {
        DefaultRocketMQListenerContainer container = new DefaultRocketMQListenerContainer();
        RocketMQMessageListener annotation = listener.getClass().getAnnotation(RocketMQMessageListener.class);
        container.setRocketMQMessageListener(annotation);
        container.setApplicationContext(ctx);
        container.setNameServer("127.0.0.1:9876");
        container.setTopic(annotation.topic());
        container.setConsumerGroup(annotation.consumerGroup());
        container.setRocketMQListener(listener);
        container.setMessageConverter(ctx.getBean(RocketMQMessageConverter.class).getMessageConverter());
        // Completes the container's setup before handleMessage is called. The consumer itself is
        // never started, because nothing calls start.
        container.afterPropertiesSet();
        MessageExt messageExt = new MessageExt();
        // Only the UTF-8 payload is put on the MessageExt, so the keys, properties and body the
        // listener sees must all come from the JSON envelope.
        messageExt.setBody(((String)message.getPayload()).getBytes(StandardCharsets.UTF_8));
        container.handleMessage(messageExt);
    }

    @Test
    void smallBodyIsSentInlineAndReceivedAsTheListenersType() {
        runner.run(ctx -> {
            assertThat(ctx.getBean(RocketMQMessageConverter.class)).isInstanceOf(RmqMessageConverter.class);
            Message<?> message = converter(ctx).toMessage(rmqMessage(new Dto("a", 1)), null);

            BaseRmqMessage base = wire(message);
            assertThat(base.getMeta().getVersion()).isEqualTo("1.0");
            assertThat(JSON.parseObject(base.getBody(), Dto.class)).isEqualTo(new Dto("a", 1));
            // Keys, tags and delay level go into the Spring message headers. The user property
            // reaches the listener through the payload.
            assertThat(message.getHeaders()).containsEntry("KEYS", "k1").containsEntry("TAGS", "t1")
                .containsEntry("DELAY", DelayLevel.DELAY_5_SECOND);

            DtoListener dtoListener = new DtoListener();
            deliver(ctx, dtoListener, message);
            assertThat(dtoListener.received).singleElement().satisfies(m -> {
                assertThat(m.getBody()).isEqualTo(new Dto("a", 1));
                assertThat(m.getProperties()).isEqualTo(Map.of("p", "v"));
            });
            StringListener stringListener = new StringListener();
            // A String listener receives the body text unchanged, that is the DTO's JSON and not a
            // parsed object.
            deliver(ctx, stringListener, message);
            assertThat(stringListener.received).singleElement()
                .satisfies(m -> assertThat(m.getBody()).isEqualTo(base.getBody()));
        });
    }

    @Test
    void largeBodyGoesToTheObjectStoreAndComesBackWhole() {
        // 60 个字符，UTF-8 下 180 字节，超过 size-than=100
        String text = "大".repeat(60);
        withOss(oss.getPort()).run(ctx -> {
            Message<?> message = converter(ctx).toMessage(rmqMessage(text), null);
            BaseRmqMessage base = wire(message);
            // Version 2.0 marks a body kept out of line. The body field then holds a link under
            // the store's endpoint whose path continues with two xrmq segments and the environment
            // from ApplicationUtil.
            assertThat(base.getMeta().getVersion()).isEqualTo("2.0");
            assertThat(base.getBody()).startsWith("http://127.0.0.1:" + oss.getPort() + "/xrmq/xrmq/" + ApplicationUtil.getEnv() + "/");
            StringListener stringListener = new StringListener();
            deliver(ctx, stringListener, message);
            assertThat(stringListener.received).singleElement().satisfies(m -> {
                assertThat(m.getBody()).isEqualTo(text);
                assertThat(m.getProperties()).isEqualTo(Map.of("p", "v"));
            });

            // The 200 x characters push this DTO's JSON past 100 bytes as well, so it also goes
            // through the store and must still come back as an equal Dto.
            Dto dto = new Dto("x".repeat(200), 2);
            DtoListener dtoListener = new DtoListener();
            deliver(ctx, dtoListener, converter(ctx).toMessage(rmqMessage(dto), null));
            assertThat(dtoListener.received).singleElement().satisfies(m -> assertThat(m.getBody()).isEqualTo(dto));
        });
    }

    @Test
    void largeBodyIsSentInlineWhenTheStoreFailsOrIsNotConfigured(CapturedOutput output) {
        // Starting and then stopping a server leaves a port on which nothing listens, so the
        // upload fails.
        OssStubServer stopped = OssStubServer.start(0);
        stopped.stop();
        String text = "y".repeat(150);
        Consumer<ApplicationContext> inline = ctx -> {
            BaseRmqMessage base = wire(converter(ctx).toMessage(rmqMessage(text), null));
            assertThat(base.getMeta().getVersion()).isEqualTo("1.0");
            assertThat(base.getBody()).isEqualTo(text);
        };
        // With an unreachable store the converter logs the failure and falls back to version 1.0
        // with the body inline. The second run gets the same result with no store configured at
        // all.
        withOss(stopped.getPort()).run(inline::accept);
        assertThat(output).contains("大报文转为对象存储时，发生异常");
        runner.run(inline::accept);
    }

    @Test
    void payloadWithoutOrWithUnknownVersion(CapturedOutput output) {
        runner.run(ctx -> {
            StringListener listener = new StringListener();
            deliver(ctx, listener, new GenericMessage<>("{\"body\":\"hello\"}"));
            // Version 3.0 is not supported. The receiver logs it and still reads the body as a
            // serialized message, taking keys k9 and body x from it.
            String unknown = "{\"meta\":{\"version\":\"3.0\"},\"body\":\"{\\\"keys\\\":\\\"k9\\\",\\\"body\\\":\\\"x\\\"}\"}";
            deliver(ctx, listener, new GenericMessage<>(unknown));
            assertThat(listener.received).extracting(RmqMessage::getBody).containsExactly("hello", "x");
            assertThat(listener.received.get(1).getKeys()).isEqualTo("k9");
            assertThat(output).contains("尚未支持的消息格式版本: 3.0");
        });
    }

    @Test
    void otherPayloadsAreLeftToTheOtherConverters() {
        runner.run(ctx -> {
            SmartMessageConverter converter = converter(ctx);
            // A bare Dto is not an RmqMessage, so another converter handles it. The payload is
            // then plain JSON bytes that convert back to an equal Dto.
            Message<?> message = converter.toMessage(new Dto("a", 1), null);
            assertThat(new String((byte[])message.getPayload(), StandardCharsets.UTF_8)).isEqualTo("{\"name\":\"a\",\"n\":1}");
            assertThat(converter.fromMessage(message, Dto.class)).isEqualTo(new Dto("a", 1));
        });
    }
}
