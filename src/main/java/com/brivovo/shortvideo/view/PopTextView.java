/*
 * Shows a full-width popup at the bottom of the screen for entering caption text, capped at 50
 * characters. The user picks a color from a radio group and taps tv_text to switch between colored
 * text and a colored background. On finish, the style flag, color code, color string and text go
 * to the registered BubbleSelectListener, and the popup clears and closes. The fields flag, num
 * and textcolor are shared by the click handler, the radio handler and changetext, so each
 * re-styling uses the latest choices. The context must be an Activity, because showing the popup
 * and changing window alpha cast it to one.
 */
package com.brivovo.shortvideo.view;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velrovik.ldzp.R;

public class PopTextView implements View.OnClickListener, RadioGroup.OnCheckedChangeListener  {
    private String TAG="PopTextView";
    private Context context;
    private PopupWindow popupWindow;
    private View popupWindowView;
    private TextView finish,tvcancel,tvtext;
    /**
     * Holds the full text after each edit, set in onTextChanged and read by afterTextChanged for
     * the length check.
     */
    private CharSequence temp;//输入后的文本
    private EditText ettext;
    private int selectionStart;
    private int selectionEnd;
    private RadioGroup mRadioGroup;
    /**
     * True draws the text in the chosen color on a transparent background; false fills the
     * background with the chosen color and uses a contrasting text color.
     */
    private boolean flag=true;
    private InputMethodManager imm;
    private String textcolor="#ffffff";
    private String reportType;
    /**
     * 1 only while white is selected and 2 for every other color; changetext uses it to pick black
     * or white text in background mode.
     */
    private int num=1;
    private TextWatcher textWatcher;

    public PopTextView(Context context) {
        this.context=context;
        initPopupWindow();
    }

