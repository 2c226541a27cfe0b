package com.cyderia.common.service;

import static com.cyderia.ydt.common.StartKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.cyderia.host.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The crash report under the newest application (its own start-up sets up the client); the older
 * CrashHandler's way here is in com.cyderia.ydt.util.CrashHandlerTest. A report in Chinese arrives whole.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashServiceTest {

    @Test
    public void aBugIntentsReportIsUploadedWithItsChineseText() {
        Application app = prepare();
        Intent bug = new Intent("com.cyderia.bug").setPackage(app.getPackageName())
                .putExtra("content_field", "崩溃：空指针 at WelcomeActivity");
        assertEquals(CrashService.class.getName(), app.getPackageManager().resolveService(bug, 0).serviceInfo.name);
        int before;
        synchronized (Store.class) { before = Store.feedback.size(); }

        Robolectric.buildService(CrashService.class, bug).create().startCommand(0, 1);
        assertTrue(await(() -> { synchronized (Store.class) {
            return Store.feedback.stream().skip(before).anyMatch(f -> "崩溃：空指针 at WelcomeActivity".equals(f.getString("log"))); } }));
    }
}
