/*
 * Resolves the current environment name from JVM system properties.
 */
package com.taldevik.xcomponent.xrmq.domain.util;

import org.apache.commons.lang3.StringUtils;

public class ApplicationUtil {
	private ApplicationUtil() {
		throw new IllegalStateException("Utility class");
	}

	// 获取当前环境
	public static String getEnv() {
		// spring.profiles.active, then env, then "dev"; blank counts as unset, result lowercased.
		return StringUtils.defaultIfBlank(StringUtils.defaultIfBlank(System.getProperty("spring.profiles.active"), System.getProperty("env")), "dev").toLowerCase();
	}
}
