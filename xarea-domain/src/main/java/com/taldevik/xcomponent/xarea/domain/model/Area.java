/*
 * Node of the area tree: it keeps its children by name, the names from the top level down to
 * itself, and its type, which is division or non-division.
 */
package com.taldevik.xcomponent.xarea.domain.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 地址信息
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class Area {

    /**
     * 地址名称
     */
    private String name;

    /**
     * 层级地址名称
     */
    private List<String> levelNames;

    /**
     * 子地址
     */
    private Map<String, Area> subAreaMap;

    /**
     * 地址类型：1区划地址；2非区划地址（常见于乡镇级别下）
     */
    private int type;

    /**
     * 获取完整地址名称
     */
    @JsonIgnore()
    public String getFullName() {
        // Joins the names with no separator, so [A, B, C] gives ABC; with no level names it gives
        // an empty string.
        return this.levelNames == null ? "" : String.join("", this.levelNames);
    }

}
