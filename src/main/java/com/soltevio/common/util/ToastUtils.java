/*
 * Thin wrappers over system services: Toast, InputMethodManager, display metrics and
 * NotificationManager. Each call looks the service up from the given Context, and no state is kept
 * except the fixed channel id that showNotification passes both to its channel and to its builder.
 * Several methods are aliases that only forward to one implementation.
 */
package com.soltevio.common.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * Toasts, the soft keyboard, screen sizes and the app's ongoing notification.
 */
public class ToastUtils {

    /**
     * Each showNotification call registers this same id again, so the app keeps a single channel
     * rather than adding one per notification.
     */
    private static final String CHANNEL_ID = "ongoing";

    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }

    public static void showToast(Context context, String msg) {
        show(context, msg);
    }

    public static void showSoftInput(Context context, View view) {
        // Focus comes first so the keyboard attaches to this view; SHOW_IMPLICIT is a request the
        // system may decline.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showKeyboard(Context context, View view) {
        showSoftInput(context, view);
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard for the view's whole window; flags 0 hides it whether it was shown
        // implicitly or explicitly.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboard(Context context, View view) {
        hideSoftInput(context, view);
    }

    /** [0] = width, [1] = height in pixels. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[] { dm.widthPixels, dm.heightPixels };
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the framework's status_bar_height dimen by name; an id of 0 means the resource
        // is absent, and 0 px is returned.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Vertical offset of window content from the top of the screen (the status bar). */
    public static int getTopOffset(Context context) {
        return getStatusBarHeight(context);
    }

    /** Ongoing notification; a tap opens uri. */
    public static void showNotification(Context context, String uri, int icon, String title, String text, int id) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // setPackage keeps the VIEW intent inside this app, and the notification id is reused as
        // the PendingIntent request code so different ids do not share one pending intent.
        intent.setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pi = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist from API 26; the title also names the channel in system settings, and
            // low importance means no sound.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(icon).setContentTitle(title).setContentText(text)
                .setContentIntent(pi).setOngoing(true);
        nm.notify(id, builder.build());
    }

    /** Removes the app's notifications. */
    public static void cancelNotification(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app posted, not only the id used in
        // showNotification.
        nm.cancelAll();
    }
}
