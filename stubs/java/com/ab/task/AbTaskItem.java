// Stand-in for AndBase's AbTaskItem (not served by any registry): one unit of work for AbTask,
// carrying its listener.
package com.ab.task;

public class AbTaskItem {

    private AbTaskListener listener;

    public AbTaskItem() {
    }

    public void setListener(AbTaskListener listener) {
        this.listener = listener;
    }

    public AbTaskListener getListener() {
        return listener;
    }
}
