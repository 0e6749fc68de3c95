// Stand-in for the ultraman platform (stubs/ultraman-platform): a query expression: which records match, and which page of them.
package com.xforceplus.ultraman.sdk.core.rel.legacy;

import com.xforceplus.ultraman.metadata.domain.vo.dto.ConditionQueryRequest;

import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public class ExpRel {

    private final ConditionQueryRequest request;

    ExpRel(ConditionQueryRequest request) {
        this.request = request;
    }

    public <R extends Map<String, Object>> List<R> select(Stream<R> records) {
        return records
                .filter(r -> request.getConditions().stream().allMatch(c -> c.op().test(r.get(c.code()), c.value())))
                .skip((long) (request.getPageNo() - 1) * request.getPageSize())
                .limit(request.getPageSize())
                .toList();
    }
}
