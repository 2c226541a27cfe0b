package com.soltevio.common.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.List;

/**
 * Phone numbers, links, files handed to other apps, and the process name.
 */
public class PhoneValidator {

    /** FileProvider authority used for file uris given to other apps (set once at start). */
    private static String authority;

    public static void setAuthority(String value) {
        authority = value;
    }

    /** Name of the process this code runs in, or null when it cannot be found. */
    public static String getProcessName(Context context) {
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        return null;
    }

    /** Content uri of a local file through the app's FileProvider. */
    public static Uri getUriForFile(Context context, String path) {
        return FileProvider.getUriForFile(context, authority, new File(path));
    }

    /** Uri handed back to a web page file chooser. */
    public static Uri getUriFromPath(Context context, String path) {
        return Uri.fromFile(new File(path));
    }

    /** File uri of a local path (crop input and output). */
    public static Uri toUri(Context context, String path) {
        return Uri.fromFile(new File(path));
    }

    public static void installApk(Activity activity, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(getUriForFile(activity, path), "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        }
        activity.startActivity(intent);
    }

    /** Opens the dialer with the number filled in. */
    public static void dial(Context context, String number) {
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    /** Calls the number (the dialer when the call permission is not granted). */
    public static void call(Context context, String number) {
        boolean granted = context.checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED;
        start(context, new Intent(granted ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    public static void callPhone(Context context, String number) {
        call(context, number);
    }

    public static void sendSms(Context context, String to, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + to));
        intent.putExtra("sms_body", body);
        start(context, intent);
    }

    public static void openUrl(Context context, String url) {
        if (!url.contains("://")) {
            url = "http://" + url;
        }
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static boolean isUrl(String s) {
        return s != null && s.matches("(?i)(https?://|www\\.)\\S+");
    }

    /** Mainland mobile number, 11 digits starting 1[3-9], optionally prefixed 86. */
    public static boolean isMobile(String s) {
        return s != null && s.matches("(86)?1[3-9]\\d{9}");
    }

    public static boolean isMobileNumber(String s) {
        return isMobile(s);
    }

    public static boolean isValidPhone(String s) {
        return isMobile(s);
    }

    public static boolean isValidMobile(String s) {
        return isMobile(s);
    }

    /** Fixed-line number with area code, e.g. 010-12345678 or 057112345678, or a 400/800 number. */
    public static boolean isTelephone(String s) {
        return s != null && s.matches("0\\d{2,3}-?\\d{7,8}|[48]00-?\\d{3}-?\\d{4}");
    }

    public static boolean isPhoneNumber(String s) {
        return isTelephone(s);
    }

    /** 15 digits, or 17 digits followed by a digit or X, with a valid birth month and day. */
    public static boolean isIdCard(String s) {
        if (s == null || !s.matches("[0-9]{15}|[0-9]{17}[0-9Xx]")) {
            return false;
        }
        int start = s.length() == 15 ? 8 : 10;
        int month = Integer.parseInt(s.substring(start, start + 2));
        int day = Integer.parseInt(s.substring(start + 2, start + 4));
        return month >= 1 && month <= 12 && day >= 1 && day <= 31;
    }

    /** All of a, then all of b (null counts as empty). */
    public static String[] concat(String[] a, String[] b) {
        if (a == null) a = new String[0];
        if (b == null) b = new String[0];
        String[] result = new String[a.length + b.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }
}
