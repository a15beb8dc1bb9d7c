/*
 * Stand-in for OkGo 3's CacheMode (not served by any registry).
 * Only the mode the app selects; this replacement never caches responses.
 */
package com.lzy.okgo.cache;

public enum CacheMode {
    /** Every request goes to the network; nothing is cached. */
    NO_CACHE
}
