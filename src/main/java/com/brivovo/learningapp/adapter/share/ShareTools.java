package com.brivovo.learningapp.adapter.share;

import android.content.Context;

import com.brivovo.exam.httpservice.ExamLookPaperService;
import com.brivovo.learningapp.bean.share.ShareBean;
import com.brivovo.learningapp.dao.share.service.ShareService;

/**
 * Helpers shared by the share screens.
 */
public class ShareTools {

    /**
     * 分享文字最大输入字数
     */
    public static final int txtMaxSize = 500;

    /**
     * Text going to the server is stored without characters outside the Basic Multilingual Plane
     * (emoji from the keyboard): each of their UTF-16 units is written as a backslash-u escape,
     * e.g. U+1F600 becomes \ud83d\ude00. decodeUnicode turns such escapes back into characters.
     */
    public static String encode(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (Character.isSurrogate(c)) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Replaces every backslash-u escape with four hex digits by its character; all other text is
     * kept. A null text gives "".
     */
    public static String decodeUnicode(String str) {
        if (str == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(str.length());
        int i = 0;
        while (i < str.length()) {
            char c = str.charAt(i);
            if (c == '\\' && i + 6 <= str.length() && str.charAt(i + 1) == 'u' && isHex(str, i + 2)) {
                sb.append((char) Integer.parseInt(str.substring(i + 2, i + 6), 16));
                i += 6;
            } else {
                sb.append(c);
                i++;
            }
        }
        return sb.toString();
    }

    private static boolean isHex(String str, int start) {
        for (int i = start; i < start + 4; i++) {
            if (Character.digit(str.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * The create time of the newest share kept on the device, or "" when none is kept. It is sent
     * as curTime to ask the server whether newer shares exist.
     */
    public static String getShareNewTime(Context context) {
        return new ShareService(context).getCurShareTime();
    }

    /**
     * Opens the answered paper of an exam share: res_id_url holds the exam id and the share's user
     * is the one who took the exam.
     */
    public static void toExamResultfromShare(Context context, ShareBean shareBean) {
        new ExamLookPaperService(context, shareBean.getRes_id_url(), shareBean.getUser_id()).getUserExamPaper();
    }
}
