/*
 * Tests the message hall of the traditional screen: it lists a message published from the user's
 * site, the quick-condition dialog narrows it to one kind of goods, and with 25 messages it pages
 * 20 at a time. New messages appear on top through the automatic refresh, and scrolling to the end
 * appends the older page without repeats. Every test publishes its messages before opening the
 * screen.
 */
package com.cyderia.message.tradition;

import static com.cyderia.service.ServiceTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.cyderia.common.api.MessageApi;
import com.cyderia.message.MsgKit;
import com.cyderia.message.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soltevio.gxt.model.SearchItem;
import com.soltevio.router.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    private ListView list(MessageActivity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.message_search_list_view)).getRefreshableView();
    }

    @Before
    public void setUp() {
        start();
        signIn("13800138000");
    }

    @Test
    public void theHallListsMessagesFromTheUsersSite() {
        MsgKit.publishGoods(0x2C0100, 0x2B0100, "钢材", "13800138000");
        MessageActivity a = open(Router.create(MessageApi.class).message());
        waitFor(() -> MsgKit.shows(list(a), "钢材"));
        SearchItem first = MsgKit.items(list(a)).get(0);
        assertTrue(first.content, first.content.contains("钢材"));
    }

    @Test
    public void quickGoodsNarrowTheHallToTheirMessages() {
        MsgKit.publishGoods(0x2C0100, 0x2B0100, "木材", "13800138000");
        MsgKit.publishGoods(0x2C0100, 0x2B0100, "钢材", "13800138000");
        MessageActivity a = open(Router.create(MessageApi.class).message());
        waitFor(() -> MsgKit.shows(list(a), "钢材"));
        a.findViewById(R.id.message_quick_search_condition).performClick();
        // The dialog is captured before picking, since a notice may later become the top dialog.
        android.app.Dialog quick = dialog(); // the bind-mobile notice may show over it
        pick(R.id.select_quick_condition_goods, "木材");
        quick.findViewById(R.id.select_quick_condition_ok).performClick(); // key "+木材"
        waitFor(() -> MsgKit.shows(list(a), "木材") && !MsgKit.shows(list(a), "钢材"));
    }

    @Test
    public void newOnesComeOnTopAndLoadMoreAppendsTheOlderPageWithoutRepeats() {
        for (int i = 1; i <= 25; i++) MsgKit.publishGoods(0x2C0100, 0x2B0100, "货" + i + "号", "13800138000");
        MessageActivity a = open(Router.create(MessageApi.class).message());
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(a.getWindow().getDecorView().getViewRootImpl(), "ensureTouchMode",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(boolean.class, true)); // as on a touched device
        // The first page holds 20 of the 25, newest first, so 货25号 leads.
        waitFor(() -> MsgKit.items(list(a)).size() == 20);
        assertTrue(MsgKit.items(list(a)).get(0).content.contains("货25号"));
        // Held at the top, where new messages are expected to be put first.
        list(a).setSelection(0);
        MsgKit.publishGoods(0x2C0100, 0x2B0100, "新货", "13800138000");
        waitFor(() -> MsgKit.shows(list(a), "新货")); // the 4 s auto refresh puts new ones on top
        assertTrue(MsgKit.items(list(a)).get(0).content.contains("新货"));
        // 20 shown plus the new one; the page is not trimmed.
        assertEquals(21, MsgKit.items(list(a)).size());
        long oldestShown = MsgKit.items(list(a)).get(20).id;
        // Counts the stored messages from this origin with state 0, capped at 41 (21 shown plus a
        // page of 20); if only the 26 published here match, expected is 26.
        long expected = Math.min(41, com.cyderia.host.Store.messages.stream().filter(m -> m.from == 0x2C0100 && m.state == 0).count());

        // Selecting the last adapter position is what triggers load-more.
        list(a).setSelection(list(a).getAdapter().getCount() - 1); // scrolled to the end: load more
        waitFor(() -> MsgKit.items(list(a)).size() == expected);
        java.util.List<SearchItem> all = MsgKit.items(list(a));
        // The first appended row is older than the last one shown before loading.
        assertTrue(all.get(21).id < oldestShown);
        assertTrue(all.stream().anyMatch(i -> i.content.contains("货1号")));
        // Distinct ids equal the count, so nothing is listed twice.
        assertEquals(expected, all.stream().map(i -> i.id).distinct().count());
    }
}
