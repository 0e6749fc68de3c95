/*
 * Holds one configuration string, with Lombok generating its getter, setter, equals, hashCode and
 * toString.
 */
package com.taldevik.xcomponent.xstandardflow.domain.configuration;

import lombok.Data;
import org.springframework.beans.factory.annotation.Value;

@Data
public class XStandardFlowProperties {

    /**
     * Filled only when Spring manages this instance; the placeholder has no default.
     */
    @Value("${xstandardflow.oss.aliyun.outer.env}")
    private String ossOuterEnv;

}
