/*
 * Builds hex strings from MD5 digests of prefixed messages. encodeSms joins guid, account and
 * message with carriage returns and ends them with a \032 (SUB) character. It hashes their GB2312
 * bytes and appends each digest byte through toHexPadded with width 2. encodePassword hashes its
 * prefixed text through Md5Utils.md5Hex.
 */
package com.cyderia.common.guard;

import java.io.UnsupportedEncodingException;

/**
 * 消息加密
 *
 */
public class MessageEncoder {
    public static String encodeSms(String guid, String account, String message) {
        char spChar = '\r';
        char endChar = '\032';
        StringBuilder pw = new StringBuilder("DLSMS" + guid + spChar + account + spChar + message + endChar);
        byte[] bytes = toGb2312Bytes(pw.toString());
        byte[] result = Md5Utils.md5(bytes);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < result.length; i++) {
            sb.append(Md5Utils.toHexPadded(result[i], 2));
        }
        return sb.toString();
    }

    public static byte[] toGb2312Bytes(String message) {
        String encoding = "GB2312";
        byte[] bytes = null;
        try {
            // ISO-8859-1 maps each byte to one char and back, so this round trip yields exactly
            // the GB2312 bytes; if either charset is unsupported, null is returned.
            String out = new String(message.getBytes(encoding), "8859_1");
            bytes = out.getBytes("8859_1");
        } catch (UnsupportedEncodingException e) {
        }
        return bytes;
    }

    public static String encodePassword(String password) {
        char endChar = '\032';
        String message = "DLPW" + password + endChar;
        // Unlike encodeSms, this takes the bytes in the platform default charset.
        return Md5Utils.md5Hex(message.getBytes());
    }
}
