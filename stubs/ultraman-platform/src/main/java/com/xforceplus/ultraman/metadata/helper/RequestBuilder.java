// Stand-in for the ultraman platform (stubs/ultraman-platform): builds a ConditionQueryRequest.
package com.xforceplus.ultraman.metadata.helper;

import com.xforceplus.ultraman.metadata.domain.vo.dto.ConditionOp;
import com.xforceplus.ultraman.metadata.domain.vo.dto.ConditionQueryRequest;
import com.xforceplus.ultraman.metadata.domain.vo.dto.ConditionQueryRequest.FieldCondition;

import java.util.ArrayList;
import java.util.List;

public class RequestBuilder {

    private final List<FieldCondition> conditions = new ArrayList<>();
    private int pageNo = 1;
    private int pageSize = 10;

    public RequestBuilder field(String code, ConditionOp op, Object value) {
        conditions.add(new FieldCondition(code, op, value));
        return this;
    }

    public RequestBuilder pageNo(int pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public RequestBuilder pageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public ConditionQueryRequest build() {
        return new ConditionQueryRequest(List.copyOf(conditions), pageNo, pageSize);
    }
}
