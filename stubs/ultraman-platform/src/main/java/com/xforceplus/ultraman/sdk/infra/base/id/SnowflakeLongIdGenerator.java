// Stand-in for the ultraman platform (stubs/ultraman-platform): unique, increasing snowflake-shaped ids (ms since 2020 << 22, one worker).
package com.xforceplus.ultraman.sdk.infra.base.id;

public class SnowflakeLongIdGenerator {

    private static final long EPOCH = 1577836800000L;

    private long last;

    public synchronized Long next() {
        last = Math.max(last + 1, (System.currentTimeMillis() - EPOCH) << 22);
        return last;
    }
}
