package com.soltevio.common.util;

/**
 * Lenient number parsing: text that is not a number gives 0; number lists never give null.
 */
public class MoneyFormatter {

    public static float toFloat(String s) {
        try {
            return Float.parseFloat(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static float parse(String s) {
        return toFloat(s);
    }

    public static double toDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static int parseInt(String s) {
        return toInt(s);
    }

    /** Digits only (at least one). */
    public static boolean isNumber(String s) {
        return s != null && s.matches("[0-9]+");
    }

    /** Splits s on sep (plain text, not a pattern); empty parts are skipped, other parts that are not numbers give 0. */
    public static int[] splitToInts(String s, String sep) {
        if (s == null || s.trim().length() == 0) {
            return new int[0];
        }
        String[] parts = s.split(java.util.regex.Pattern.quote(sep));
        int[] values = new int[parts.length];
        int n = 0;
        for (String part : parts) {
            if (part.trim().length() > 0) {
                values[n++] = toInt(part);
            }
        }
        int[] result = new int[n];
        System.arraycopy(values, 0, result, 0, n);
        return result;
    }

    public static int[] splitToIntArray(String s, String sep) {
        return splitToInts(s, sep);
    }

    public static int[] parseInts(String s, String sep) {
        return splitToInts(s, sep);
    }

    public static int[] parseIntArray(String s, String sep) {
        return splitToInts(s, sep);
    }

    public static int[] toIntArray(String s, String sep) {
        return splitToInts(s, sep);
    }

    public static int[] parseIds(String s, String sep) {
        return splitToInts(s, sep);
    }
}
