/*
 * Holds a static write hook that accepts text and does nothing with it.
 */
package com.cyderia.region;

public class MpLog {
    public static void write(String text) {
    }
}
