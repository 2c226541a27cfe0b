package com.soltevio.common.util;

import android.app.Activity;

public class StatusBarUtils {

    public static void setColor(Activity activity, int color) {
        StatusBarUtil.setColor(activity, color);
    }
}
