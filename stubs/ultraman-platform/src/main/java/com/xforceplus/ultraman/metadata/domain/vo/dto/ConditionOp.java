// Stand-in for the ultraman platform (stubs/ultraman-platform): the condition operators used, compared by text value.
package com.xforceplus.ultraman.metadata.domain.vo.dto;

import java.util.Collection;

public enum ConditionOp {
    eq {
        @Override
        public boolean test(Object actual, Object expected) {
            return actual == null ? expected == null
                    : expected != null && String.valueOf(actual).equals(String.valueOf(expected));
        }
    },
    in {
        @Override
        public boolean test(Object actual, Object expected) {
            return ((Collection<?>) expected).stream().anyMatch(e -> eq.test(actual, e));
        }
    };

    public abstract boolean test(Object actual, Object expected);
}
