// Stand-in for XUI's time picker callback (XUI is not served by any registry): called whenever a
// wheel of the picker changes, with the time it now shows.
package com.xuexiang.xui.widget.picker.widget.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
