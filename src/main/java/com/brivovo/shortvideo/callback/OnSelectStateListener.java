package com.brivovo.shortvideo.callback;

/**
 * Told when an item of a picker is picked or cleared.
 */
public interface OnSelectStateListener<T> {
    void OnSelectStateChanged(boolean state, T file);
}
