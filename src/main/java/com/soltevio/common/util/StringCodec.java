/*
 * Wraps URLEncoder and URLDecoder so an unsupported charset or a bad escape gives back the input
 * instead of throwing.
 */
package com.soltevio.common.util;

import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * URL (form) encoding in a given charset.
 */
public class StringCodec {

    public static String encode(String s, String charset) {
        try {
            // null is encoded as an empty value; on failure the original argument, possibly null,
            // is returned.
            return URLEncoder.encode(s == null ? "" : s, charset);
        } catch (Exception e) {
            return s;
        }
    }

    /** null stays null. */
    public static String decode(String s, String charset) {
        if (s == null) {
            return null;
        }
        try {
            return URLDecoder.decode(s, charset);
        } catch (Exception e) {
            return s;
        }
    }
}
