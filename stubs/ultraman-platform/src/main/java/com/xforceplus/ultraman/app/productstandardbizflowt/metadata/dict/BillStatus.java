// Stand-in for the ultraman platform's generated app metadata (stubs/ultraman-platform): dict of bill statuses (0 invalid, 1 valid).
package com.xforceplus.ultraman.app.productstandardbizflowt.metadata.dict;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum BillStatus {
    _0("0"),
    _1("1");

    private final String code;
}
