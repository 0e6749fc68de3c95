/*
 * Converts between Spring messaging Message objects and RmqMessage/RmqMessageExt through a JSON
 * envelope, BaseRmqMessage, whose meta version says where the body lives. On send, toMessage has
 * the translator build the envelope; if the body is over the configured size, it stores the body
 * through MessageBodyAdapter and replaces it with the returned url under version 2.0. On receive,
 * fromMessage parses the envelope and reads an inline body (version 1.0 or blank) or fetches it
 * through the adapter (2.0). The translator then combines the body with the envelope properties
 * and the MessageExt header.
 */
package com.taldevik.xcomponent.xrmq.domain.model;

import com.alibaba.fastjson.JSON;
import com.taldevik.xcomponent.xrmq.domain.adapter.MessageBodyAdapter;
import com.taldevik.xcomponent.xrmq.domain.model.properties.ObjectStoreProperties;
import com.taldevik.xcomponent.xrmq.domain.model.properties.ProducerProperties;
import com.taldevik.xcomponent.xrmq.domain.model.properties.XrmqProperties;
import com.taldevik.xcomponent.xrmq.domain.translator.RmqMessageTranslator;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.apache.rocketmq.common.message.MessageExt;
import org.apache.rocketmq.spring.support.RocketMQMessageConverter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.GenericTypeResolver;
import org.springframework.core.MethodParameter;
import org.springframework.lang.Nullable;
import org.springframework.messaging.Message;
import org.springframework.messaging.MessageHeaders;
import org.springframework.messaging.converter.CompositeMessageConverter;
import org.springframework.messaging.converter.SmartMessageConverter;

public class RmqMessageConverter extends RocketMQMessageConverter implements SmartMessageConverter {

    private static final Logger log = LoggerFactory.getLogger(RmqMessageConverter.class);

    private final MessageBodyAdapter messageBodyAdapter;
    private final RmqMessageTranslator translator;
    private final XrmqProperties xrmqProperties;

