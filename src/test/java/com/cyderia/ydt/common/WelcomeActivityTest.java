/*
 * Drives the launcher screen against the local server by editing the served "ydt" version record.
 * With no newer version it goes to the style chooser, or to sign-in and the main screen when an
 * account is stored. A newer version is offered once, a minimum above the installed 17.5.66 forces
 * the upgrade, and a newer patch is downloaded and handed to Tinker. Each test starts from
 * prepare(), so nobody is signed in and the permissions are granted unless the test denies them.
 */
package com.cyderia.ydt.common;

import static com.cyderia.ydt.common.StartKit.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyderia.common.tinker.AppLike;
import com.cyderia.common.tinker.TinkerApp;
import com.cyderia.common.tinker.UpgradeTinkerResultService;
import com.cyderia.host.Store;
import com.cyderia.ydt.R;
import com.soltevio.gxt.model.User;
import com.soltevio.gxt.model.VersionInfo;
import com.soltevio.gxt.prefs.DataPrefs;
import com.soltevio.gxt.prefs.UserPrefs;
import com.tencent.tinker.lib.service.PatchResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

/** The launcher: version shown, permissions, version check for the app kind, then upgrade, patch or sign-in. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private JSONObject served;

    @Before
    public void setUp() {
        prepare();
        served = (JSONObject) Store.versions.get("ydt").clone();
    }

    @After
    public void tearDown() {
        // Restored under the lock on Store.class, the same monitor held where a test removes the
        // entry.
        synchronized (Store.class) { Store.versions.put("ydt", served); }
    }

    private WelcomeActivity start() {
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    @Test
    public void startsFromTheApplicationAndShowsTheVersion() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof TinkerApp);
        // AppLike.onCreate ran its main-process set-up through the Tinker delegate.
        assertSame(app, AppLike.getContext());

        WelcomeActivity activity = start();

        TextView version = activity.findViewById(R.id.welcome_version);
        assertEquals("V17.5.66." + app.getResources().getInteger(R.integer.patch_ver), version.getText().toString());
    }

    @Test
    public void withoutAStoredAccountTheStyleChooserOpens() {
        WelcomeActivity welcome = start();
        assertTrue(await(welcome::isFinishing));
        Intent next = next(welcome);
        assertEquals("ydt://app/select_app_style", next.getDataString());
        // The extra must be present and set to 1; the default 0 would show it was not sent.
        assertEquals(1, next.getIntExtra("go_where_field", 0));
    }

    @Test
    public void aStoredAccountSignsInAndOpensTheLastStylesMainScreen() {
        User user = new User();
        user.username = "13900139000";
        user.password = "123456";
        UserPrefs.saveUser(user);
        // With last app 1 the welcome screen signs the stored account in and routes to that
        // style's main screen.
        DataPrefs.setLastApp(1);

        WelcomeActivity welcome = start();
        assertTrue(await(welcome::isFinishing));
        assertEquals("ydt://app/main", next(welcome).getDataString());
        // The sign-in answer replaced the saved user, filling in the real name the server holds
        // for this account.
        assertEquals("李四", UserPrefs.getUser().realname);
    }

    @Test
    public void whenTheVersionCannotBeHadTheStartGoesOnToSignIn() {
        synchronized (Store.class) { Store.versions.remove("ydt"); } // the server answers 500
        WelcomeActivity welcome = start();
        assertTrue(await(welcome::isFinishing));
        assertEquals("ydt://app/select_app_style", next(welcome).getDataString());
    }

    @Test
    public void aDeniedPermissionAsksToOpenTheSettingsAndCloses() {
        // Denied here so the screen has to request them; its request is answered by hand below.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(WELCOME_PERMISSIONS);
        WelcomeActivity welcome = start();
        ShadowActivity.PermissionsRequest request = shadowOf(welcome).getLastRequestedPermission();
        // Zero is PERMISSION_GRANTED, so every permission comes back granted except the first,
        // which is denied.
        int[] results = new int[request.requestedPermissions.length];
        results[0] = PackageManager.PERMISSION_DENIED;
        welcome.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);

        assertTrue(tip(), tip().startsWith("权限提示|"));
        tipClick(R.id.tip_button_cancel);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void aNewerVersionIsOfferedOnceAndOpensTheUpgradeScreen() {
        // Only the version moves above 17.5.66 and the minimum stays as served, so the upgrade is
        // offered, not forced.
        Store.versions.get("ydt").put("ver", "17.5.70");
        WelcomeActivity welcome = start();
        assertTrue(await(() -> !tip().isEmpty()));
        assertTrue(tip(), tip().startsWith("升级提示|当前版本：17.5.66\n最新版本：17.5.70"));

        tipClick(R.id.tip_button_ok);
        Intent upgrade = next(welcome);
        assertEquals("ydt://app/upgrade", upgrade.getDataString());
        // The offered version travels to the upgrade screen as a serialized VersionInfo extra.
        assertEquals("17.5.70", ((VersionInfo) upgrade.getSerializableExtra("version_info_field")).ver);

        // The next start does not ask again about the same version.
        WelcomeActivity again = start();
        assertTrue(await(again::isFinishing));
        // The second start sees the same version and goes straight to the style chooser with no
        // tip.
        assertEquals("ydt://app/select_app_style", next(again).getDataString());
    }

    @Test
    public void aTooOldVersionMustUpgradeAndIsAskedAgainWhenTheUpgradeIsLeft() {
        // A minimum above the installed 17.5.66 makes the upgrade compulsory.
        Store.versions.get("ydt").put("minver", "17.6.0");
        WelcomeActivity welcome = start();
        assertTrue(await(() -> !tip().isEmpty()));
        assertTrue(tip(), tip().startsWith("升级提示|当前使用的一点通版本过低"));

        tipClick(R.id.tip_button_ok);
        // Peeked, not taken, because the forced upgrade is started for a result that the test
        // sends back.
        Intent upgrade = shadowOf(welcome).peekNextStartedActivityForResult().intent;
        assertEquals("ydt://app/upgrade", upgrade.getDataString());
        // Leaving the upgrade screen without a result brings the compulsory offer back and keeps
        // the welcome screen open.
        shadowOf(welcome).receiveResult(upgrade, Activity.RESULT_CANCELED, null);
        assertTrue(tip(), tip().startsWith("升级提示|当前使用的一点通版本过低"));
        assertTrue(!welcome.isFinishing());
    }

    @Test
    public void aPatchIsDownloadedHandedToTinkerAndItsResultOffersARestart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        byte[] patch = "patch-bytes".getBytes();
        Store.files.put("/wlapp/download/ydt/patch_signed.apk", patch);
        // One above the built-in patch level, so the served patch counts as newer.
        Store.versions.get("ydt").put("patchver", app.getResources().getInteger(R.integer.patch_ver) + 1);
        Store.versions.get("ydt").put("patch", "/wlapp/download/ydt/patch_signed.apk");

        WelcomeActivity welcome = start();
        File saved = new File(app.getFilesDir(), "patch_signed.apk");
        // Waits until all 11 bytes of "patch-bytes" are in the app's files folder.
        assertTrue(await(() -> saved.length() == patch.length));
        assertArrayEquals(patch, Files.readAllBytes(saved.toPath()));
        // Tinker took the file and started its patch service.
        assertTrue(await(() -> ShadowLog.getLogsForTag("Tinker.TinkerPatchService").stream()
                .anyMatch(l -> l.msg.startsWith("run patch service"))));

        // Tinker's patch process reports through UpgradeTinkerResultService, which tells the welcome screen.
        PatchResult result = new PatchResult();
        // Built by hand because the test does not run Tinker's separate patch process.
        result.isSuccess = true;
        result.rawPatchFilePath = saved.getPath();
        result.patchVersion = "patch-md5";
        Robolectric.buildService(UpgradeTinkerResultService.class).create().get().onPatchResult(result);
        assertTrue(await(() -> tip().startsWith("应用补丁成功|")));

        // Declining the restart lets the start go on to the style chooser.
        tipClick(R.id.tip_button_cancel);
        assertTrue(await(welcome::isFinishing));
        assertEquals("ydt://app/select_app_style", next(welcome).getDataString());
    }

    @Test
    public void aTooOldVersionMustUpgradeEvenWhenANewerPatchIsServed() {
        Application app = RuntimeEnvironment.getApplication();
        Store.files.put("/wlapp/download/ydt/patch_signed.apk", "patch-bytes".getBytes());
        Store.versions.get("ydt").put("minver", "17.6.0");
        Store.versions.get("ydt").put("patchver", app.getResources().getInteger(R.integer.patch_ver) + 1);
        Store.versions.get("ydt").put("patch", "/wlapp/download/ydt/patch_signed.apk");

        start();
        File saved = new File(app.getFilesDir(), "patch_signed.apk");
        // Stops waiting at the first sign of either outcome: a tip or a saved patch file.
        assertTrue(await(() -> !tip().isEmpty() || saved.exists()));
        assertTrue("the patch was downloaded", !saved.exists());
        // The compulsory upgrade wins over the newer patch.
        assertTrue(tip(), tip().startsWith("升级提示|当前使用的一点通版本过低"));
    }
}
