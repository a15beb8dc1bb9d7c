/*
 * A text span that, when tapped, passes the index it was built with to a ClickListener, and draws
 * its text in the blue_light color with no underline.
 */
package com.brivovo.learningapp.discover.trainclass.utils;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.velrovik.ldzp.R;

class Clickable extends ClickableSpan implements View.OnClickListener {

    private final ClickListener clickListener;
    private int position;
    private Context context;

    public Clickable( ClickListener clickListener,int i, Context context) {
        this.context= context;
        this.clickListener = clickListener;
        this.position=i;
    }

    /**
     * 点击
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        clickListener.click(position);
    }

    /**
     * 后期更新文本样式
     * @param ds               画笔
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // super first applies the default link color and underline; these two lines then override
        // both, so the span shows in blue_light without an underline.
        ds.setColor(context.getResources().getColor(R.color.blue_light));
        ds.setUnderlineText(false);
    }
}
