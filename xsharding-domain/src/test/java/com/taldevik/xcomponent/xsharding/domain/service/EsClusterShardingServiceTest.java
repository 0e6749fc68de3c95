/*
 * Exercises ES cluster routing against the t_sharding_config table in the configured database.
 * Each lookup takes a business type and a tenant id and returns a REST client for the instance
 * whose uniqueKey the matching ES row names. Tests write their own xtest rows, read the chosen
 * host back from the client, and delete those rows at the end. A cache sits between lookups and
 * the table and is emptied by clearCache.
 */
package com.taldevik.xcomponent.xsharding.domain.service;

import static com.taldevik.xcomponent.xsharding.common.dao.model.entity.Tables.T_SHARDING_CONFIG;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.taldevik.xcomponent.xsharding.domain.exception.ShardingException;
import com.taldevik.xcomponent.xsharding.domain.model.EsClusterShardingParam;

import java.util.concurrent.atomic.AtomicBoolean;

import org.jooq.DSLContext;
import org.jooq.conf.Settings;
import org.jooq.impl.DSL;
import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Configuration;

class EsClusterShardingServiceTest {

    @Configuration
    @EnableAutoConfiguration
    static class App {
    }

    private final ApplicationContextRunner runner = new ApplicationContextRunner()
            .withUserConfiguration(App.class)
            .withPropertyValues(
                    "spring.datasource.url=jdbc:mariadb://127.0.0.1:3306/xcomponent",
                    "spring.datasource.username=xcomponent",
                    "spring.datasource.password=xcomponent",
                    "xsharding.es.enabled=true");

    /**
     * es0 is listed first, so it is the instance used for a type that has no rows at all. es1 also
     * carries a user and a password.
     */
    private final ApplicationContextRunner twoInstances = runner.withPropertyValues(
            "xsharding.es.instances[0].unique-key=es0",
            "xsharding.es.instances[0].host=es0.local",
            "xsharding.es.instances[0].port=9200",
            "xsharding.es.instances[0].scheme=http",
            "xsharding.es.instances[1].unique-key=es1",
            "xsharding.es.instances[1].host=es1.local",
            "xsharding.es.instances[1].port=9201",
            "xsharding.es.instances[1].scheme=https",
            "xsharding.es.instances[1].user=elastic",
            "xsharding.es.instances[1].pwd=secret");

    /**
     * Returns the host name of the first node of the client's low-level client, which identifies
     * the instance that was chosen.
     */
    private static String host(ApplicationContext ctx, String type, Long groupId) {
        EsClusterShardingParam param = new EsClusterShardingParam();
        param.setType(type);
        param.setGroupId(groupId);
        return ctx.getBean(EsClusterShardingService.class).getRestHighLevelClient(param)
                .getLowLevelClient().getNodes().get(0).getHost().getHostName();
    }

    /**
     * Leaves three xtest rows. The type default (TYPE_DEFAULT 1, tenant 0) points at es1, tenant
     * 100 points at es0, and a MYSQL row for tenant 200 must be ignored by ES routing.
     */
    private static void rows(DSLContext dsl) {
        dsl.deleteFrom(T_SHARDING_CONFIG).where(T_SHARDING_CONFIG.TYPE.eq("xtest")).execute();
        dsl.insertInto(T_SHARDING_CONFIG, T_SHARDING_CONFIG.SHARDING_TYPE, T_SHARDING_CONFIG.TYPE,
                        T_SHARDING_CONFIG.TYPE_DEFAULT, T_SHARDING_CONFIG.TENANT_ID, T_SHARDING_CONFIG.UNIQUE_KEY)
                .values("ES", "xtest", (byte) 1, 0L, "es1")
                .values("ES", "xtest", (byte) 0, 100L, "es0")
                .values("MYSQL", "xtest", (byte) 0, 200L, "es0")
                .execute();
    }

