package com.soltevio.common.util;

public class ParseUtils {

    public static int[] toIntArray(String s, String sep) {
        return MoneyFormatter.splitToInts(s, sep);
    }
}
