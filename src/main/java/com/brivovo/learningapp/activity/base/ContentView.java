package com.brivovo.learningapp.activity.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>类描述：注解 </p>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ContentView {
    /**
     * <p>类描述：默认值 </p>
     */
    int value() default ResId.DEFAULT_VALUE;
}
