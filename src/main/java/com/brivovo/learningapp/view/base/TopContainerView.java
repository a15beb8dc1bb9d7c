package com.brivovo.learningapp.view.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrovik.ldzp.R;

/**
 * Title bar of a screen: a back button on the left, the title (the android:text given in the
 * layout) in the middle and a "next" action on the right. Taps on back and next go to the
 * listener.
 */
public class TopContainerView extends RelativeLayout {

    /** Taps on the bar's back button and next action. */
    public interface OnTopContainerClickListener {
        void onTopBackListener();

        void onTopNextListener();
    }

    private TextView titleView;
    private View nextView;
    private OnTopContainerClickListener listener;

    public TopContainerView(Context context) {
        super(context);
        init(context, null);
    }

    public TopContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_top_container, this, true);
        titleView = (TextView) findViewById(R.id.view_top_container_title);
        nextView = findViewById(R.id.view_top_container_next);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            CharSequence title = a.getText(0);
            a.recycle();
            if (title != null) {
                titleView.setText(title);
            }
        }
        findViewById(R.id.view_top_container_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTopBackListener();
                }
            }
        });
        nextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTopNextListener();
                }
            }
        });
    }

    public void setOnTopContainerClickListener(OnTopContainerClickListener listener) {
        this.listener = listener;
    }

    /** Shows or hides the next action (View.VISIBLE, INVISIBLE or GONE). */
    public void setNextContentVisibility(int visibility) {
        nextView.setVisibility(visibility);
    }
}
