package com.taldevik.xcomponent.xrmq.domain.adapter;

import java.lang.reflect.Type;

/**
 * 大报文的对象存储
 */
public interface MessageBodyAdapter {

    /**
     * 存储消息体
     *
     * @param body 消息体
     * @return 可读取消息体的 URL，未配置对象存储时为 null
     */
    String putObject(String body);

    /**
     * 读取消息体
     *
     * @param url {@link #putObject(String)} 返回的 URL
     * @param type 消息体类型
     * @return 按类型解析后的消息体
     */
    <T> T fetchObject(String url, Type type);
}
