/*
 * Drives the message detail screen against the server store. setUp publishes one goods message
 * under the first account and keeps its id. Each test then either stays signed in as the publisher
 * or switches to another account. It opens the detail by clicking the hall's row (openFromHall) or
 * by routing a SearchItem straight to it. It then checks what the detail's buttons leave behind:
 * call records, message state, the started intent or the offered phone options.
 */
package com.cyderia.message.common;

import static com.cyderia.service.ServiceTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyderia.common.api.MessageApi;
import com.cyderia.host.Store;
import com.cyderia.message.MsgKit;
import com.cyderia.message.R;
import com.cyderia.message.tradition.MessageActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soltevio.router.Router;
import com.soltevio.gxt.model.PayMsgInfo;
import com.soltevio.gxt.model.SearchItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Message detail (ydt://message/ex_msg_info) opened from the hall, and the visit in browse records. */
@RunWith(RobolectricTestRunner.class)
public class ExMsgInfoActivityTest {

    /**
     * Id of the message published in setUp. Tests match it against the store's call and message
     * records.
     */
    private long id;

    @Before
    public void setUp() {
        start();
        signIn("13800138000");
        id = MsgKit.publishGoods(0x2C0100, 0x2B0100, "钢材", "13800138001");
    }

    /**
     * Opens the hall, waits until row 1 has an item, clicks it and opens the activity the hall
     * started. It returns only once the phone field shows the publisher's number, so callers get a
     * detail that has finished loading.
     */
    private ExMsgInfoActivity openFromHall() {
        MessageActivity hall = open(Router.create(MessageApi.class).message());
        ListView list = ((PullToRefreshListView) hall.findViewById(R.id.message_search_list_view)).getRefreshableView();
        // Both the wait and the click use position 1 of the refreshable list; position 0 is never
        // treated as a message row here.
        waitFor(() -> list.getAdapter().getItem(1) != null);
        list.performItemClick(null, 1, 0);
        ExMsgInfoActivity detail = open(startedBy(hall));
        TextView tel = detail.findViewById(R.id.ex_msg_info_tel);
        waitFor(() -> tel.getText().toString().contains("13800138001"));
        return detail;
    }

    @Test
    public void anothersMessageShowsItsPhoneAndIsKeptInBrowseRecords() {
        // Signing in as another account first makes the opened detail someone else's message,
        // which is what enables the phone check and the visit record.
        signIn("13600136000");
        ExMsgInfoActivity detail = openFromHall();
        assertTrue(((TextView) detail.findViewById(R.id.ex_msg_info_content)).getText().toString().contains("钢材"));
        detail.findViewById(R.id.ex_msg_info_check_mobile).performClick();
        // Picks the publisher's number from the options offered after the check-mobile click. The
        // wait then needs a call record with both this message id and the viewing account as
        // username.
        MsgKit.option("13800138001");
        waitFor(() -> Store.calls.stream().anyMatch(c -> c.getLongValue("msg") == id && "13600136000".equals(c.getString("username"))));

        BrowseRecordActivity records = open(Router.create(MessageApi.class).browseRecord());
        ListView list = records.findViewById(R.id.browse_record_list);
        // Exactly one visit was kept, and its row must carry both the goods and the publisher's
        // phone.
        assertEquals(1, list.getAdapter().getCount());
        String row = textOf(list.getAdapter().getView(0, null, list));
        assertTrue(row, row.contains("钢材") && row.contains("13800138001"));
    }

    @Test
    public void ownMessageMarkedDoneLeavesTheServersLists() {
        // There is no second sign-in here, so the viewer is the publisher and the done button acts
        // on the viewer's own message.
        ExMsgInfoActivity detail = openFromHall();
        detail.findViewById(R.id.ex_msg_info_done).performClick();
        waitFor(() -> dialog() != null && textOf(dialog().getWindow().getDecorView()).contains("成交成功"));
        // After the done click, the stored message's state is 1.
        assertEquals(1, Store.messages.stream().filter(m -> m.id == id).findFirst().get().state);
    }

    @Test
    public void payingTheFeeForAnothersMessageGoesToTheMoneyTransfer() {
        // The message is looked up while still signed in as the publisher. After the switch, the
        // detail is opened directly from that item, bypassing the hall.
        SearchItem item = MsgKit.search(0x2C0100, 0x2B0100).get(0);
        signIn("13900139000");
        ExMsgInfoActivity detail = open(Router.create(MessageApi.class).exMsgInfo(item));
        waitFor(() -> ((TextView) detail.findViewById(R.id.ex_msg_info_tel)).getText().toString().contains("13800138001"));
        detail.findViewById(R.id.ex_msg_info_pay).performClick();
        waitFor(() -> org.robolectric.Shadows.shadowOf(detail).peekNextStartedActivity() != null);
        Intent next = startedBy(detail);
        // Paying starts the money-transfer route. Its PayMsgInfo extra carries the publisher's
        // username and the message id as a string.
        assertEquals("ydt://money/transfer", next.getDataString());
        PayMsgInfo pay = (PayMsgInfo) next.getSerializableExtra("pay_msg_field");
        assertEquals("13800138000", pay.username);
        assertEquals(String.valueOf(item.id), pay.id);
    }

    @Test
    public void aSecondNumberAfterALandlineIsOfferedWithTheAreaCodeOnce() {
        // The phone field holds a landline with area code followed by a bare second number. The
        // option expected for the second number is 0371-6654321, with the area code added once; no
        // option may contain a doubled dash.
        long other = MsgKit.publishGoods(0x2C0100, 0x2B0100, "木材", "0371-6612345 6654321");
        SearchItem item = MsgKit.search(0x2C0100, 0x2B0100).stream().filter(i -> i.id == other).findFirst().get();
        signIn("13900139000");
        ExMsgInfoActivity detail = open(Router.create(MessageApi.class).exMsgInfo(item));
        waitFor(() -> ((TextView) detail.findViewById(R.id.ex_msg_info_tel)).getText().toString().contains("0371"));
        detail.findViewById(R.id.ex_msg_info_check_mobile).performClick();
        ListView options = dialog().findViewById(R.id.option_list_view);
        java.util.List<String> offered = new java.util.ArrayList<>();
        for (int i = 0; i < options.getAdapter().getCount(); i++) offered.add(String.valueOf(options.getAdapter().getItem(i)));
        assertTrue(offered.toString(), offered.contains("0371-6654321") && offered.stream().noneMatch(p -> p.contains("--")));
    }
}
