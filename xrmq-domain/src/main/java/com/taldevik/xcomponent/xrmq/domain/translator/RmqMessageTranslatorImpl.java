/*
 * Hand-written Spring component implementing the two mapping methods of RmqMessageTranslator, and
 * it inherits toSpringMessage unchanged. It builds a domain message from a consumed broker message
 * and flattens an outgoing RmqMessage into a BaseRmqMessage with a String body.
 */
package com.taldevik.xcomponent.xrmq.domain.translator;

import com.alibaba.fastjson.JSON;
import com.taldevik.xcomponent.xrmq.domain.model.BaseRmqMessage;
import com.taldevik.xcomponent.xrmq.domain.model.RmqMessage;
import com.taldevik.xcomponent.xrmq.domain.model.RmqMessageExt;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.rocketmq.common.message.MessageExt;
import org.springframework.stereotype.Component;

@Component
public class RmqMessageTranslatorImpl implements RmqMessageTranslator {
    @Override
    public RmqMessageExt from(Object body, Map<String, String> properties, MessageExt messageExt) {
        // Null is returned only when all three arguments are null, so a body alone still yields a
        // message with empty metadata.
        if (body == null && properties == null && messageExt == null) {
            return null;
        }
        RmqMessageExt rmqMessageExt = new RmqMessageExt<>();
        // Without messageExt the metadata fields keep the defaults of a new RmqMessageExt.
        if (messageExt != null) {
            rmqMessageExt.setDelayTimeLevel(messageExt.getDelayTimeLevel());
            rmqMessageExt.setKeys(messageExt.getKeys());
            rmqMessageExt.setTopic(messageExt.getTopic());
            rmqMessageExt.setTags(messageExt.getTags());
            rmqMessageExt.setReconsumeTimes(messageExt.getReconsumeTimes());
            rmqMessageExt.setMsgId(messageExt.getMsgId());
        }
        rmqMessageExt.setBody(body);
        // Properties are merged into the map the new object already holds, not assigned. If that
        // map is null, the given properties are dropped.
        if(rmqMessageExt.getProperties() != null && properties != null) {
            rmqMessageExt.getProperties().putAll(properties);
        }
        return rmqMessageExt;
    }

    @Override
    public BaseRmqMessage toBaseRmqMessage(RmqMessage rmqMessage) {
        if ( rmqMessage == null ) {
            return null;
        }

        BaseRmqMessage baseRmqMessage = new BaseRmqMessage();

        java.util.Map properties = rmqMessage.getProperties();
        if ( properties != null ) {
            // Copying into a new LinkedHashMap keeps the source map's iteration order, and later
            // changes to the source map do not reach the result.
            baseRmqMessage.setProperties( new LinkedHashMap( properties ) );
        }
        baseRmqMessage.setBody( rmqMessage.getBody() instanceof String ? (String)rmqMessage.getBody() : JSON.toJSONString(rmqMessage.getBody()) );

        return baseRmqMessage;
    }
}
