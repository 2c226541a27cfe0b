package com.cyderia.message.common;

import static com.cyderia.message.MsgKit.bindableSearchService;
import static com.cyderia.message.MsgKit.publishGoods;
import static com.cyderia.message.MsgKit.publishedBy;

import static com.cyderia.service.ServiceTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyderia.common.api.AppApi;
import com.cyderia.host.Store;
import com.cyderia.message.R;
import com.cyderia.message.common.popup.CallDialog;
import com.cyderia.message.common.popup.InvitationDialog;
import com.cyderia.ydt.simple.MainActivity;
import com.soltevio.gxt.model.SearchCondition;
import com.soltevio.router.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Recommendation pop-up of the simple main screen: the stand-in server pushes, with a search reply, the new messages
 * of other accounts on lines from the signed-in account's site; MessagePresenter keeps them in DataPrefs and the main
 * screen shows them in the pop-up, with the call option.
 */
@RunWith(RobolectricTestRunner.class)
public class InvitationDialogTest {

    private static Dialog showing(Class<?> type) {
        return ShadowDialog.getShownDialogs().stream().filter(d -> type.isInstance(d) && d.isShowing()).reduce((x, y) -> y).orElse(null);
    }

    @Before
    public void setUp() {
        start();
        signIn("13800138000");
    }

    @Test
    public void anotherAccountsNewMessagesPopUpForTheDriverAndOfferTheirPhones() {
        publishGoods(0x2C0300, 0x0B0105, "钢材", "13800138001");
        publishGoods(0x2C0300, 0x0B0105, "家具", "13800138002");
        signIn("13900139000"); // the driver, of site 深圳
        open(Router.create(AppApi.class).openMain());

        waitFor(() -> showing(InvitationDialog.class) != null); // the bind-mobile notices may show over it
        Dialog pop = showing(InvitationDialog.class);
        assertTrue(textOf(pop.getWindow().getDecorView()).contains("家具"));
        pop.findViewById(R.id.invitation_next).performClick();
        assertTrue(textOf(pop.getWindow().getDecorView()).contains("钢材"));
        pop.findViewById(R.id.invitation_call).performClick();
        waitFor(() -> showing(CallDialog.class) != null && textOf(showing(CallDialog.class).getWindow().getDecorView()).contains("13800138001"));
    }

    /** Messages that the account 13900139000 published from 广州 just now, one after the other, as the server keeps them. */
    private static void publishedFromGuangzhou(String... goods) {
        synchronized (Store.class) {
            for (String g : goods) publishedBy("13900139000", 0x2C0100, 0x2B0100, "30吨" + g + ",13900139000", "13900139000");
        }
    }

    @Test
    public void whileASubscriptionRunsEveryNewMessageReachesTheBadgeThePopUpAndTheWindowOnce() {
        // signed in as 13800138000, of site 广州
        SearchCondition line = new SearchCondition();
        line.searchMode = SearchCondition.SEARCH_MODE_ROUTE;
        line.froms = String.valueOf(0x2C0100);
        bindableSearchService().subscribe(line);
        MainActivity main = open(Router.create(AppApi.class).openMain());
        TextView badge = main.findViewById(R.id.main_invitation_unread_count);
        main.findViewById(R.id.main_invitation_layout).performClick();
        View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("邀请", ((TextView) window.findViewById(R.id.invitation_message_title_layout)).getText().toString());
        assertTrue(window.findViewById(R.id.empty_tip_content).isShown());

        publishedFromGuangzhou("木材");
        waitFor(() -> "1".equals(badge.getText().toString()) && showing(InvitationDialog.class) != null);
        assertTrue(textOf(showing(InvitationDialog.class).getWindow().getDecorView()).contains("木材"));
        publishedFromGuangzhou("钢材", "家具");
        waitFor(() -> "3".equals(badge.getText().toString()));
        Dialog pop = showing(InvitationDialog.class);
        assertTrue(textOf(pop.getWindow().getDecorView()).contains("家具")); // the newest comes first in its batch
        pop.findViewById(R.id.invitation_next).performClick();
        assertTrue(textOf(pop.getWindow().getDecorView()).contains("钢材"));

        ListView list = window.findViewById(R.id.invitation_message_list);
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(!window.findViewById(R.id.empty_tip_content).isShown());
    }
}
