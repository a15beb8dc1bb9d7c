/*
 * Runtime-visible annotation for a type that carries a layout resource id, defaulting to
 * ResId.DEFAULT_VALUE when none is given.
 */
package com.brivovo.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 基础布局
 * @Title: ContentView.java
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ContentView {
    int value() default ResId.DEFAULT_VALUE;
}
