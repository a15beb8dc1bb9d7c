/*
 * Shows a confirmation dialog about the user's organisation and passes every button press to a
 * caller-supplied listener. When deptName is empty, the dialog asks the user to choose an
 * organisation and hides the apply button; otherwise it shows the name and asks for confirmation.
 * The window is stretched to full width with height wrapping its content. The dialog never closes
 * itself on a button press, so the listener must handle dismissal.
 */
package com.brivovo.learningapp.discover.trainclass;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrovik.ldzp.R;

public class ShowDialog extends Dialog implements View.OnClickListener {

    private TextView mTvMessage, mTvApply, mTvAmend;
    private Activity activity;
    private String deptName;//机构名称
    /**
     * The only receiver of clicks; while it is null, the close, amend and apply views do nothing.
     */
    private OnClickLitener onClickLitener;
    private ImageView image_close;

    public void setOnClickLitener(OnClickLitener onClickLitener) {
        this.onClickLitener = onClickLitener;
    }

    /**
     * The activity is kept only so setViewLocation can read the display metrics.
     */
    public ShowDialog(Activity activity, String deptName) {
        super(activity, R.style.dialog);
        this.activity = activity;
        this.deptName = deptName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_apply_dialog);
        image_close = findViewById(R.id.image_close);
        mTvMessage = findViewById(R.id.tv_message);
        mTvAmend = findViewById(R.id.tv_amend);
        mTvApply = findViewById(R.id.tv_apply);

        // TextUtils.isEmpty treats both null and "" as missing, so in either case only the amend
        // and close views stay usable.
        if (TextUtils.isEmpty(deptName)) {
            mTvMessage.setText("请先选择您的组织机构");
            mTvApply.setVisibility(View.GONE);
        } else {
            mTvApply.setVisibility(View.VISIBLE);
            mTvMessage.setText("您当前组织机构为："+deptName+"，请您确认！");
        }
        mTvAmend.setOnClickListener(this);
        mTvApply.setOnClickListener(this);
        image_close.setOnClickListener(this);
        setViewLocation();
        setCanceledOnTouchOutside(true);
    }

    /**
     * Edits the window's own layout params, then reports the change through
     * onWindowAttributesChanged.
     */
    private void setViewLocation() {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int displayHeight = metrics.heightPixels;
        //设置window位置与大小
        WindowManager.LayoutParams p = getWindow().getAttributes();

        p.x = 0;   //设置x坐标
        // The y offset is the full display height in pixels, for example 1920 on a 1080x1920
        // screen.
        p.y = displayHeight; //设置y坐标

        p.width = WindowManager.LayoutParams.MATCH_PARENT; //宽度
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;//高度
        onWindowAttributesChanged(p);
    }

    /**
     * The clicked view is passed through unchanged, so the listener tells image_close, tv_amend
     * and tv_apply apart by id.
     */
    @Override
    public void onClick(View v) {
        if (onClickLitener != null) {
            onClickLitener.onClick(v);
        }
    }

    public interface OnClickLitener {
        void onClick(View view);
    }
}
