// Stand-in for the ultraman platform (stubs/ultraman-platform): field conditions (all must hold) and the page asked for.
package com.xforceplus.ultraman.metadata.domain.vo.dto;

import java.util.List;

import lombok.Value;

@Value
public class ConditionQueryRequest {
    List<FieldCondition> conditions;
    int pageNo;
    int pageSize;

    public record FieldCondition(String code, ConditionOp op, Object value) {
    }
}
