/*
 * Tests the message tab of the simple main screen: it lists a message published before the screen
 * opens, it searches a condition chosen on the search-history screen that the tab's menu opens,
 * and the converter used by the tab's bind check reads a number with a trailing line break but
 * rejects HTML. Messages are published before openMain so the first load can include them, and
 * main is set in each test before list() is used.
 */
package com.cyderia.message.simple;

import static com.cyderia.service.ServiceTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.widget.ListView;

import com.cyderia.common.api.AppApi;
import com.cyderia.message.MsgKit;
import com.cyderia.message.R;
import com.cyderia.message.common.SearchHistoryActivity;
import com.cyderia.message.common.presenter.MessagePresenter;
import com.soltevio.common.ui.message.ItemState;
import com.soltevio.gxt.model.SearchCondition;
import com.soltevio.gxt.model.User;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soltevio.gxt.model.SearchItem;
import com.soltevio.net.http.converter.JsonResponseConverter;
import com.soltevio.router.Router;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Message tab of the simple main screen (ydt://app/main, fragment 0). */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    private Activity main;
    private User user;

    /**
     * Looked up on each call, since main is only set inside each test.
     */
    private ListView list() {
        return ((PullToRefreshListView) main.findViewById(R.id.message_list)).getRefreshableView();
    }

    @Before
    public void setUp() {
        start();
        user = signIn("13800138000");
    }

    @Test
    public void theTabListsMessagesFromTheUsersLocation() {
        MsgKit.publishGoods(0x2C0100, 0x2B0100, "家具", "13800138000");
        main = open(Router.create(AppApi.class).openMain());
        // waitFor's result is not asserted; the check on the first item follows.
        waitFor(() -> MsgKit.shows(list(), "家具"));
        SearchItem first = MsgKit.items(list()).get(0);
        assertTrue(first.content, first.content.contains("家具"));
    }

    @Test
    public void aConditionPickedThroughTheHostsHistoryMenuIsSearched() {
        MsgKit.publishGoods(0x2C0100, 0x2B0100, "家具", "13800138000");
        // Same key but another destination, so it may only appear among the widened results.
        MsgKit.publishGoods(0x2C0100, 0x0B0000, "家具", "13800138000");
        MsgKit.publishGoods(0x2C0100, 0x2B0100, "钢材", "13800138000");
        SearchCondition c = new SearchCondition();
        c.searchMode = 4;
        c.source = 2;
        c.froms = String.valueOf(0x2C0100);
        c.tos = String.valueOf(0x2B0100);
        c.key = "家具";
        // Saved as mode 4 for this user, the kind search-history mode 2 lists.
        new MessagePresenter().saveSearchHistory(user.userident, c);
        main = open(Router.create(AppApi.class).openMain());
        waitFor(() -> MsgKit.shows(list(), "钢材"));
        MessageFragment tab = null;
        // The tab is found among the support fragments by type; if none matches, tab stays null
        // and the next call throws.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) if (f instanceof MessageFragment) tab = (MessageFragment) f;
        ItemState menu = new ItemState(2);
        menu.setOffset(3);
        // An ItemState of 2 with offset 3 is the menu entry that makes the tab start the
        // search-history screen taken by the next line.
        tab.handleNotifyMessage(menu);
        SearchHistoryActivity history = MsgKit.child(main);
        ((ListView) history.findViewById(R.id.search_history_list)).performItemClick(null, 0, 0);
        // Tapping row 0 returns the saved 家具 condition, and back delivers it to main.
        MsgKit.back(main, history);
        // The list is taken as reloaded once 钢材, which the condition's key excludes, is gone.
        waitFor(() -> !MsgKit.shows(list(), "钢材"));
        // the exact results come first; a blank row then leads the widened (nearby) ones
        for (SearchItem item : MsgKit.items(list())) {
            // A row with id 0 separates exact results from widened ones; only rows before it are
            // checked for key and destination.
            if (item.id == 0) break;
            assertTrue(item.content, item.content.contains("家具") && item.to == 0x2B0100);
        }
        assertTrue(MsgKit.items(list()).get(0).content.contains("家具"));
    }

    /** The tab's bind check reads the server's number reply; a 0 there opens the bind-your-phone dialog. */
    @Test
    public void theBindChecksNumberReplyIsReadPastALineBreakAndOtherTextIsNoZero() throws Exception {
        JsonResponseConverter<Integer> reply = new JsonResponseConverter<>(Integer.class, "UTF-8");
        // A trailing CR LF after the digit still converts to 1.
        assertEquals(1, (int) reply.convert(ResponseBody.create(null, "1\r\n")));
        try {
            // An HTML body must end in IOException rather than a number, so it can never be read
            // as 0.
            reply.convert(ResponseBody.create(null, "<html>busy</html>"));
            fail("read as a number");
        } catch (IOException expected) {
        }
    }
}
