/*
 * Integration tests against a live Redis. Each test uses a random namespace and plants or reads
 * lease keys through the injected client. The tests check how IdGeneratorService assigns,
 * reclaims, refuses and renews work IDs, and they check the bit layout and clock check of
 * SnowflakeGenerator.
 */
package com.taldevik.xcomponent.xid.domain;

import com.taldevik.xcomponent.xid.domain.exception.IdException;
import com.taldevik.xcomponent.xid.domain.model.IdGeneratorType;
import com.taldevik.xcomponent.xid.domain.model.LongIdGenerator;
import com.taldevik.xcomponent.xid.domain.model.impl.SnowflakeGenerator;
import com.taldevik.xcomponent.xid.domain.service.IdGeneratorService;
import com.taldevik.xcomponent.xid.domain.util.NodeUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.redisson.api.RBucket;
import org.redisson.api.RedissonClient;
import org.redisson.client.codec.StringCodec;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.config.FixedDelayTask;
import org.springframework.scheduling.config.ScheduledTaskHolder;
import org.springframework.test.util.ReflectionTestUtils;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

/**
 * Lease and interval of 1 minute set the expected TTL of about 60 seconds and the one-minute task
 * delay asserted below.
 */
@SpringBootTest(properties = {"xid.redis.address=redis://127.0.0.1:6379",
        "xid.remain.heartbeat.lease=1", "xid.remain.heartbeat.interval=1"})
class XidAutoConfigurationTest {

    @Configuration
    @EnableAutoConfiguration
    static class App {
    }

    @Autowired
    IdGeneratorService service;

    @Autowired
    @Qualifier("xidRedissonClient")
    RedissonClient redisson;

    @Autowired
    ScheduledTaskHolder scheduledTaskHolder;

    // A random namespace keeps each test's keys apart from other tests and earlier runs, so no
    // cleanup is needed.
    private static String ns() {
        return "test-" + UUID.randomUUID();
    }

    // StringCodec stores and reads the value as plain text, so the test sees the owner string
    // exactly as the service writes it.
    private RBucket<String> key(String namespace, int workId) {
        return redisson.getBucket(String.format("xid:snowflake:workId:%s:%s", namespace, workId), new StringCodec());
    }

    // Plants a one-minute lease owned by the given MAC and IP, in the value shape time#mac#ip.
    private void hold(String namespace, int workId, String mac, String ip) {
        key(namespace, workId).set("2099-01-01 00:00:00#" + mac + "#" + ip, 1, TimeUnit.MINUTES);
    }

    private long workId(LongIdGenerator generator) {
        return ((SnowflakeGenerator) generator).getWorkId();
    }

    @Test
    void idsAreUniqueIncreasingAndCarryWorkId() {
        LongIdGenerator generator = service.getLongIdGenerator(IdGeneratorType.Snowflake);
        assertThat(service.getLongIdGenerator(IdGeneratorType.Snowflake, "default")).isSameAs(generator);
        long last = 0;
        // 20000 calls are more than one millisecond's 4096 sequence values, so IDs must keep
        // rising across millisecond changes and sequence wraps.
        for (int i = 0; i < 20000; i++) {
            long id = generator.nextId();
            assertThat(id).isGreaterThan(last);
            // Shifting out the 12 sequence bits and masking 10 bits recovers the work ID. With
            // work ID 3 and sequence 5, (id >> 12) & 1023 is 3.
            assertThat((id >> 12) & 1023).isEqualTo(workId(generator));
            last = id;
        }

        SnowflakeGenerator snowflake = new SnowflakeGenerator(1, "clock");
        // Sets lastTimestamp a minute ahead, so the next call sees the clock as moved back.
        ReflectionTestUtils.setField(snowflake, "lastTimestamp", System.currentTimeMillis() + 60_000);
        assertThatThrownBy(snowflake::nextId).isInstanceOf(IdException.class);
    }

