/*
 * Checks the member-lookup screen without signing in: a known mobile number shows its username and
 * role, an unknown one shows the not-registered warning, and a malformed one is refused locally
 * with a toast. check clears the result, taps query and waits for either outcome.
 */
package com.cyderia.service.common;

import static com.cyderia.service.ServiceTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.cyderia.common.api.ServiceApi;
import com.cyderia.service.R;
import com.soltevio.router.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckUserActivityTest {

    private CheckUserActivity activity;

    @Before
    public void setUp() {
        start();
        activity = open(Router.create(ServiceApi.class).checkUser());
    }

    private String check(String mobile) {
        ((EditText) activity.findViewById(R.id.check_user_mobile)).setText(mobile);
        TextView result = activity.findViewById(R.id.check_user_result);
        // Cleared so the wait cannot end on the previous lookup's text.
        result.setText("");
        click(activity, "查询");
        // The toast branch lets a locally refused number return at once with an empty result
        // instead of timing out.
        waitFor(() -> result.length() > 0 || "手机号码格式错误".equals(lastToast()));
        return result.getText().toString();
    }

    @Test
    public void aMemberNumberShowsTheMember() {
        String shown = check("13900139000");
        assertTrue(shown, shown.contains("用户名：13900139000") && shown.contains("司机"));
    }

    @Test
    public void anUnknownNumberWarns() {
        assertTrue(check("13511112222").contains("没有在示例平台注册"));
    }

    @Test
    public void aBadNumberIsRefusedBeforeAsking() {
        // Ten digits, so it is refused before asking and the result stays empty.
        assertEquals("", check("2390013900"));
        assertEquals("手机号码格式错误", lastToast());
    }
}
