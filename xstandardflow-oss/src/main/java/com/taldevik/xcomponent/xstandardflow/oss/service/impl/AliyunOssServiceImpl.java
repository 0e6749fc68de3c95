/*
 * Wraps two OSS clients, one on the public endpoint and one on the internal endpoint, and sends
 * each upload, download and signed-URL call to the internal one when isInternal is true, otherwise
 * to the public one. All calls use the one configured bucket. subOssKeyFromOssUrl turns a signed
 * URL back into its key.
 */
package com.taldevik.xcomponent.xstandardflow.oss.service.impl;

import com.aliyun.oss.OSSClient;
import com.aliyun.oss.model.OSSObject;
import com.aliyun.oss.model.ObjectMetadata;
import com.taldevik.xcomponent.xstandardflow.oss.configuration.XStandardFlowAliyunOssProperties;
import com.taldevik.xcomponent.xstandardflow.oss.exception.OssException;
import com.taldevik.xcomponent.xstandardflow.oss.service.OssService;

import java.io.InputStream;
import java.net.URI;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class AliyunOssServiceImpl implements OssService {

    private final String bucketName;
    private final OSSClient client;
    private final OSSClient clientInternal;
    private final Boolean isInternal;

    public AliyunOssServiceImpl(XStandardFlowAliyunOssProperties ossProperties) {
        this.bucketName = ossProperties.getBucketName();
        // Both clients are built at once with the same protocol and credentials, though each call
        // uses only one.
        this.client = new OSSClient(
                ossProperties.getProtocol() + "://" + ossProperties.getEndpoint(),
                ossProperties.getAccessId(),
                ossProperties.getAccessKey()
        );
        this.clientInternal = new OSSClient(
                ossProperties.getProtocol() + "://" + ossProperties.getEndpointInternal(),
                ossProperties.getAccessId(),
                ossProperties.getAccessKey()
        );
        this.isInternal = ossProperties.getIsInternal();
    }


    @Override
    public String subOssKeyFromOssUrl(String url) {
        int i = url.indexOf("?");
        // Signed URLs carry a query string, so a URL with no "?" or one that starts with "?" is
        // rejected.
        if (i <= 0) {
            throw new OssException("url格式错误，无法获取ossKey");
        }
        // 域名 endpoint 时 bucket 在主机名中：/{key}；IP/localhost endpoint 为 path-style：/{bucket}/{key}
        URI uri = URI.create(url);
        String prefix = uri.getHost().startsWith(bucketName + ".") ? "/" : "/" + bucketName + "/";
        return uri.getPath().substring(prefix.length());
    }

    @Override
    public String uploadFileByInputStream(String ossKey, InputStream inputStream) {
        // Metadata is left empty, so no content type or length is set here.
        ObjectMetadata meta = new ObjectMetadata();
        if (isInternal) {
            clientInternal.putObject(bucketName, ossKey, inputStream, meta);
        } else {
            client.putObject(bucketName, ossKey, inputStream, meta);
        }
        return ossKey;
    }

    @Override
    public InputStream downloadFileInputStreamByOssKey(String key) {
        OSSObject ossObject;
        if (isInternal) {
            ossObject = clientInternal.getObject(bucketName, key);
        } else {
            ossObject = client.getObject(bucketName, key);
        }
        // Nothing here closes the returned stream; the caller owns it.
        return ossObject.getObjectContent();

    }

    @Override
    public String getOssUrlByKey(String ossKey, int uploadExpirationDay) {
        // The expiry is now plus the given days in the system zone, so 7 gives one week from now.
        Date expiration = Date.from(
                LocalDateTime.now().plusDays(uploadExpirationDay).atZone(ZoneId.systemDefault()).toInstant()
        );
        if (isInternal) {
            return clientInternal.generatePresignedUrl(bucketName, ossKey, expiration).toString();
        } else {
            return client.generatePresignedUrl(bucketName, ossKey, expiration).toString();
        }

    }

}
