// Stand-in for the ultraman platform's generated app metadata (stubs/ultraman-platform): dict of error codes, desc a message pattern.
package com.xforceplus.ultraman.app.productstandardbizflowt.metadata.dict;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum ErrorCode {
    PARAM_ERROR("PARAM_ERROR", "参数错误：{0}"),
    DATA_DUPLICATE("DATA_DUPLICATE", "数据重复：{0}"),
    NET_ERROR("NET_ERROR", "网络异常：{0}");

    private final String code;
    private final String desc;
}
