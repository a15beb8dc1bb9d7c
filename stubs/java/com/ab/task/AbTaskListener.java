// Stand-in for AndBase's AbTaskListener (not served by any registry): the work of one AbTaskItem;
// get() runs off the main thread, then update() runs on the main thread.
package com.ab.task;

public abstract class AbTaskListener {

    /** Runs on a background thread. */
    public void get() {
    }

    /** Runs on the main thread after get() has returned. */
    public void update() {
    }
}
