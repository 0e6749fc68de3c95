package com.taldevik.xcomponent.xarea.domain.service.model;

import com.taldevik.xcomponent.xarea.domain.model.Area;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 地址计算结果
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class CalcResult {

    /**
     * 匹配到的区划
     */
    private Area area;

    /**
     * 区划之后剩余的地址（乡镇及街道信息）
     */
    private String address;

}
