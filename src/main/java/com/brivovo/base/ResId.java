package com.brivovo.base;

/**
 * 资源文件ID<br>
 * 为ContentView注解指定默认值
 * @Title: ResId.java
 */
public abstract class ResId {
    /** 默认值 */
    public static final int DEFAULT_VALUE = ~0;

    /**
     * The class is abstract and has a private constructor, so it is never instantiated and only
     * holds constants.
     */
    private ResId() {}
}
