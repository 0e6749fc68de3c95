// Stand-in for the ultraman platform's generated app metadata (stubs/ultraman-platform): dict of processing statuses.
package com.xforceplus.ultraman.app.productstandardbizflowt.metadata.dict;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum ProcessStatus {
    INIT("INIT"),
    SUCCESSFUL("SUCCESSFUL"),
    FAILED("FAILED");

    private final String code;
}
