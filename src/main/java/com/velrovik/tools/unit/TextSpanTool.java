package com.velrovik.tools.unit;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.List;

/**
 * 文本着色工具
 */
public class TextSpanTool {

    /**
     * 把 text 中每个关键字的每一处出现都染成 color（不区分大小写），例如搜索结果标题中的搜索词。
     * Null text gives an empty text; null or empty keys are skipped.
     */
    public static SpannableString putstr(String text, List<String> keys, int color) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (text == null || keys == null) {
            return spannable;
        }
        for (String key : keys) {
            if (key == null || key.length() == 0) {
                continue;
            }
            int index = 0;
            while (index + key.length() <= text.length()) {
                if (text.regionMatches(true, index, key, 0, key.length())) {
                    spannable.setSpan(new ForegroundColorSpan(color), index, index + key.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    index += key.length();
                } else {
                    index++;
                }
            }
        }
        return spannable;
    }
}
