/*
 * Stand-in for the Bugly crash-report service under Robolectric (named in robolectric.properties): the served
 * Bugly library would report to its own servers on the internet, which no run or test may reach. The app's two
 * calls are taken and nothing is sent.
 */
package com.cyderia.host;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CrashReport.class)
public class ShadowCrashReport {

    @Implementation
    protected static void initCrashReport(Context context, String appId, boolean isDebug) {
    }

    @Implementation
    protected static void putUserData(Context context, String key, String value) {
    }
}
