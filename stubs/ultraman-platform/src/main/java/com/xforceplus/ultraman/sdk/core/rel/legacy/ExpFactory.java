// Stand-in for the ultraman platform (stubs/ultraman-platform): turns a ConditionQueryRequest into an expression.
package com.xforceplus.ultraman.sdk.core.rel.legacy;

import com.xforceplus.ultraman.metadata.domain.vo.dto.ConditionQueryRequest;

public final class ExpFactory {

    private ExpFactory() {
    }

    public static ExpRel createFrom(ConditionQueryRequest request) {
        return new ExpRel(request);
    }
}
