package com.velrovik.ldzp.global;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * 解析服务器上的 version.xml。
 * The element names are VersionInfo's field names, for example:
 * <pre>
 * &lt;info&gt;
 *     &lt;versionCode&gt;12&lt;/versionCode&gt;
 *     &lt;displayMessage&gt;...&lt;/displayMessage&gt;
 *     &lt;is_update&gt;0&lt;/is_update&gt;
 *     &lt;downloadURL&gt;http://.../app.apk&lt;/downloadURL&gt;
 *     &lt;islogout&gt;0&lt;/islogout&gt;
 * &lt;/info&gt;
 * </pre>
 * The root element's name is not checked. A number that cannot be read stays 0.
 */
public class XMLParserUtil {

    public static VersionInfo getUpdateInfo(InputStream is) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(is, "utf-8");
        VersionInfo info = new VersionInfo();
        int type = parser.getEventType();
        while (type != XmlPullParser.END_DOCUMENT) {
            if (type == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if ("versionCode".equals(name)) {
                    info.setVersionCode(toInt(parser.nextText()));
                } else if ("displayMessage".equals(name)) {
                    info.setDisplayMessage(parser.nextText());
                } else if ("is_update".equals(name)) {
                    info.setIs_update(toInt(parser.nextText()));
                } else if ("downloadURL".equals(name)) {
                    info.setDownloadURL(parser.nextText().trim());
                } else if ("islogout".equals(name)) {
                    info.setIslogout(toInt(parser.nextText()));
                }
            }
            type = parser.next();
        }
        return info;
    }

    private static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
