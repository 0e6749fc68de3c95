/*
 * Translates between RocketMQ's MessageExt, the domain message types and Spring messages.
 * MapStruct generates the two abstract mappings as a Spring bean. The default method wraps a
 * BaseRmqMessage for sending. Consumed messages go through from, and outgoing ones go through
 * toBaseRmqMessage and then toSpringMessage.
 */
package com.taldevik.xcomponent.xrmq.domain.translator;

import com.alibaba.fastjson.JSON;
import com.taldevik.xcomponent.xrmq.domain.model.BaseRmqMessage;
import com.taldevik.xcomponent.xrmq.domain.model.RmqMessage;
import com.taldevik.xcomponent.xrmq.domain.model.RmqMessageExt;

import java.util.Map;

import org.apache.rocketmq.common.message.MessageExt;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.springframework.messaging.Message;
import org.springframework.messaging.support.MessageBuilder;

@Mapper(componentModel = "spring")
public interface RmqMessageTranslator {

    @Mappings({
            // Broker metadata comes only from messageExt, while body and properties come from the
            // separate arguments, so the caller supplies an already-decoded body.
            @Mapping(target = "delayTimeLevel", source = "messageExt.delayTimeLevel"),
            @Mapping(target = "body", source = "body"),
            @Mapping(target = "properties", source = "properties"),
            @Mapping(target = "keys", source = "messageExt.keys"),
            @Mapping(target = "topic", source = "messageExt.topic"),
            @Mapping(target = "tags", source = "messageExt.tags"),
            @Mapping(target = "reconsumeTimes", source = "messageExt.reconsumeTimes"),
            @Mapping(target = "msgId", source = "messageExt.msgId")
    })
    RmqMessageExt from(Object body, Map<String, String> properties, MessageExt messageExt );

    /**
     * Non-String bodies are serialized with fastjson, so an object body becomes its JSON text, and
     * a String body is kept as is rather than quoted again.
     */
    @Mapping(target = "body", expression = "java( rmqMessage.getBody() instanceof String ? (String)rmqMessage.getBody() : com.alibaba.fastjson.JSON.toJSONString(rmqMessage.getBody()) )")
    BaseRmqMessage toBaseRmqMessage(RmqMessage rmqMessage);

    /**
     * The whole BaseRmqMessage, properties included, is serialized as a JSON String payload.
     */
    default Message<?> toSpringMessage(BaseRmqMessage baseRmqMessage, String keys, String tags, int delayLevel) {
        MessageBuilder<String> messageBuilder = MessageBuilder.withPayload(JSON.toJSONString(baseRmqMessage));
        // Null keys or tags add no header at all, rather than a header with a null value.
        if (keys != null) {
        	messageBuilder.setHeader("KEYS",keys);
        }
        if (tags != null) {
        	messageBuilder.setHeader("TAGS",tags);
        }
        // A negative level such as -1 means no DELAY header, while 0 still sets DELAY=0.
        if (delayLevel >= 0) {
        	messageBuilder.setHeader("DELAY",delayLevel);
        }
        return messageBuilder.build();
    }

}
