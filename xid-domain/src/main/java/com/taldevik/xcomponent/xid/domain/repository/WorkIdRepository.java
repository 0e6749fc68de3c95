/*
 * Claims and keeps numbered worker slots in Redis through Redisson, one bucket per namespace and
 * slot, each holding its holder's expiry time, MAC and IP joined by '#'. getWorkId either claims a
 * free slot with a timed lease or reuses one whose stored MAC and IP match this node. remainWorkId
 * later rewrites that value with a fresh lease while this node still owns it. Both methods depend
 * on the value format built by getCacheStr and read by sameMacIp.
 */
package com.taldevik.xcomponent.xid.domain.repository;

import com.taldevik.xcomponent.xid.domain.model.properties.XidProperties;
import com.taldevik.xcomponent.xid.domain.util.NodeUtil;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.TimeUnit;

import org.redisson.api.RBucket;
import org.redisson.api.RedissonClient;
import org.redisson.client.codec.StringCodec;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * @Description: WorkId 仓库
 *
 */
@Service
public class WorkIdRepository {

    private static final Logger log = LoggerFactory.getLogger(WorkIdRepository.class);


    /**
     * Redisson 客户端
     */
    private final RedissonClient redissonClient;
    private final XidProperties xidProperties;

    private final String ip;
    private final String mac;

    public WorkIdRepository(@Qualifier("xidRedissonClient") RedissonClient redissonClient, XidProperties xidProperties) {
        this.redissonClient = redissonClient;
        this.xidProperties = xidProperties;
        // MAC and IP are read once here, so every claim and renewal from this instance carries the
        // same identity, and a slot counts as this node's only when both match.
        this.mac = NodeUtil.getMac();
        this.ip = NodeUtil.getNodeIp();
    }

    /**
     * 占用一个空闲的 WorkId，或返回本机已占用的 WorkId
     *
     * @param namespace 命名空间
     * @return WorkId，全部被占用时返回 null
     */
    public Integer getWorkId(String namespace) {
        // Slots 0 to 1023 are scanned in order and the first one that is free or already held by
        // this node wins.
        for (int i = 0; i < 1024; i++) {
            String key = String.format("xid:snowflake:workId:%s:%s", namespace, i);
            RBucket<String> bucket = redissonClient.getBucket(key, new StringCodec());

            // trySet writes only when the key is absent, so two nodes cannot claim the same slot
            // at once; the key expires after the lease, counted in minutes, unless it is renewed.
            if (bucket.trySet(getCacheStr(), xidProperties.getRemain().getHeartbeat().getLease(), TimeUnit.MINUTES)) {
                log.info("namespace:{}, workId:{} 不存在，新建 mac:{},ip:{}", namespace, i, mac, ip);
                return i;
            }

            if (sameMacIp(bucket.get())) {
                log.info("namespace:{}, workId:{} 已存在，直接返回 mac:{},ip:{}", namespace, i, mac, ip);
                return i;
            }
        }
        return null;
    }

    /**
     * 工作机器刷新过期时间
     *
     * @param workId    WorkId
     * @param namespace 命名空间
     * @return 是否刷新成功
     */
    public boolean remainWorkId(long workId, String namespace) {
        String key = String.format("xid:snowflake:workId:%s:%s", namespace, workId);
        RBucket<String> bucket = redissonClient.getBucket(key, new StringCodec());

        // A missing key, such as one whose lease already lapsed, returns false without a warning
        // and is not reclaimed here.
        if (bucket.get() != null) {
            if (sameMacIp(bucket.get())) {
                bucket.set(getCacheStr(),
                        xidProperties.getRemain().getHeartbeat().getLease(), TimeUnit.MINUTES);
                return true;
            }
            log.warn("workId:{} 已被其他机器使用,心跳失败，mac:{},ip:{}", workId, mac, ip);
        }

        return false;
    }

    private String getCacheStr() {
        return String.format("%s#%s#%s", getWorkIdExpireTimeStr(), mac, ip);
    }

    private boolean sameMacIp(String cacheStr) {
        // Field 1 is the MAC and field 2 the IP; the leading time part uses dashes, colons and a
        // space but no '#'.
        String[] split = cacheStr.split("#");
        return split[1].equals(mac) && split[2].equals(ip);
    }


    private String getWorkIdExpireTimeStr() {
        // With a lease of 5 at 10:00:00, the stored time reads 10:05:00, which is when Redis drops
        // the key if no renewal comes.
        LocalDateTime localDateTime = LocalDateTime.now().plusMinutes(xidProperties.getRemain().getHeartbeat().getLease());
        return localDateTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }


}
