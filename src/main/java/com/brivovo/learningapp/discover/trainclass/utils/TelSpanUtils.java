/*
 * Joins a list of strings with " ," into one TextView text and makes each item its own clickable
 * span, which reports its list index to the given activity acting as the ClickListener.
 */
package com.brivovo.learningapp.discover.trainclass.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.brivovo.learningapp.discover.trainclass.activity.TrainClassTypeActivity;

import java.util.List;

/**
 * 描 述：为列表中的每段文字设置点击事件
 */
public class TelSpanUtils {
    public static void setText(Context context, TextView textView, List<String> list, TrainClassTypeActivity trainClassTypeActivity) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i=0;i<list.size();i++){
            if(i==list.size()-1){
                stringBuffer.append(list.get(i));
            }else {
                stringBuffer.append(list.get(i)+" ,");
            }

        }
        SpannableString spannableString = new SpannableString(stringBuffer.toString());
        int start = 0;
        for (int y=0;y<list.size();y++) {
            //开始位置
            int from = start;
            //结束位置
            int end = from + list.get(y).length();
            // Skips the separator to reach the next item, matching the join above: for ["A","BC"]
            // the text is "A ,BC", giving a span from 0 to 1 for index 0 and from 3 to 5 for index
            // 1.
            start = end + " ,".length();
            //设置点击事件
            spannableString.setSpan(new Clickable(trainClassTypeActivity,y,context), from,end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        //允许点击
        textView.setClickable(true);
        //移动和更新可点击范围。
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString);
    }


}
