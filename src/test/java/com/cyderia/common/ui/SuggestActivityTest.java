/*
 * Opens the feedback screen through its route with a saved user, then checks the submit path and
 * the checks made before sending. setUp prepares the app, stores the user as a sign-in would,
 * starts the suggest route from a plain activity and opens the screen that intent resolves to.
 * Each test types into fields by view id and taps the view whose text is "提交". A send is judged by
 * the tip dialog's text and by the new entry in Store.feedback.
 */
package com.cyderia.common.ui;

import static com.cyderia.ydt.common.StartKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyderia.common.api.CommonApi;
import com.cyderia.host.Store;
import com.cyderia.ydt.R;
import com.soltevio.gxt.model.User;
import com.soltevio.gxt.prefs.UserPrefs;
import com.soltevio.router.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** ydt://common/suggest: feedback typed by the signed-in user is sent; incomplete feedback is refused. */
@RunWith(RobolectricTestRunner.class)
public class SuggestActivityTest {

    /**
     * Built fresh by setUp for each test, so typed text never carries over.
     */
    private SuggestActivity suggest;

    @Before
    public void setUp() {
        prepare();
        User user = new User();
        user.username = "13800138000";
        user.password = "123456";
        UserPrefs.saveUser(user); // as a sign-in stores it
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The route needs a live activity to start from; next(from) then takes the intent it
        // started.
        Router.create(CommonApi.class).suggest().start(from);
        suggest = open(next(from));
    }

    private void type(int id, String text) {
        ((TextView) suggest.findViewById(id)).setText(text);
    }

    private void clickSubmit() {
        clickText(suggest, "提交");
    }

    @Test
    public void feedbackIsSentAndThanked() {
        assertEquals("13800138000", ((TextView) suggest.findViewById(R.id.suggest_username)).getText().toString());
        type(R.id.suggest_title, "搜索太慢");
        type(R.id.suggest_content, "刷新货源要等很久才出来");
        // The counter tracks the content field: 11 characters typed leaves 189, so the limit is
        // 200.
        assertEquals("189", ((TextView) suggest.findViewById(R.id.suggest_remain)).getText().toString());
        type(R.id.suggest_mobile, "13800138000");
        // Store.feedback is static and may already hold earlier tests' entries, so the new one is
        // read at index before.
        int before = Store.feedback.size();

        clickSubmit();
        // Sending finishes off the main thread, so the test polls until the tip dialog appears.
        assertTrue(await(() -> tip().startsWith("提交")));
        assertEquals("提交成功|感谢您提供宝贵的意见，我们会尽快与您联系！", tip());
        JSONObject sent = Store.feedback.get(before);
        assertEquals("搜索太慢", sent.getString("Title"));
        assertEquals("刷新货源要等很久才出来", sent.getString("Content"));
        assertEquals("13800138000", sent.getString("Tel"));
        // Only the username prefix is fixed here; a failure prints the full value.
        assertTrue(sent.getString("user"), sent.getString("user").startsWith("13800138000"));
    }

    @Test
    public void anEmptyTitleOrTooShortTextIsRefusedAndNothingIsSent() {
        // The title is left empty while the content is long enough, so only the title check can
        // fire.
        int before = Store.feedback.size();
        type(R.id.suggest_content, "刷新货源要等很久才出来");
        type(R.id.suggest_mobile, "13800138000");
        clickSubmit();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(suggest.findViewById(R.id.suggest_title).hasFocus());

        type(R.id.suggest_title, "搜索太慢");
        // Two characters are refused as too short.
        type(R.id.suggest_content, "太慢");
        clickSubmit();
        assertEquals("意见的内容太短", ShadowToast.getTextOfLatestToast());
        // Nothing was sent: the presenter would have shown its waiting dialog at once.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(before, Store.feedback.size());
    }
}
