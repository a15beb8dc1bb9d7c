// Stand-in for AndBase's AbDateUtil (not served by any registry): the current date and time as
// text in a SimpleDateFormat pattern.
package com.ab.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AbDateUtil {

    public static String getCurrentDate(String format) {
        return new SimpleDateFormat(format).format(new Date());
    }
}
