package com.velrovik.ldzp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.velrovik.ldzp.global.Constant;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 聊天、评论内容中的表情处理
 */
public class ChatUtils {

    // 表情文字，如 [微笑]
    private static final Pattern FACE_PATTERN = Pattern.compile("\\[[^\\[\\]]+\\]");
    // 表情图片所在的 assets 目录
    private static final String FACE_DIR = "face/png/";

    /**
     * Turns the face tokens in content (the values of Constant.FACE_CHECK_LIST, e.g. "[微笑]") into
     * their pictures from assets/face/png, sized to the text of textView. Other text, and a token
     * whose picture cannot be read, stay as text. Null content gives an empty builder.
     */
    public static SpannableStringBuilder handler(Context context, TextView textView, String content) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content == null ? "" : content);
        if (content == null) {
            return builder;
        }
        int size = (int) (textView.getTextSize() * 1.3f);
        Matcher matcher = FACE_PATTERN.matcher(content);
        while (matcher.find()) {
            String png = findFacePng(matcher.group());
            if (png == null) {
                continue;
            }
            Bitmap bitmap = loadFace(context, png, size);
            if (bitmap != null) {
                builder.setSpan(new ImageSpan(context, bitmap), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    private static String findFacePng(String text) {
        for (Map.Entry<String, String> entry : Constant.FACE_CHECK_LIST.entrySet()) {
            if (text.equals(entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }

    private static Bitmap loadFace(Context context, String png, int size) {
        InputStream in = null;
        try {
            in = context.getAssets().open(FACE_DIR + png);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null || size <= 0) {
                return bitmap;
            }
            return Bitmap.createScaledBitmap(bitmap, size, size, true);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
        }
    }
}
