/*
 * Stores an object in OSS as UTF-8 JSON and reports the outcome as a vavr Either: Right holds what
 * OssService returned, Left an error message. The key joins a fixed prefix, the current
 * year-month, the module value, the tenant flag and the MD5 of the JSON, so equal content stored
 * in one month under one module and tenant maps to the same key. Exceptions are logged and turned
 * into a Left.
 */
package com.taldevik.xcomponent.xstandardflow.domain.helper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taldevik.xcomponent.xstandardflow.domain.enums.OssModule;
import com.taldevik.xcomponent.xstandardflow.oss.service.OssService;

import io.vavr.control.Either;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Objects;

import org.apache.commons.codec.digest.DigestUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * OSS
 *
 */
@Component
public class OssHelper {
    private static final Logger log = LoggerFactory.getLogger(OssHelper.class);

    private final OssService ossService;

    /**
     * 对象上传至oss，返回oss的key
     *
     * @param ossModule 模块枚举
     * @param tenantFlag 租户标记，可以为null
     * @param object 要保存的数据
     * @param <T> 保存的对象在oss中使用json的格式保存，以md5散列算法作为文件名
     * @return oss存储的key
     */
    public <T> Either<String, String> uploadToOssAndReturnKey(OssModule ossModule, String tenantFlag, T object) {
        try {
            // A null object yields a Left without calling OSS.
            if (Objects.isNull(object)) {
                return Either.left("保存的对象为空");
            }
            // With circular reference detection off, repeated references are written in full
            // rather than as fastjson $ref markers, so the stored JSON stands on its own.
            String jsonString = JSON.toJSONString(object,
                    SerializerFeature.DisableCircularReferenceDetect);
            String fileName = DigestUtils.md5Hex(jsonString);
            String yearMonth = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyyMM"));
            String ossKeyPattern = "xstandardflow/%s/%s/%s/%s.json";
            // A null tenantFlag appears as the literal segment "null".
            String ossKey = String.format(ossKeyPattern, yearMonth, ossModule.getValue(), tenantFlag, fileName);
            ByteArrayInputStream inputStream = new ByteArrayInputStream(jsonString.getBytes(StandardCharsets.UTF_8));
            try {
                return Either.right(ossService.uploadFileByInputStream(ossKey, inputStream));
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
            }
        } catch (Exception e) {
            log.error("uploadToOssAndReturnKey.error:{}", e.getMessage(), e);
            // The Left holds null when the exception has no message.
            return Either.left(e.getMessage());
        }
    }

    public OssHelper(OssService ossService) {
        this.ossService = ossService;
    }

}
