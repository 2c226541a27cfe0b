/*
 * Colours the status bar and sets its icon shade, each step only on the API level that supports
 * it.
 */
package com.soltevio.common.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class StatusBarUtil {

    /** Colours the status bar; white gets dark status bar icons. */
    public static void setColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            // -1 is 0xFFFFFFFF, opaque white; any other colour clears the light flag, and other
            // visibility flags are kept.
            decor.setSystemUiVisibility(color == -1 ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
