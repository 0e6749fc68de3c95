/*
 * Stores large message bodies as objects in an OSS bucket, returns a presigned URL, and reads the
 * body back through that URL. The client exists only when xrmq.producer.object-store.oss is
 * configured. Without it, putObject returns null, while fetchObject never needs the client.
 */
package com.taldevik.xcomponent.xrmq.domain.adapter;

import com.alibaba.fastjson.JSON;
import com.aliyun.oss.OSS;
import com.aliyun.oss.OSSClientBuilder;
import com.taldevik.xcomponent.xrmq.domain.exception.RmqException;
import com.taldevik.xcomponent.xrmq.domain.model.properties.ObjectStoreProperties;
import com.taldevik.xcomponent.xrmq.domain.model.properties.OssProperties;
import com.taldevik.xcomponent.xrmq.domain.model.properties.ProducerProperties;
import com.taldevik.xcomponent.xrmq.domain.model.properties.XrmqProperties;
import com.taldevik.xcomponent.xrmq.domain.util.ApplicationUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Date;
import java.util.Optional;
import java.util.UUID;

/**
 * 大报文存入阿里云 OSS（xrmq.producer.object-store.oss），消费端经签名 URL 读回
 */
public class MessageBodyAdapterImpl implements MessageBodyAdapter {

    /** 签名 URL 有效期 */
    private static final Duration URL_EXPIRATION = Duration.ofDays(7);

    private final OssProperties ossProperties;
    private final OSS ossClient;

    public MessageBodyAdapterImpl(XrmqProperties xrmqProperties) {
        // A missing producer, object-store or oss level yields null settings and no client, rather
        // than failing at startup.
        this.ossProperties = Optional.ofNullable(xrmqProperties.getProducer()).map(ProducerProperties::getObjectStore)
            .map(ObjectStoreProperties::getOss).orElse(null);
        this.ossClient = ossProperties == null ? null
            : new OSSClientBuilder().build(ossProperties.getEndpoint(), ossProperties.getAccessId(), ossProperties.getAccessKey());
    }

    @Override
    public String putObject(String body) {
        if (ossClient == null) {
            return null;
        }
        // Keys group objects by environment and a random UUID, so each call writes a new object
        // and never overwrites another body.
        String key = "xrmq/" + ApplicationUtil.getEnv() + "/" + UUID.randomUUID() + ".txt";
        ossClient.putObject(ossProperties.getBucket(), key, new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
        // The URL stops working seven days after upload, so a body must be fetched within that
        // window.
        Date expiration = new Date(System.currentTimeMillis() + URL_EXPIRATION.toMillis());
        return ossClient.generatePresignedUrl(ossProperties.getBucket(), key, expiration).toString();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T fetchObject(String url, Type type) {
        String body;
        // Reads through a plain URL stream, so the reading side needs no credentials. I/O failures
        // become an RmqException carrying the URL.
        try (InputStream in = URI.create(url).toURL().openStream()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw RmqException.create("读取对象存储中的消息体失败: " + url, e);
        }
        // For String, the raw text is returned as is, since it is not a JSON string literal; other
        // types are parsed with fastjson.
        return type == String.class ? (T)body : JSON.parseObject(body, type);
    }
}
