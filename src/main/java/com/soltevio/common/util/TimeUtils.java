package com.soltevio.common.util;

public class TimeUtils {

    public static boolean isSameDay(long time1, long time2) {
        return DateUtil.isSameDay(time1, time2);
    }
}
