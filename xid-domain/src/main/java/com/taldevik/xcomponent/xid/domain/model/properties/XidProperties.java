/*
 * Binds settings under the xid prefix into two groups. The redis group feeds the single-server
 * Redisson client, and remain.heartbeat holds the work ID lease and the heartbeat interval, both
 * in minutes.
 */
package com.taldevik.xcomponent.xid.domain.model.properties;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * @Description: xid 配置
 *
 */
@ConfigurationProperties(prefix = "xid")
public class XidProperties {

    /**
     * Nested objects start non-null, so getRemain().getHeartbeat() and getRedis() can be read
     * without null checks unless a setter stores null.
     */
    private Remain remain = new Remain();

    private Redis redis = new Redis();

    public Remain getRemain() {
        return remain;
    }

    public void setRemain(Remain remain) {
        this.remain = remain;
    }

    public Redis getRedis() {
        return redis;
    }

    public void setRedis(Redis redis) {
        this.redis = redis;
    }

    public static class Remain {

        private Heartbeat heartbeat = new Heartbeat();

        public Heartbeat getHeartbeat() {
            return heartbeat;
        }

        public void setHeartbeat(Heartbeat heartbeat) {
            this.heartbeat = heartbeat;
        }
    }

    /**
     * Both values default to 0 when unset. The test sets each to 1 and expects a key TTL of about
     * 60 seconds and a one-minute task delay.
     */
    public static class Heartbeat {

        /**
         * WorkId 租期（分钟）
         */
        private long lease;

        /**
         * 心跳间隔（分钟），由 IdGeneratorService 的 @Scheduled 读取
         */
        private long interval;

        public long getLease() {
            return lease;
        }

        public void setLease(long lease) {
            this.lease = lease;
        }

        public long getInterval() {
            return interval;
        }

        public void setInterval(long interval) {
            this.interval = interval;
        }
    }

    public static class Redis {

        /**
         * Redis 地址，如 redis://127.0.0.1:6379
         */
        private String address;

        /**
         * Passed to Redisson as is; null when not configured.
         */
        private String password;

        /**
         * Redis logical database index, which is 0 when not configured because int fields start at
         * zero.
         */
        private int database;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public int getDatabase() {
            return database;
        }

        public void setDatabase(int database) {
            this.database = database;
        }
    }
}
