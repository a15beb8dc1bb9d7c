// The project's stand-in backend (stubs/backend): reads the parameters of a request (query string,
// url-encoded form, multipart form with its text and file parts).
package stubbackend;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

final class Form {

    private Form() {
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static void parseUrlEncoded(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.put(name, value);
        }
    }

    /** Text parts by name; a file part (one with a filename) also goes to files by name, its bytes as sent, and
     *  its filename stands under the name in into. */
    static void parseMultipart(byte[] body, String contentType, Map<String, String> into, Map<String, byte[]> files) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = "--" + contentType.substring(b + 9).replace("\"", "").trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            int n = head.indexOf("name=\"");
            if (n < 0) {
                continue;
            }
            String name = head.substring(n + 6, head.indexOf('"', n + 6));
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            int f = head.indexOf("filename=\"");
            if (f >= 0) {
                files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
                value = head.substring(f + 10, head.indexOf('"', f + 10));
            }
            into.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }
}
