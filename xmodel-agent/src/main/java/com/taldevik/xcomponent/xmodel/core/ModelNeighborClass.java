package com.taldevik.xcomponent.xmodel.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注在与Model子类位于同一包中的类上，xModel借它把修改后的Model子类字节码定义到jvm；它自身是{@link Model}的邻居类
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ModelNeighborClass {
}
