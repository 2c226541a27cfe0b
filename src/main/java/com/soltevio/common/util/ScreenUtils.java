package com.soltevio.common.util;

import android.app.Activity;

public class ScreenUtils {

    /** [0] = width, [1] = height in pixels. */
    public static int[] getScreenSize(Activity activity) {
        return ToastUtils.getScreenSize(activity);
    }
}