    @Test
    void namespacesLeaseWorkIdsIndependently() {
        String a = ns(), b = ns();
        // Both fresh namespaces get work ID 0, so leases are counted per namespace.
        assertThat(workId(service.getLongIdGenerator(IdGeneratorType.Snowflake, a))).isZero();
        assertThat(workId(service.getLongIdGenerator(IdGeneratorType.Snowflake, b))).isZero();
        assertThat(key(a, 0).get()).endsWith("#" + NodeUtil.getMac() + "#" + NodeUtil.getNodeIp());
        // The owner string ends with this node's MAC and IP, and the one-minute lease leaves 50 to
        // 60 seconds.
        assertThat(key(a, 0).remainTimeToLive()).isBetween(50_000L, 60_000L);
    }

    @Test
    void skipsWorkIdOfOtherMachineAndReclaimsOwn() {
        String namespace = ns();
        // Work ID 0 has the same IP but another MAC, so it counts as foreign and is skipped. Work
        // ID 1 matches both and is taken back.
        hold(namespace, 0, "00-11-22-33-44-55", NodeUtil.getNodeIp());
        hold(namespace, 1, NodeUtil.getMac(), NodeUtil.getNodeIp());
        assertThat(workId(service.getLongIdGenerator(IdGeneratorType.Snowflake, namespace))).isEqualTo(1);
    }

    @Test
    void allWorkIdsHeldFails() {
        String namespace = ns();
        // Every work ID carries this MAC but a different IP, so none is reclaimable and the lookup
        // fails naming the namespace.
        for (int i = 0; i < 1024; i++)
            hold(namespace, i, NodeUtil.getMac(), "10.255.255.1");
        assertThatThrownBy(() -> service.getLongIdGenerator(IdGeneratorType.Snowflake, namespace))
                .isInstanceOf(IdException.class).hasMessageContaining(namespace);
    }

    @Test
    @SuppressWarnings("unchecked")
    void heartbeatRenewsLeaseAndFailsWhenLost() {
        // Exactly one scheduled task targets remainSnowflakeWorkId, and its fixed delay equals the
        // configured interval.
        assertThat(scheduledTaskHolder.getScheduledTasks())
                .filteredOn(t -> t.getTask().toString().endsWith("IdGeneratorService.remainSnowflakeWorkId"))
                .singleElement()
                .satisfies(t -> assertThat(((FixedDelayTask) t.getTask()).getIntervalDuration()).isEqualTo(Duration.ofMinutes(1)));

        String namespace = ns();
        service.getLongIdGenerator(IdGeneratorType.Snowflake, namespace);
        RBucket<String> bucket = key(namespace, 0);
        // Cutting the TTL to 5 seconds and renewing by hand shows that renewal restores a full
        // lease.
        bucket.expire(Duration.ofSeconds(5));
        service.remainSnowflakeWorkId();
        assertThat(bucket.remainTimeToLive()).isGreaterThan(50_000L);

        // 失去租约的命名空间在续期顺序中排在另一个之前，后者仍须续期
        String other = ns();
        service.getLongIdGenerator(IdGeneratorType.Snowflake, other);
        // Reads the private cache by reflection to learn its key order, then makes whichever
        // namespace comes first the one that loses its lease.
        List<String> order = new ArrayList<>(((Map<String, ?>) ReflectionTestUtils.getField(service, "snowflakeGeneratorCache")).keySet());
        String lost = order.indexOf(namespace) < order.indexOf(other) ? namespace : other;
        String kept = lost.equals(namespace) ? other : namespace;
        RBucket<String> lostBucket = key(lost, 0);
        String own = lostBucket.get();
        hold(lost, 0, "00-11-22-33-44-55", "10.255.255.1");
        key(kept, 0).expire(Duration.ofSeconds(5));
        try {
            assertThatThrownBy(service::remainSnowflakeWorkId).isInstanceOf(IdException.class)
                    .hasMessageContaining(lost);
            assertThat(key(kept, 0).remainTimeToLive()).isGreaterThan(50_000L);
        } finally {
            lostBucket.set(own, 1, TimeUnit.MINUTES);
        }
    }
}
