/*
 * A LinearLayout that fills itself with the topic detail top layout, so it works the same whether
 * it is declared in XML or built in code.
 */
package com.brivovo.learningapp.index.topic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.velrovik.ldzp.R;

public class TopicDetailLinearTop extends LinearLayout {

    private Context mContext;

    public TopicDetailLinearTop(Context context) {
        super(context);
        this.initConfig(context);
    }

    public TopicDetailLinearTop(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initConfig(context);
    }

    public TopicDetailLinearTop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initConfig(context);
    }

    /**
     * Every constructor ends here. The layout is inflated with no parent and then added as a
     * child, so the inflated root's own layout_* attributes are not applied.
     */
    private void initConfig(Context context) {
        this.mContext = context;

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View topView = layoutInflater.inflate(R.layout.activity_index_a_topic_detail_top, null);
        this.addView(topView);
    }

}
