package com.taldevik.xcomponent.xmodel.springboot;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * 标注在应用的配置类上：修改所列包中Model子类的字节码
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Import(ModelPostProcessor.class)
public @interface ModelScan {

    /**
     * @return Model子类所在的包
     */
    String[] value();
}
