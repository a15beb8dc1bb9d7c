// Stand-in for XUI's picker settings (XUI is not served by any registry): what TimePickerBuilder
// collects and TimePickerView is built from.
package com.xuexiang.xui.widget.picker.widget.configure;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.xuexiang.xui.widget.picker.widget.listener.OnTimeSelectChangeListener;
import com.xuexiang.xui.widget.picker.widget.listener.OnTimeSelectListener;

public class PickerOptions {

    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnTimeSelectChangeListener timeSelectChangeListener;

    /** Which wheels show: year, month, day, hours, minutes, seconds. */
    public boolean[] type = {true, true, true, false, false, false};
    /** Unit written with each wheel, in the same order. */
    public String[] label = {"", "", "", "", "", ""};
    /** true: the unit stands once beside its wheel; false: it follows every value. */
    public boolean isCenterLabel = true;
    /** Horizontal shift of each wheel, in dp. */
    public int[] xOffset = new int[6];

    public boolean cancelable = true;
    public int dividerColor = Color.LTGRAY;
    public int textColorCenter = Color.BLACK;
    public int textColorOut = Color.GRAY;
    /** In sp. */
    public int textSizeContent = 18;
    public float lineSpacingMultiplier = 1.6f;
    public ViewGroup decorView;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
