/*
 * Signs a stored account in through the welcome screen in setUp and opens the main screen it
 * routes to. The tests then check the four tabs, the menu popup and the invitation list against
 * the local server. DataPrefs.setLastApp(1) selects the simple style before the welcome screen
 * starts.
 */
package com.cyderia.ydt.simple;

import static com.cyderia.ydt.common.StartKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyderia.host.Store;
import com.cyderia.message.MsgKit;
import com.cyderia.message.simple.MessageFragment;
import com.cyderia.service.simple.ServiceFragment;
import com.cyderia.user.simple.MeFragment;
import com.cyderia.message.simple.NearbyFragment;
import com.cyderia.ydt.R;
import com.cyderia.ydt.common.WelcomeActivity;
import com.soltevio.gxt.model.User;
import com.soltevio.gxt.prefs.DataPrefs;
import com.soltevio.gxt.prefs.UserPrefs;

import com.cyderia.message.common.popup.CallDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import static org.robolectric.Shadows.shadowOf;

/** ydt://app/main, the simple style: four tabs, the menu passed to the message tab, the version report. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main;

    @Before
    public void setUp() {
        prepare();
        User user = new User();
        user.username = "13800138000";
        user.password = "123456";
        UserPrefs.saveUser(user);
        DataPrefs.setLastApp(1);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The welcome screen finishes once sign-in is done and it has started the main screen.
        assertTrue(await(welcome::isFinishing));
        main = open(next(welcome));
    }

    @Test
    public void fourTabsAndTheVersionIsReported() {
        ViewPager pager = main.findViewById(R.id.main_pager);
        assertEquals(4, pager.getAdapter().getCount());
        Class<?>[] tabs = {MessageFragment.class, NearbyFragment.class, ServiceFragment.class, MeFragment.class};
        // getItem is reached through the adapter's own class, to see which fragment sits at each
        // position.
        for (int i = 0; i < 4; i++) assertTrue(tabs[i].isInstance(((MainActivity.MainPagerAdapter) pager.getAdapter()).getItem(i)));

        ViewGroup tabLayout = main.findViewById(R.id.main_tab);
        // On the third tab the service button is shown and the menu hidden.
        tabLayout.getChildAt(2).performClick(); // 服务
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_service_mobile).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.main_menu).getVisibility());

        String ident = UserPrefs.getUser().userident;
        // The version report must name 17.5.66 and the user's ident. When the saved user has no
        // ident, it must carry the one the server derives for this account.
        assertTrue(await(() -> Store.feedback.stream().anyMatch(f -> "17.5.66".equals(f.getString("version"))
                && f.getString("user").equals(ident != null && !ident.isEmpty() ? ident : Store.userident(Store.find("13800138000"))))));
    }

    @Test
    public void aMenuActionIsPassedToTheMessageTab() {
        main.findViewById(R.id.main_menu).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView items = popup.getContentView().findViewById(R.id.menu_list_view);
        // The menu popup lists seven actions.
        assertEquals(7, items.getAdapter().getCount());

        // The fifth row, position 4, is the browse record action.
        items.performItemClick(items.getAdapter().getView(4, null, items), 4, 4); // 浏览记录
        assertEquals("ydt://message/browse_record", next(main).getDataString());
    }

    @Test
    public void callingARecommendedMessageFromTheInvitationsReportsTheVisit() {
        // Saves a message from another account that has a phone number in its text and as its
        // contact, for the invitation list to recommend.
        Store.Msg m = MsgKit.publishedBy("13600136000", 0x2C0100, 0x2C0300, "10吨钢材,020-12345678", "020-12345678");
        // another account's message on a line from the user's site: the message tab's next refresh brings it as a recommendation
        assertTrue(await(() -> main.findViewById(R.id.main_invitation_unread_count).getVisibility() == View.VISIBLE));

        main.findViewById(R.id.main_invitation_layout).performClick();
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.invitation_message_list);
        // Presses the call button of the first recommended message, which opens the call dialog.
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_search_call).performClick();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof CallDialog && ShadowDialog.getLatestDialog().isShowing()));
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.call_list_view);
        // The first option dials the number given with the message.
        options.performItemClick(options.getAdapter().getView(0, null, options), 0, 0);

        assertEquals("tel:020-12345678", shadowOf(main).getNextStartedActivity().getDataString());
        // The visit is recorded on the server, read under the Store lock and matched by message id
        // and the signed-in account.
        assertTrue(await(() -> { synchronized (Store.class) {
            return Store.calls.stream().anyMatch(c -> c.getLongValue("msg") == m.id && "13800138000".equals(c.getString("username"))); } }));
    }
}
