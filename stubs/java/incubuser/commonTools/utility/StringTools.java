/*
 * Stand-in for incubuser.commonTools.utility.StringTools (a private utility jar, not served by
 * any registry). Null-safe string helpers; the app's StringHelper extends it.
 */
package incubuser.commonTools.utility;

public class StringTools {

    /** "" for null; otherwise the object's text without leading and trailing white space. */
    public static String toTrim(Object obj) {
        if (obj == null) {
            return "";
        }
        return obj.toString().trim();
    }

    /** True for null, "" and text made only of white space. */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** "" for null; otherwise the string unchanged. */
    public static String dealNull(String str) {
        return str == null ? "" : str;
    }
}
