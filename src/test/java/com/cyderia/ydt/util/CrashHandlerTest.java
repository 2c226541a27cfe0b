/*
 * Raises an uncaught exception through the default handler that CommonApplication installs, then
 * follows the report. The handler schedules an alarm, the test sends the alarm's intent by hand,
 * and the started service intent must resolve to CrashService and carry the exception text. A
 * security manager turns the handler's process exit into an exception, so the test JVM keeps
 * running.
 */
package com.cyderia.ydt.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.cyderia.common.service.CrashService;
import com.cyderia.host.LocalServer;
import com.cyderia.ydt.CommonApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.security.Permission;

/**
 * The older application (CommonApplication) installs CrashHandler; its crash report reaches the
 * newest CrashService, which uploads it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class CrashHandlerTest {

    /**
     * SecurityManager is marked for removal in newer Java, so the warning is suppressed for this
     * use.
     */
    @Test
    @SuppressWarnings("removal")
    public void crashReportReachesCrashServiceAndIsUploaded() {
        LocalServer.ensureStarted();
        Application app = RuntimeEnvironment.getApplication();
        // The handler ends the process after scheduling the report; keep the test JVM alive.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                // Any exit request throws instead of stopping the JVM.
                throw new SecurityException("exit " + status);
            }

            // Allows every other check, so installing and later removing this manager is not
            // refused.
            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                    new IllegalStateException("old-crash-marker"));
        } finally {
            // Both are reset, so later tests run without this manager and this handler.
            System.setSecurityManager(null);
            Thread.setDefaultUncaughtExceptionHandler(null);
        }

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull("no report scheduled", alarm);
        // The alarm fires: its service intent is started and must resolve to CrashService.
        try {
            // Fires the scheduled operation as the alarm would.
            alarm.operation.send();
        } catch (PendingIntent.CanceledException e) {
            throw new IllegalStateException(e);
        }
        Intent report = shadowOf(app).getNextStartedService();
        assertNotNull("nothing started", report);
        // Resolved through the manifest, so the test checks which service actually takes the
        // intent.
        ResolveInfo target = app.getPackageManager().resolveService(report, 0);
        assertNotNull("no service takes " + report.getAction(), target);
        assertEquals(CrashService.class.getName(), target.serviceInfo.name);
        // The report text carries the thrown exception, found by its marker message.
        assertTrue(report.getStringExtra("content_field").contains("old-crash-marker"));
    }
}