    public RmqMessageConverter(MessageBodyAdapter messageBodyAdapter, RmqMessageTranslator translator,
            XrmqProperties xrmqProperties) {
        this.messageBodyAdapter = messageBodyAdapter;
        this.translator = translator;
        this.xrmqProperties = xrmqProperties;

        // Inserting at index 0 of the parent's composite converter list puts this converter ahead
        // of the built-ins. Both conversion methods return null for types they do not handle, and
        // CompositeMessageConverter then tries the next converter.
        CompositeMessageConverter messageConverter = (CompositeMessageConverter)super.getMessageConverter();
        messageConverter.getConverters().add(0, this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object fromMessage(Message<?> message, Class<?> targetClazz, Object conversionHint) {
        // Only an RmqMessageExt target is handled here. Null hands the message on to the next
        // converter.
        if (!Objects.equals(RmqMessageExt.class, targetClazz)) {
            return null;
        }

        // May be null if the "messageExt" header is absent. It is passed to the translator
        // unchanged.
        MessageExt messageExt = message.getHeaders().get("messageExt", MessageExt.class);
        Type resolvedType = getResolvedType(targetClazz, conversionHint);
        // The body type is the first type argument of the resolved target. For example, a listener
        // parameter RmqMessageExt<Order> gives Order. A raw RmqMessageExt, or a call with no
        // MethodParameter hint, gives String, so the body stays text.
        Type actualTypeArgument = resolvedType instanceof ParameterizedType
            ? ((ParameterizedType)resolvedType).getActualTypeArguments()[0] : String.class;

        // The payload is cast to String and must hold the JSON envelope.
        BaseRmqMessage baseRmqMessage = JSON.parseObject((String)message.getPayload(), BaseRmqMessage.class);
        String version = Optional.ofNullable(baseRmqMessage.getMeta()).map(BaseRmqMessage.Meta::getVersion).orElse(null);
        // A missing meta, or a blank version, is handled like 1.0, where the body is inline JSON
        // text.
        if ("1.0".equals(version) || StringUtils.isBlank(version)) {
            if (actualTypeArgument == String.class) {
                return translator.from(baseRmqMessage.getBody(), baseRmqMessage.getProperties(), messageExt);
            }
            else {
                return translator
                    .from(JSON.parseObject(baseRmqMessage.getBody(), actualTypeArgument), baseRmqMessage.getProperties(),
                            messageExt);
            }
        }
        else if ("2.0".equals(version)) {
            // Under version 2.0 the body is the reference that putObject returned during sending.
            // The adapter fetches that reference and deserializes it into the body type.
            return translator
                .from(messageBodyAdapter.fetchObject(baseRmqMessage.getBody(), actualTypeArgument),
                        baseRmqMessage.getProperties(), messageExt);
        }

        // For any other version, the body is parsed straight into RmqMessageExt without the
        // translator, so envelope properties and the MessageExt are not passed in.
        log.error("尚未支持的消息格式版本: {}", version);
        return JSON.parseObject(baseRmqMessage.getBody(), RmqMessageExt.class);
    }

    @Override
    public Object fromMessage(Message<?> message, Class<?> targetClazz) {
        return fromMessage(message, targetClazz, null);
    }

    /**
     * 序列化
     *
     * @param message 原消息
     * @param messageHeaders 消息头
     * @param conversionHint 参数、返回值类型
     * @return 转换后的消息
     */
    @Override
    public Message<?> toMessage(Object message, MessageHeaders messageHeaders, Object conversionHint) {
        if (!(message instanceof RmqMessage)) {
            return null;
        }

        RmqMessage<?> rmqMessage = (RmqMessage<?>)message;
        BaseRmqMessage baseRmqMessage = translator.toBaseRmqMessage(rmqMessage);
        // When producer, objectStore or the whole chain is null, the threshold is
        // Integer.MAX_VALUE, which no length exceeds, so offloading is off. With the default of
        // 1048576, a body of 600,000 Chinese characters has a length of 600,000 but takes
        // 1,800,000 UTF-8 bytes, so it is offloaded.
        int sizeThan = Optional.ofNullable(xrmqProperties.getProducer()).map(ProducerProperties::getObjectStore)
            .map(ObjectStoreProperties::getSizeThan).orElse(Integer.MAX_VALUE);
        // A UTF-8 byte count is never below the char count. The char test only spares the encoding
        // when the body is already over the threshold.
        if (baseRmqMessage.getBody().length() > sizeThan
                || baseRmqMessage.getBody().getBytes(StandardCharsets.UTF_8).length > sizeThan) {
            try {
                // If the url is null or an exception is thrown, the body and version stay as the
                // translator set them, and the message is sent inline; an exception is only
                // logged.
                String url = messageBodyAdapter.putObject(baseRmqMessage.getBody());
                if (url != null) {
                    // The version is changed together with the body so that fromMessage fetches
                    // the body through the adapter instead of parsing the url as JSON.
                    baseRmqMessage.getMeta().setVersion("2.0");
                    baseRmqMessage.setBody(url);
                }
            } catch (Exception e) {
                log.error("大报文转为对象存储时，发生异常", e);
            }
        }

        // Keys, tags and delay level are taken from the original RmqMessage, not from the
        // envelope.
        return translator.toSpringMessage(baseRmqMessage, rmqMessage.getKeys(), rmqMessage.getTags(),
            rmqMessage.getDelayTimeLevel());
    }

    @Override
    public Message<?> toMessage(Object message, MessageHeaders messageHeaders) {
        return toMessage(message, messageHeaders, null);
    }

    /**
     * Resolves a listener parameter's declared generic type, unwrapping Optional and then Message
     * one level each. For example, Message<RmqMessageExt<Order>> becomes RmqMessageExt<Order>, and
     * type variables are resolved against the containing class. Without a MethodParameter it
     * returns the raw class, which is never a ParameterizedType.
     */
    private static Type getResolvedType(Class<?> targetClass, @Nullable Object conversionHint) {
        if (conversionHint instanceof MethodParameter) {
            MethodParameter param = ((MethodParameter)conversionHint).nestedIfOptional();
            if (Message.class.isAssignableFrom(param.getParameterType())) {
                param = param.nested();
            }
            Type genericParameterType = param.getNestedGenericParameterType();
            Class<?> contextClass = param.getContainingClass();
            return GenericTypeResolver.resolveType(genericParameterType, contextClass);
        }
        return targetClass;
    }
}
