/*
 * Stand-in for OkGo 3's CacheMode (shipped renamed as jd.app.okgo, not served by any registry).
 * Only the mode the app selects; this replacement never caches responses.
 */
package jd.app.okgo.cache;

public enum CacheMode {
    /** Every request goes to the network; nothing is cached. */
    NO_CACHE
}
