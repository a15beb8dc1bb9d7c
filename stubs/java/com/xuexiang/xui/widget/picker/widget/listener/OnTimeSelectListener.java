// Stand-in for XUI's time picker callback (XUI is not served by any registry): called on confirm
// with the picked time and the view that was given to TimePickerView.show(View).
package com.xuexiang.xui.widget.picker.widget.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelected(Date date, View v);
}
