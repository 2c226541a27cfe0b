package com.soltevio.common.util;

import android.app.Activity;

public class PhoneUtils {

    public static void call(Activity activity, String number) {
        PhoneValidator.call(activity, number);
    }
}
