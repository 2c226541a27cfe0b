/*
 * Builds a string of the given length from 62 ASCII letters and digits, drawn from a Random
 * created per call. A zero or negative length gives "".
 */
package com.cyderia.common.guard;

import java.util.Random;

public class RandomStrings {

    public static String randomString(int length) {
        String baseString = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            sb.append(baseString.charAt(random.nextInt(baseString.length())));
        }
        return sb.toString();
    }
}
