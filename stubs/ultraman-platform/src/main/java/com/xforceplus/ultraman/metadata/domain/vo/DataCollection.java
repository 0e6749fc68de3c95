// Stand-in for the ultraman platform (stubs/ultraman-platform): one page of query results.
package com.xforceplus.ultraman.metadata.domain.vo;

import java.util.List;

import lombok.Value;

@Value
public class DataCollection<T> {
    List<T> rows;
}
