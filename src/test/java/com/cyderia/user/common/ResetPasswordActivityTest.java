/*
 * Tests the two-step password reset opened from the login screen. The first next looks up the
 * account's bound mobile, and the second submits the SMS code, ID number and new password.
 * findMobilesAndRequestCode runs the first step and requests a code for the mobile shown, so each
 * test can read that code from Store.smsCodes. The After hook puts back the account's password,
 * because a successful reset changes it on the shared server.
 */
package com.cyderia.user.common;

import static com.cyderia.user.UserTestKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.cyderia.host.Store;
import com.cyderia.user.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Reset password (ydt://user/reset_password, from the login screen): bound mobiles, SMS code, new password. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {

    private ResetPasswordActivity reset;

    @Before
    public void setUp() {
        prepare();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.resetPassword(null);
        reset = openNext(login);
    }

    @After
    public void restore() {
        Store.find("13900139000").password = "123456";
    }

    /** Step 0: the account's bound mobiles; then the code is requested for the first one. */
    private String findMobilesAndRequestCode(String user) {
        type(reset, R.id.reset_password_username, user);
        reset.next(null);
        // The lookup ends with either the mobile field filled or a refusal tip.
        await(() -> ((TextView) reset.findViewById(R.id.reset_password_mobile)).length() > 0 || !tip().isEmpty());
        String mobile = ((TextView) reset.findViewById(R.id.reset_password_mobile)).getText().toString();
        click(reset, R.id.reset_password_check_button);
        await(() -> toast().startsWith("验证码已经发送到"));
        return mobile;
    }

    @Test
    public void newPasswordIsSetAfterTheCodeAndIdCard() {
        String mobile = findMobilesAndRequestCode("13900139000");
        type(reset, R.id.reset_password_check_code, Store.smsCodes.get(mobile));
        // This ID number must match the account on the server; the refusal test changes only its
        // last four digits.
        type(reset, R.id.reset_password_id, "440304198805052345");
        type(reset, R.id.reset_password_new_password, "654321");
        reset.next(null);
        await(() -> !tip().isEmpty());

        assertEquals("重置密码成功|您可以使用新的密码登录了", tip());
        assertEquals("654321", Store.find("13900139000").password);
    }

    @Test
    public void unknownAccountStaysOnTheFirstStep() {
        type(reset, R.id.reset_password_username, "13300000000");
        reset.next(null);
        await(() -> !tip().isEmpty());

        assertEquals("重置密码失败|获取用户数据失败，请检查用户名使用正确", tip());
        // The mobile field stays empty, so the screen never moved past the lookup.
        assertEquals(0, ((TextView) reset.findViewById(R.id.reset_password_mobile)).length());
    }

    @Test
    public void aCodeOtherThanTheSentOneIsRefused() {
        String mobile = findMobilesAndRequestCode("13900139000");
        type(reset, R.id.reset_password_check_code, Store.smsCodes.get(mobile).equals("000000") ? "111111" : "000000");
        type(reset, R.id.reset_password_new_password, "654321");
        reset.next(null);

        // Checked without waiting: the wrong code is caught on the client, and the password in
        // Store stays unchanged.
        assertEquals("验证码不正确，请重新获取", toast());
        assertEquals("123456", Store.find("13900139000").password);
    }

    @Test
    public void theServersRefusalIsShown() {
        String mobile = findMobilesAndRequestCode("13900139000");
        type(reset, R.id.reset_password_check_code, Store.smsCodes.get(mobile));
        type(reset, R.id.reset_password_id, "440304198805050000");
        type(reset, R.id.reset_password_new_password, "654321");
        reset.next(null);
        await(() -> !tip().isEmpty());

        assertEquals("重置密码失败|身份证号码不符", tip());
        assertFalse("654321".equals(Store.find("13900139000").password));
    }
}
