/*
 * An ImageView that starts the loading frame animation from R.anim.anim_loading as soon as it is
 * built; all three constructors call init, so this holds whether it is created in code or inflated
 * from XML.
 */
package com.brivovo.player.widght;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.velrovik.ldzp.R;

public class MyProgressBar extends ImageView {
    public MyProgressBar(Context context) {
        super(context);
        init(context);
    }

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        // The cast below holds only while that resource is an animation-list, which inflates as an
        // AnimationDrawable.
        setImageDrawable(context.getResources().getDrawable(R.anim.anim_loading));
        ((AnimationDrawable)getDrawable()).start();
    }
}
