/*
 * Installs a process-wide uncaught-exception handler. On the first crash it writes the stack trace
 * into a string, logs it, schedules a service intent carrying that text through AlarmManager for
 * about one second later, and then exits the process. init must run with a Context before any
 * crash, because the handler reads both that Context and the default handler saved by init.
 */
package com.cyderia.ydt.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.atomic.AtomicBoolean;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();

    private Thread.UncaughtExceptionHandler defaultCrashHandler;
    private Context context;

    private CrashHandler() {
    }

    /**
     * This static flag means only the first uncaught exception, from any thread, is handled; later
     * calls return without doing anything.
     */
    private static AtomicBoolean isDealed = new AtomicBoolean(false);

    public static CrashHandler getInstance() {
        return CrashHandler.INSTANCE;
    }

    public void init(Context context) {
        this.context = context;

        // The earlier default handler is kept only for the null-throwable branch below.
        this.defaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        if (isDealed.compareAndSet(false, true)) {
            if (null == e) {
                this.defaultCrashHandler.uncaughtException(t, e);
            } else {
                PrintStream ps = null;

                try {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

                    ps = new PrintStream(byteArrayOutputStream);

                    e.printStackTrace(ps);

                    byte[] data = byteArrayOutputStream.toByteArray();

                    String content = new String(data);

                    // The alarm is set before System.exit(1) so the service can start after this
                    // process is gone. If any step here throws, the exception is printed and exit
                    // is not reached.
                    this.startLogService(content);

                    System.exit(1);
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    FileUtils.CloseSlient(ps);
                }
            }
        }
    }

    private void startLogService(String content) {
        Intent service = new Intent("com.cyderia.bug");
        // A service intent must name its package to be started (Android 5+).
        service.setPackage(this.context.getPackageName());
        service.putExtra("content_field", Utils.FormatCrashContent(Utils.GetAppName(this.context),
                Utils.GetSubAppName(this.context), content));

        Log.e(this.getClass().getName(),
                Utils.FormatCrashContent(Utils.GetAppName(this.context),
                        Utils.GetSubAppName(this.context), content));

        // FLAG_UPDATE_CURRENT makes an existing matching PendingIntent carry the new content
        // extra. Targets from Android 12 on must state the mutability.
        PendingIntent pendingIntent = PendingIntent.getService(this.context, 0, service, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);

        // RTC counts wall-clock time and does not wake the device, so the service starts one
        // second from now or at the next wake-up.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, pendingIntent);
    }
}
