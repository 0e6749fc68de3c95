/*
 * Paging window: rows to skip and rows to return, set through the Lombok builder, which calls the
 * package-private constructor.
 */
package com.taldevik.xcomponent.xtask.domain.repository.model;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@Builder
public class Limit {
    private int offset = 0;
    private int count;

    Limit(int offset, int count)
    {
        this.offset = offset;
        this.count = count;
    }
}
