// Stand-in for the ultraman platform (stubs/ultraman-platform): marks a flow action handler, called by the host's flows by code.
package com.xforceplus.ultraman.action.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Action {

    String code();

    String name();
}