    @Test
    void routesByTypeAndTenantAndCachesUntilCleared() {
        twoInstances.run(ctx -> {
            // 表在应用数据源的库中，与 EsClusterShardingRepository 一样不带 schema
            DSLContext dsl = DSL.using(ctx.getBean(DSLContext.class).configuration()
                    .derive(new Settings().withRenderSchema(false)));
            rows(dsl);
            // Drops any entries loaded before these rows were written, so the lookups below read
            // the new rows.
            ctx.getBean(EsClusterShardingService.class).clearCache();

            assertThat(host(ctx, "xtest", 100L)).isEqualTo("es0.local");
            // 未配置的租户与 MYSQL 行都走该业务类型的默认行
            assertThat(host(ctx, "xtest", 999L)).isEqualTo("es1.local");
            assertThat(host(ctx, "xtest", 200L)).isEqualTo("es1.local");
            // 无任何配置的业务类型走第一个实例
            assertThat(host(ctx, "xnone", 100L)).isEqualTo("es0.local");

            // Tenant 100 is switched to es1 in the table, but the cached answer es0 stays in
            // place. Only clearCache, which returns true here, makes the next lookup reload.
            dsl.update(T_SHARDING_CONFIG).set(T_SHARDING_CONFIG.UNIQUE_KEY, "es1")
                    .where(T_SHARDING_CONFIG.TYPE.eq("xtest"), T_SHARDING_CONFIG.TENANT_ID.eq(100L)).execute();
            assertThat(host(ctx, "xtest", 100L)).isEqualTo("es0.local");
            assertThat(ctx.getBean(EsClusterShardingService.class).clearCache()).isTrue();
            assertThat(host(ctx, "xtest", 100L)).isEqualTo("es1.local");
            dsl.deleteFrom(T_SHARDING_CONFIG).where(T_SHARDING_CONFIG.TYPE.eq("xtest")).execute();
        });
    }

    @Test
    void lookupsWhileTheCacheIsClearedSeeTheWholeTable() {
        twoInstances.run(ctx -> {
            DSLContext dsl = DSL.using(ctx.getBean(DSLContext.class).configuration()
                    .derive(new Settings().withRenderSchema(false)));
            rows(dsl);
            EsClusterShardingService service = ctx.getBean(EsClusterShardingService.class);
            AtomicBoolean done = new AtomicBoolean();
            // Clears the cache in a tight loop while the main thread keeps looking up tenant 999.
            Thread clearer = new Thread(() -> {
                while (!done.get()) {
                    service.clearCache();
                }
            });
            clearer.start();
            try {
                // 缓存半载或刚被清空时会查不到，落到第一个实例 es0
                for (int i = 0; i < 2000; i++) {
                    assertThat(host(ctx, "xtest", 999L)).isEqualTo("es1.local");
                }
            } finally {
                // The finally block stops and joins the clearer before deleting the rows. A failed
                // assertion therefore leaves no thread running and no test rows behind.
                done.set(true);
                clearer.join();
                dsl.deleteFrom(T_SHARDING_CONFIG).where(T_SHARDING_CONFIG.TYPE.eq("xtest")).execute();
            }
        });
    }

    @Test
    void rejectsBlankTypeAndNullGroupId() {
        twoInstances.run(ctx -> {
            // A type made only of a space is rejected like an empty one, and a null tenant id is
            // rejected too, each with its own message.
            assertThatThrownBy(() -> host(ctx, " ", 1L)).isInstanceOf(ShardingException.class)
                    .hasMessage("ES分集群参数，业务类型：type 不能为空");
            assertThatThrownBy(() -> host(ctx, "xtest", null)).isInstanceOf(ShardingException.class)
                    .hasMessage("ES分集群参数，租户id：groupId 不能为空");
        });
    }

    @Test
    void startFailsOnBlankUniqueKeyOrNoInstances() {
        // A single instance without unique-key makes the context fail at startup. The second run,
        // with no instances at all, fails with a different message.
        runner.withPropertyValues("xsharding.es.instances[0].host=es.local", "xsharding.es.instances[0].port=9200")
                .run(ctx -> assertThat(ctx).getFailure().rootCause()
                        .hasMessage("xsharding.es.instances.uniqueKey must not be blank"));
        runner.run(ctx -> assertThat(ctx).getFailure().rootCause()
                .hasMessage("xsharding.es.instances is empty"));
    }
}
