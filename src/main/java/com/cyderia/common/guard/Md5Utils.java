/*
 * Computes MD5 digests and renders bytes as hex in two forms. toHex gives uppercase digits from a
 * table, and md5Hex gives lowercase via Integer.toHexString padded to two digits. ImageLoader keys
 * use toHex, so they differ in case from md5String output for the same input.
 */
package com.cyderia.common.guard;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    private static final char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    @SuppressWarnings("all")
    public static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (int i = 0; i < data.length; i++) {
            // The high nibble is masked before shifting, so a negative byte such as (byte)0xAB
            // gives indexes 10 and 11, "AB".
            sb.append(hexDigits[(data[i] & 0xf0) >>> 4]);
            sb.append(hexDigits[data[i] & 0x0f]);
        }
        return sb.toString();
    }

    /**
     * Returns null if MD5 is unavailable; toHex and md5Hex would then throw on the null array.
     */
    public static byte[] md5(byte[] bytes) {
        byte[] mdBytes = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytes);
            mdBytes = md.digest();
            return mdBytes;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return mdBytes;
    }

    /**
     * raw.getBytes() uses the platform default charset.
     */
    public static String md5String(String raw) {
        return md5Hex(raw.getBytes());
    }

    public static String md5Hex(byte[] b) {
        byte[] mdBytes = md5(b);
        StringBuilder md5str = new StringBuilder(); // StringBuilder是非线程安全的，比StringBuffer效率要高
        for (int i = 0; i < mdBytes.length; i++) {
            md5str.append(toHexPadded(mdBytes[i], 2));
        }
        return md5str.toString();
    }

    /**
     * Example: byte -1 becomes 255 and "ff"; byte 5 becomes "5", padded to "05".
     */
    public static String toHexPadded(byte b, int pad) {
        int i = b;
        i = i & 0xFF;
        String hex = Integer.toHexString(i);
        if (hex.length() < pad) {
            int c = pad - hex.length();
            for (int k = 0; k < c; k++) {
                hex = "0" + hex;
            }
        }
        return hex;
    }
}
