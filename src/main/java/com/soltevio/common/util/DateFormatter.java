package com.soltevio.common.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormatter {

    /** "yyyy-MM-dd" -> "MM月dd日"; other text is returned as it is. */
    public static String format(String date) {
        try {
            return new SimpleDateFormat("MM月dd日", Locale.CHINA)
                    .format(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
        } catch (Exception e) {
            return date;
        }
    }
}
