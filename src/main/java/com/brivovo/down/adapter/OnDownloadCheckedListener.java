/*
 * Callback reporting the total item count and the selected count.
 */
package com.brivovo.down.adapter;

public interface OnDownloadCheckedListener{
    public void updateDeleteView(int totalNum,int deleteNum);
}
