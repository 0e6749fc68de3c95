package com.taldevik.xcomponent.xstandardflow.domain.enums;

/**
 * 带值的枚举
 *
 * @param <T> 值的类型
 */
public interface ValueEnum<T> {

    /**
     * 获取枚举的值
     *
     * @return 枚举的值
     */
    T getValue();
}