    public void initPopupWindow() {
        imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only true if this method runs again after construction; the old popup is closed before a
        // new view and window replace it.
        if (popupWindowView != null) {
            popupWindow.dismiss();
        }
        popupWindowView = LayoutInflater.from(context).inflate(R.layout.pop_text_view, null);
        /**
         *  设置PopupWindow 窗口的宽度高度
         *  可使用：
         *   ActionBar.LayoutParams.FILL_PARENT : 充满整个屏幕。
         *   ActionBar.LayoutParams.WRAP_CONTENT: 仅占满内容部分。
         *   android:layout_width=”100px” : 自定义宽度大小（以像素为单位）。
         */
        popupWindow = new PopupWindow(popupWindowView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT,true);

        tvcancel = (TextView)popupWindowView.findViewById(R.id.tv_cancel);
        finish = (TextView)popupWindowView.findViewById(R.id.tv_finish);
        tvtext = (TextView)popupWindowView.findViewById(R.id.tv_text);
        ettext=(EditText)popupWindowView.findViewById(R.id.et_text);
        mRadioGroup = (RadioGroup) popupWindowView.findViewById(R.id.mRadioGroup);

        finish.setOnClickListener(this);
        tvtext.setOnClickListener(this);
        tvcancel.setOnClickListener(this);
        mRadioGroup.setOnCheckedChangeListener(this);
        // Resizes the popup when the soft keyboard opens, so the input row stays above the
        // keyboard.
        popupWindow.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        /**  设置点击外部可关闭 */
        popupWindow.setOutsideTouchable(true);
        // Outside-touch dismissal takes effect only when a background drawable is set, so an empty
        // BitmapDrawable is supplied.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // On dismiss, the window alpha is reset to fully opaque.
        popupWindow.setOnDismissListener(new popupDismissListener());
        popupWindowView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so the child views still get their
                // clicks.
                return false;
            }
        });
    }

    /**
     * popupWindow 隐藏时触发
     */
    class popupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }
    /**
     * Sets the host Activity window's alpha, from 0 (transparent) to 1 (opaque); a non-Activity
     * context throws ClassCastException at the cast.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity)context).getWindow()
                .getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        ((Activity)context).getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dimss();
                break;
            case R.id.tv_text:
                // Flips between text mode and background mode, then reapplies the current color
                // and code so the field updates at once.
                flag = !flag;
                changetext(num, textcolor);
                break;
            case R.id.tv_finish:
                // The listener must be set before finish is tapped; the text is read here, before
                // the field is cleared below.
                bubbleSelectListener.bubblecolorSelect(flag, num, textcolor, ettext.getText().toString());
                // Clearing after the callback means the next show starts with an empty field.
                ettext.setText("");
                dimss();
                break;
        }
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {

            // Each case stores the color and code and then repaints, so a later style toggle
            // reuses the same choice.
            case R.id.rbn_white:
                textcolor = "#ffffff";
                num=1;
                changetext(1, "#ffffff");
                break;
            case R.id.rbn_black:
                textcolor = "#000000";
                num=2;
                changetext(2, "#000000");
                break;
            case R.id.rbn_green:
                num=2;
                textcolor = "#4cc05f";
                changetext(2, "#4cc05f");
                break;
            case R.id.rbn_yellow:
                num=2;
                textcolor = "#FFFC00";
                changetext(2, "#FFFC00");
                break;
            case R.id.rbn_blue:
                num=2;
                textcolor = "#16a6e8";
                changetext(2, "#16a6e8");
                break;
            case R.id.rbn_red:
                textcolor = "#ff3b30";
                num=2;
                changetext(2, "#ff3b30");
                break;
            case R.id.rbn_violet:
                num=2;
                textcolor = "#884898";
                changetext(2, "#884898");
                break;
        }
    }
    /**
     * For example, in background mode red (code 2) gives white text on red, while white (code 1)
     * gives black text on white. In text mode, the color itself goes on the text whatever the
     * code.
     */
    private void changetext(int num, String color) {
        if (flag) {
            ettext.setTextColor(Color.parseColor(color));
            // Eight zero digits give a fully transparent background.
            ettext.setBackgroundColor(Color.parseColor("#00000000"));
        } else {
            if (num == 1) {
                ettext.setTextColor(Color.parseColor("#000000"));
                ettext.setBackgroundColor(Color.parseColor(color));
            } else {
                ettext.setTextColor(Color.parseColor("#ffffff"));
                ettext.setBackgroundColor(Color.parseColor(color));
            }
        }
    }
    public void dimss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
    public boolean isShowing() {
        return popupWindow.isShowing();
    }
    /**
     * Does nothing if the popup is already showing, so repeated calls do not stack windows or
     * watchers.
     */
    public void show() {
        if (popupWindow != null && !popupWindow.isShowing()) {
            /**  在屏幕底部显示PopupWindow  */
            popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            ettext.setFocusable(true);
            ettext.requestFocus();
            // Removes the watcher added by the previous show before adding a new one, so only one
            // length check runs per edit.
            ettext.removeTextChangedListener(textWatcher);
            ettext.addTextChangedListener(textWatcher = new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    temp = s;
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    selectionStart = ettext.getSelectionStart();
                    selectionEnd = ettext.getSelectionEnd();

                    // Typing a 51st character at the end gives selectionStart = selectionEnd = 51,
                    // so delete(50, 51) removes it. The deletion fires the watcher again, so a
                    // longer paste is trimmed one character at a time until 50 remain.
                    int MAX=50;
                    if(temp.length()> MAX) {
                        s.delete(selectionStart - 1, selectionEnd);
                    }
                }
            });
            // Toggles the soft keyboard so it opens together with the focused field.
            imm.toggleSoftInput(0,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Receives the style flag, color code (1 for white, 2 otherwise), color string and entered
     * text when finish is tapped.
     */
    public interface BubbleSelectListener {
        void bubblecolorSelect(boolean flag,int num,String color,String content);
    }
 // 自定义 Listener 内容
    public BubbleSelectListener bubbleSelectListener;
    // 自定义回调函数
    public void setBubbleSelectListener(BubbleSelectListener bubbleSelectListener) {
        this.bubbleSelectListener=bubbleSelectListener;
    }
}
