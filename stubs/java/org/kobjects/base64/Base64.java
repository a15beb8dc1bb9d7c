// Stand-in for kObjects' Base64 (not served by any registry): decodes Base64 text (whitespace and
// line breaks allowed) by handing on to android.util.Base64.
package org.kobjects.base64;

public class Base64 {

    public static byte[] decode(String s) {
        return android.util.Base64.decode(s, android.util.Base64.DEFAULT);
    }
}
