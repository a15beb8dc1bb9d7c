/*
 * Stand-in for ViseLog's Tree (com.vise.xiaoyaoyou:viselog, not served by any registry): a log
 * output that ViseLog writes every accepted message to.
 */
package com.vise.log.inner;

public interface Tree {

    /** priority is one of android.util.Log's levels (Log.VERBOSE ... Log.ASSERT). */
    void log(int priority, String tag, String message);
}
