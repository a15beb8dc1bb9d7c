/*
 * Holds the -1 sentinel used as ContentView's default layout id.
 */
package com.brivovo.learningapp.activity.base;

/**
 * <p>类描述：布局资源ID </p>
 */
public abstract class ResId {
    private ResId() {
    }

    public static final int DEFAULT_VALUE = -1;
}
