package com.brivovo.examine.utils;

import java.util.Collection;

/**
 * Checks on lists of rows.
 */
public class CollectionUtils {

    /** true for a null or empty collection. */
    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
