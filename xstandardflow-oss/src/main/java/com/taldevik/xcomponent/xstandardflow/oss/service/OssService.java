package com.taldevik.xcomponent.xstandardflow.oss.service;

import java.io.InputStream;

/**
 * Storage operations addressed by ossKey. This module wires only the Aliyun implementation, when
 * xstandardflow.oss.enable is "aliyun".
 */
public interface OssService {

    /**
     * 截取url的key
     *
     * @param url ossUrl
     * @return url的key
     */
    String subOssKeyFromOssUrl(String url);

    /**
     * 上传流数据文件
     *
     * @param ossKey      文件ossKey
     * @param inputStream 文件流
     * @return ossKey
     */
    String uploadFileByInputStream(String ossKey, InputStream inputStream);

    /**
     * 下载文件
     *  @param ossKey    文件ossKey
     */
    InputStream downloadFileInputStreamByOssKey(String ossKey);

    /**
     * 获取url
     *
     * @param ossKey              文件ossKey
     * @param uploadExpirationDay url过期天数
     * @return 签名url
     */
    String getOssUrlByKey(String ossKey, int uploadExpirationDay);


}
