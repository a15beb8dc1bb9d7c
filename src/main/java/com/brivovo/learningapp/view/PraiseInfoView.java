package com.brivovo.learningapp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.brivovo.learningapp.activity.SharePersonActivity;
import com.velrovik.ldzp.R;

/**
 * Clickable user name inside a text (praise lists, replies): shown in the link colour without
 * underline; a tap opens that user's share page.
 */
public class PraiseInfoView extends ClickableSpan {

    private final String userId;
    private final Context context;

    /**
     * @param userName the name the span covers
     * @param userId the user whose page a tap opens
     */
    public PraiseInfoView(String userName, String userId, Context context) {
        this.userId = userId;
        this.context = context;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(context.getResources().getColor(R.color.view_praise_name));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent();
        intent.setClass(context, SharePersonActivity.class);
        intent.putExtra("userId", userId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
