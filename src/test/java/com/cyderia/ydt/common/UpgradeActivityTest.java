/*
 * Checks the upgrade screen against the local server. setUp makes the served version record newer
 * than the installed build. Each test opens the screen through the welcome offer or straight
 * through its route, presses download, and inspects the saved package, the result and the install
 * intent. The served record is copied before it is changed and put back in tearDown, because Store
 * is shared by every test in the run.
 */
package com.cyderia.ydt.common;

import static com.cyderia.ydt.common.StartKit.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyderia.common.api.AppApi;
import com.cyderia.common.guard.StorageUtil;
import com.cyderia.common.net.api.VersionService;
import com.cyderia.host.Store;
import com.cyderia.ydt.R;
import com.soltevio.common.util.PhoneValidator;
import com.soltevio.gxt.model.VersionInfo;
import com.soltevio.net.http.RetrofitManager;
import com.soltevio.router.Router;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** ydt://app/upgrade: the new version's notes, the package downloaded in checked chunks, resumed by range, handed to the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeActivityTest {

    /**
     * Copy of the served "ydt" version record, taken before setUp edits it; tearDown puts it back.
     */
    private JSONObject served;
    /**
     * The package bytes the server serves for download; every finished download must equal them
     * byte for byte.
     */
    private final byte[] apk = Store.files.get("/wlapp/download/ydt/ydt_17.5.66.apk");

    @Before
    public void setUp() {
        prepare();
        served = (JSONObject) Store.versions.get("ydt").clone();
        // 17.5.70 is above the installed 17.5.66, so the welcome screen offers the upgrade.
        Store.versions.get("ydt").put("ver", "17.5.70");
        // Two notes split on '|' and shown numbered, as asserted below: "(1) 新增导航\n(2) 修复闪退".
        Store.versions.get("ydt").put("prompt", "新增导航|修复闪退");
        PhoneValidator.setAuthority("com.cyderia.ydt.provider"); // as WelcomeActivity sets it
    }

    @After
    public void tearDown() {
        Store.versions.put("ydt", served);
    }

    /** The upgrade screen opened through its route with the version the server reports. */
    private UpgradeActivity openUpgrade() {
        // Reads the version as the app does but blocking, so the record is in hand before the
        // route starts.
        VersionInfo info = RetrofitManager.createService(VersionService.class).getYdtVersion().toBlocking().first();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain activity is the caller, so next(from) finds the routed intent it started.
        Router.create(AppApi.class).upgrade(info).startWithRequestCode(from, 1000);
        return open(next(from));
    }

    private File target() {
        // The name the tests expect for version 17.5.70: the dots dropped and "ydt" in front.
        return new File(StorageUtil.getDownloadDir(), "ydt17570.apk");
    }

    @Test
    public void fromTheWelcomeOfferTheNotesShowAndThePackageIsDownloadedCheckedAndInstalled() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(await(() -> !tip().isEmpty()));
        tipClick(R.id.tip_button_ok);
        UpgradeActivity upgrade = open(next(welcome));

        assertEquals("17.5.70 (2020-03-08)", ((TextView) upgrade.findViewById(R.id.upgrade_new_version)).getText().toString());
        assertEquals("(1) 新增导航\n(2) 修复闪退", ((TextView) upgrade.findViewById(R.id.upgrade_content)).getText().toString());
        // Nothing downloaded yet, against a total of about 1.2 MB.
        assertEquals("0M / 1.2M", ((TextView) upgrade.findViewById(R.id.upgrade_progress_tip)).getText().toString());

        upgrade.findViewById(R.id.upgrade_download).performClick();
        assertTrue(await(upgrade::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(upgrade).getResultCode());
        assertEquals(100, ((ProgressBar) upgrade.findViewById(R.id.upgrade_progress)).getProgress());
        assertArrayEquals(apk, Files.readAllBytes(target().toPath()));
        Intent install = shadowOf(upgrade).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void aPartDownloadedBeforeIsResumedFromWhereItStopped() throws Exception {
        // Seeds a partial download under the ".cache" suffix with the first 524288 bytes (512
        // KiB), so the screen must ask for the rest by range and join the two parts.
        Files.write(new File(target().getPath() + ".cache").toPath(), Arrays.copyOf(apk, 524288));
        UpgradeActivity upgrade = openUpgrade();

        upgrade.findViewById(R.id.upgrade_download).performClick();
        assertTrue(await(upgrade::isFinishing));
        assertArrayEquals(apk, Files.readAllBytes(target().toPath()));
    }

    @Test
    public void aChunkThatDoesNotMatchItsMd5IsRefused() {
        String md5 = Store.versions.get("ydt").getString("md5");
        // Overwrites the first 16 hex digits of the served md5 so that the chunk check is refused.
        Store.versions.get("ydt").put("md5", "0000000000000000" + md5.substring(16));
        UpgradeActivity upgrade = openUpgrade();

        upgrade.findViewById(R.id.upgrade_download).performClick();
        assertTrue(await(() -> !tip().isEmpty()));
        assertEquals("下载失败|校验失败：不匹配(103)\n请重新下载", tip());
        // A refused chunk leaves no finished package behind.
        assertTrue(!target().exists());
    }
}
