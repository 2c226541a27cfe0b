/*
 * Tests registration opened from a live login screen, which is how the register screen gets a
 * caller to return its result to. open presses register, takes the next started activity and
 * answers the user-type question. requestCode types a mobile, asks for the SMS code and waits for
 * the sent toast or a tip. The tests check the account Store holds and the stored username. They
 * also cover the refusals raised before anything is sent and an invitation filled from a scanned
 * QR code.
 */
package com.cyderia.user.common;

import static com.cyderia.user.UserTestKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.cyderia.host.Store;
import com.cyderia.region.MpcApi;
import com.cyderia.user.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.soltevio.gxt.prefs.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Register (ydt://user/register, opened from the login screen): SMS code, type, city, registration, QR invitation. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterActivityTest {

    /**
     * Built fresh in each setUp; open starts registration from it.
     */
    private LoginActivity login;

    @Before
    public void setUp() {
        prepare();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Opens the register screen from login and answers the type question. */
    private RegisterActivity open(String type) {
        login.register(null);
        RegisterActivity reg = openNext(login);
        pick(R.id.option_list_view, type);
        return reg;
    }

    private void requestCode(RegisterActivity reg, String mobile) {
        type(reg, R.id.register_mobile, mobile);
        click(reg, R.id.register_check_button);
        // Either ends the wait: the toast when the code was sent, a tip for a refusal such as an
        // already registered mobile.
        await(() -> toast().startsWith("验证码已经发送到" + mobile) || !tip().isEmpty());
    }

    @Test
    public void consignorRegistersWithTheSmsCode() {
        RegisterActivity reg = open("我是货主");
        requestCode(reg, "13512345678");
        type(reg, R.id.register_check_code, Store.smsCodes.get("13512345678"));
        click(reg, R.id.register_city);
        pick(R.id.select_location_grid_view, "广东");
        pick(R.id.select_location_grid_view, "广州");
        type(reg, R.id.register_goods_company, "广州货运");
        reg.register(null);
        await(() -> !tip().isEmpty());

        // The expected password 345678 is the last six digits of 13512345678, the same rule the
        // registered-mobile test sees in its message.
        assertTrue(tip(), tip().startsWith("注册成功|您的登陆信息\n用户名：13512345678\n密码：345678"));
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        assertEquals("13512345678", UserPrefs.getUsername());
        Store.Account stored = Store.find("13512345678");
        assertEquals("345678", stored.password);
        // The city is picked province first, then city, and is stored as the site id MpcApi gives
        // for that city.
        assertEquals(MpcApi.getSiteId("广州"), stored.site);
    }

    @Test
    public void driverFastRegistrationGetsAnAccountFromTheServer() {
        RegisterActivity reg = open("我是司机");
        click(reg, R.id.register_city);
        pick(R.id.select_location_grid_view, "广东");
        pick(R.id.select_location_grid_view, "深圳");
        // Fast registration skips the mobile and code; the server chooses the username and
        // password, so the expectations are read back from UserPrefs.
        click(reg, R.id.register_fast_button);
        await(() -> !tip().isEmpty());

        assertTrue(tip(), tip().startsWith("注册成功|您的登陆信息\n用户名：" + UserPrefs.getUsername() + "\n密码：" + UserPrefs.getPassword()));
        Store.Account stored = Store.find(UserPrefs.getUsername());
        assertEquals(UserPrefs.getPassword(), stored.password);
        assertEquals(MpcApi.getSiteId("深圳"), stored.site);
        assertEquals(0, stored.carauth); // a driver
    }

    @Test
    public void aWrongCodeIsRefusedBeforeAnythingIsSent() {
        RegisterActivity reg = open("我是货主");
        requestCode(reg, "13512340001");
        String sent = Store.smsCodes.get("13512340001");
        // Picks a code sure to differ from the sent one: 000000, or 111111 if 000000 happens to be
        // the code sent.
        type(reg, R.id.register_check_code, sent.equals("000000") ? "111111" : "000000");
        reg.register(null);

        // Read without waiting, because the code is checked on the client before any request, and
        // Store shows that no account was created.
        assertEquals("验证码不正确，请重新获取", toast());
        assertNull(Store.find("13512340001"));
    }

    @Test
    public void aSecondCodeWithinAMinuteIsRefused() {
        RegisterActivity reg = open("我是司机");
        requestCode(reg, "13512340002");
        String first = Store.smsCodes.get("13512340002");
        click(reg, R.id.register_check_button);
        await(() -> toast().startsWith("请在"));

        // Either 59 or 60 seconds is accepted, since a second may pass between the two requests.
        assertTrue(toast(), toast().matches("请在(59|60)秒后重新获取"));
        // The stored code is still the first one, so no second code was issued.
        assertEquals(first, Store.smsCodes.get("13512340002"));
    }

    @Test
    public void aRegisteredMobileIsOfferedTheLogin() {
        RegisterActivity reg = open("我是货主");
        type(reg, R.id.register_mobile, "13800138000");
        click(reg, R.id.register_check_button);
        await(() -> !tip().isEmpty());

        assertTrue(tip(), tip().startsWith("提示|手机号13800138000已经注册！\n默认密码为手机后六位：138000"));
        // No code exists for an already registered mobile, since the refusal comes before any code
        // is sent.
        assertNull(Store.smsCodes.get("13800138000"));
    }

    @Test
    public void scannedInvitationQrFillsTheCode() throws Exception {
        File png = File.createTempFile("invite", ".png");
        // Encodes the invitation payload as a 200 by 200 QR matrix and paints it pixel by pixel
        // into a PNG, black for set modules and white for the rest.
        BitMatrix m = new QRCodeWriter().encode("ydtreg:1001", BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) for (int y = 0; y < 200; y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
        ImageIO.write(img, "png", png);
        // The file path goes into the cyderia.qrcode property for the capture screen built below;
        // it is cleared in finally so later tests are unaffected.
        System.setProperty("cyderia.qrcode", png.getPath());
        try {
            RegisterActivity reg = open("我是司机");
            click(reg, R.id.register_invitation);
            Intent scan = shadowOf(reg).getNextStartedActivityForResult().intent;
            // The scan intent is resolved to its activity and run; that activity's result code and
            // intent are handed back to the register screen, as if the user had scanned.
            Activity capture = build(scan).setup().get();
            shadowOf(reg).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());

            // The field shows only the id that followed the prefix in the payload.
            assertEquals("1001", ((TextView) reg.findViewById(R.id.register_invitation)).getText().toString());
        } finally {
            System.clearProperty("cyderia.qrcode");
        }
    }
}
