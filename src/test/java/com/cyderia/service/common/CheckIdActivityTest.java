/*
 * Tests the identity-check screen against the in-process gateway store. setUp signs in, gives the
 * account three checks and opens the screen by its route; check fills name and ID number, clears
 * the result, taps query and waits for a reply text. Tests cover a match, the other reply codes, a
 * server refusal when no checks are left, the account-info page and a number refused before any
 * request.
 */
package com.cyderia.service.common;

import static com.cyderia.service.ServiceTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.cyderia.common.api.ServiceApi;
import com.cyderia.host.Store;
import com.cyderia.service.R;
import com.soltevio.router.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckIdActivityTest {

    private CheckIdActivity activity;
    private Store.Account me;

    @Before
    public void setUp() {
        start();
        signIn("13800138000");
        me = Store.accounts.get("13800138000");
        // Three so a successful check can be seen to cost one; the refusal test overrides it with
        // 0.
        me.idChecks = 3;
        activity = open(Router.create(ServiceApi.class).checkId());
    }

    private String check(String name, String id) {
        ((EditText) activity.findViewById(R.id.check_id_real_name)).setText(name);
        ((EditText) activity.findViewById(R.id.check_id_id)).setText(id);
        TextView result = activity.findViewById(R.id.check_id_result);
        // Cleared so the wait below ends on this reply, not on the text a previous check left.
        result.setText("");
        click(activity, "查询");
        waitFor(() -> result.length() > 0);
        return result.getText().toString();
    }

    @Test
    public void aMatchingNameAndIdShowTheIssuingPlace() {
        String shown = check("李四", "440304198805052345");
        assertTrue(shown, shown.startsWith("核查结果：身份证号码与姓名符合"));
        assertTrue(shown, shown.contains("身份证号：440304198805052345") && shown.contains("办证城市：福田"));
        // One successful check uses one of the three.
        assertEquals(2, me.idChecks);
    }

    @Test
    public void eachReplyCodeHasItsOwnResult() {
        assertEquals("核查结果：身份证号码与姓名不匹配", check("张三", "440304198805052345"));
        // Same name with a different ID number yields a different reply text.
        assertEquals("核查结果：身份证号码不存在", check("张三", "44030419880505111x"));
    }

    @Test
    public void aRefusalFromTheServerIsShownAsItsText() {
        // With no checks left the server refuses; its text appears in a dialog and the result view
        // stays empty.
        me.idChecks = 0;
        ((EditText) activity.findViewById(R.id.check_id_real_name)).setText("李四");
        ((EditText) activity.findViewById(R.id.check_id_id)).setText("440304198805052345");
        click(activity, "查询");
        waitFor(() -> dialog() != null && textOf(dialog().getWindow().getDecorView()).contains("核查次数不足，请充值"));
        assertTrue(textOf(dialog().getWindow().getDecorView()).contains("身份证核查失败"));
        assertEquals("", ((TextView) activity.findViewById(R.id.check_id_result)).getText().toString());
    }

    @Test
    public void theAccountPageShowsTheChecksLeft() {
        click(activity, "账户信息");
        // The account page opens in a screen that gets its address from the "url_field" extra,
        // built with the signed-in username.
        assertEquals("http://client.example/sms/MyAccountInfo.asp?UserName=13800138000", startedBy(activity).getStringExtra("url_field"));
    }

    @Test
    public void aBadIdIsRefusedBeforeAsking() {
        ((EditText) activity.findViewById(R.id.check_id_real_name)).setText("张三");
        ((EditText) activity.findViewById(R.id.check_id_id)).setText("440304198813052345");
        // Refused locally, so the toast is read right away without waiting and the result stays
        // empty.
        click(activity, "查询");
        assertEquals("身份证号码格式错误", lastToast());
        assertEquals("", ((TextView) activity.findViewById(R.id.check_id_result)).getText().toString());
    }
}
