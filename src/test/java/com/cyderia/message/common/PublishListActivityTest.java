/*
 * Runs the publish list's actions against the server store, the publish history and
 * RePublishService. The publish helper sends a goods message through the form and returns the
 * stored entry. The list is then opened and its row buttons or manage-mode buttons are clicked.
 * For timed resends, the test builds the service itself from the intent the publish started, then
 * stops it with a later command or with onDestroy. The test checks how many messages the store
 * gains, and their timing, against the resend config set in RecentPrefs.
 */
package com.cyderia.message.common;

import static com.cyderia.message.PublishNearbyKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyderia.common.api.MessageApi;
import com.cyderia.common.service.RePublishService;
import com.cyderia.host.Store;
import com.cyderia.message.R;
import com.cyderia.region.MpcApi;
import com.soltevio.dao.database.PublishHistoryDao;
import com.soltevio.dao.database.QueryBuilder;
import com.soltevio.dao.model.PublishHistory;
import com.soltevio.gxt.prefs.RecentPrefs;
import com.soltevio.gxt.prefs.UserPrefs;
import com.soltevio.router.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The publish list: done, delete, edit, share, batch republish and delete; timed resends. */
@RunWith(RobolectricTestRunner.class)
public class PublishListActivityTest {

    @Before
    public void setUp() {
        signIn("13800138000");
        UserPrefs.setOftenUseMobile("13800138000");
    }

    /** Publishes a goods message Guangzhou -> to through the publish form; returns what the server stored. */
    private Store.Msg publish(String to) {
        // Waits for both the store's growth and the success toast, so the returned entry is the
        // new message and the form has finished.
        PublishActivity form = open(Router.create(MessageApi.class).publish(2, 1, null));
        ((TextView) form.findViewById(R.id.publish_from)).setText("广州");
        ((TextView) form.findViewById(R.id.publish_to)).setText(to);
        ((TextView) form.findViewById(R.id.publish_goods_number)).setText("10");
        int before = Store.messages.size();
        click(form, "发布");
        assertTrue(waitFor(() -> Store.messages.size() > before));
        assertTrue(waitFor(() -> "发布成功".equals(toast())));
        return Store.messages.get(before);
    }

    private ListView rows(PublishListActivity list) {
        return list.findViewById(R.id.publish_list_list);
    }

    @Test
    public void doneAndDeleteChangeTheMessageOnTheServer() {
        Store.Msg m = publish("北京");
        PublishListActivity list = open(Router.create(MessageApi.class).publishList());
        assertEquals(1, rows(list).getAdapter().getCount());
        // Done sets the stored state to 1. Delete then empties the list, sets state 2 and shows
        // the empty tip.
        row(rows(list), 0).findViewById(R.id.item_publish_list_operation_done).performClick();
        assertTrue(waitFor(() -> m.state == 1 && "成交成功".equals(toast()))); // the server changes it before the reply reaches the screen

        row(rows(list), 0).findViewById(R.id.item_publish_list_operation_delete).performClick();
        assertTrue(waitFor(() -> rows(list).getAdapter().getCount() == 0));
        assertEquals(2, m.state);
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_tip).getVisibility());
    }

    @Test
    public void editOpensTheFormFromHistoryAndShareOffersWeChat() {
        Store.Msg m = publish("北京");
        PublishListActivity list = open(Router.create(MessageApi.class).publishList());
        // Edit restarts the publish route with where_field 2. The form opens with the destination
        // label taken from MpcApi for the stored destination.
        row(rows(list), 0).findViewById(R.id.item_publish_list_operation_redo).performClick();
        Intent edit = started(list);
        assertEquals("ydt://message/publish", edit.getDataString());
        assertEquals(2, edit.getIntExtra("where_field", 0));
        PublishActivity form = open(edit);
        assertEquals(MpcApi.getSiteLabel(m.to), ((TextView) form.findViewById(R.id.publish_to)).getText().toString());

        // Share opens an options dialog; picking the WeChat-friend option closes it.
        row(rows(list), 0).findViewById(R.id.item_publish_list_operation_share).performClick();
        assertNotNull(dialog());
        pickOption("微信好友");
        assertTrue(dialog() == null);
    }

    @Test
    public void batchRepublishSendsEachCheckedMessageAgainAndBatchDeleteEmptiesTheList() {
        publish("北京");
        publish("上海");
        PublishListActivity list = open(Router.create(MessageApi.class).publishList());
        assertEquals(2, rows(list).getAdapter().getCount());
        int before = Store.messages.size();
        // Manage, select all, republish: the store must grow by exactly two, one per checked
        // message.
        click(list, "管理");
        click(list, "全选");
        click(list, "重发");
        assertTrue(waitFor(() -> Store.messages.size() == before + 2));

        click(list, "管理");
        click(list, "全选");
        // Manage, select all, delete: the list empties, and the publish history keeps no rows for
        // this user.
        click(list, "删除");
        assertTrue(waitFor(() -> rows(list).getAdapter().getCount() == 0));
        assertTrue(new PublishHistoryDao().query(QueryBuilder.of(PublishHistoryDao.USER_COLUMN.equalTo("13800138000"))).isEmpty());
    }

    @Test
    public void aMessageWithAResendIntervalIsResentOnTheTimerUntilItsCountIsUsed() {
        RecentPrefs.setPublishResendConfig(500, 3); // 500 ms apart, 3 resends
        Store.Msg first = publish("北京");
        Application app = RuntimeEnvironment.getApplication();
        // The publish itself asks for the service with command 200. The test builds and starts the
        // service from that same intent.
        Intent start = shadowOf(app).getNextStartedService();
        assertNotNull("the resend service was not started", start);
        assertEquals(200, start.getIntExtra("command_field", 0));
        RePublishService service = Robolectric.buildService(RePublishService.class, start).create().startCommand(0, 1).get();
        assertTrue(RePublishService.isRepublishing());
        int before = Store.messages.size();
        // The config allows three resends, so the store must gain exactly three new messages.
        assertTrue(waitFor(() -> Store.messages.size() == before + 3));
        waitFor(() -> !RePublishService.isRepublishing());
        assertTrue(!RePublishService.isRepublishing());
        List<Store.Msg> resent = Store.messages.subList(before, before + 3);
        for (int i = 0; i < 3; i++) {
            // Resend 0 is timed from the original publish and each later resend from the previous
            // one. Each gap must be at least 300 ms against the configured 500.
            long gap = resent.get(i).millis - (i == 0 ? first.millis : resent.get(i - 1).millis);
            assertTrue("resend " + i + " after " + gap + " ms", gap >= 300);
            assertEquals(first.content, resent.get(i).content);
        }
        PublishHistory stored = new PublishHistoryDao().query(QueryBuilder.of(PublishHistoryDao.USER_COLUMN.equalTo("13800138000"))).get(0);
        // Once all resends are used, the history entry shows a count of 0 and holds the id of the
        // last resend.
        assertEquals(0, stored.getFormatData().reSendTimes);
        assertEquals(resent.get(2).id, stored.getFormatData().id);
        service.onDestroy();
    }

    @Test
    public void deletingAMessageBeingResentStopsItsTimer() throws Exception {
        // 1500 ms apart and 5 resends, so a later resend would show up within the wait below.
        RecentPrefs.setPublishResendConfig(1500, 5);
        Store.Msg first = publish("北京");
        Application app = RuntimeEnvironment.getApplication();
        Intent start = shadowOf(app).getNextStartedService();
        RePublishService service = Robolectric.buildService(RePublishService.class, start).create().startCommand(0, 1).get();
        PublishListActivity list = open(Router.create(MessageApi.class).publishList());
        row(rows(list), 0).findViewById(R.id.item_publish_list_operation_delete).performClick();
        assertTrue(waitFor(() -> first.state == 2));
        // the server's answer reaches the list after the server has marked the message deleted
        Intent[] stop = new Intent[1];
        // A lambda cannot assign a local, so the one-slot array keeps the first non-null
        // started-service intent across polls. That intent must carry stop command 300.
        assertTrue(waitFor(() -> stop[0] != null || (stop[0] = shadowOf(app).getNextStartedService()) != null));
        assertEquals(300, stop[0].getIntExtra("command_field", 0));
        // The stop intent is handed to the running service by hand, since Robolectric does not
        // deliver it.
        service.onStartCommand(stop[0], 0, 2);
        assertTrue(!RePublishService.isRepublishing());
        int before = Store.messages.size();
        // 2500 ms is longer than one 1500 ms interval; an unchanged store proves the timer was
        // stopped.
        Thread.sleep(2500);
        idle();
        assertEquals(before, Store.messages.size());
        service.onDestroy();
    }

    @Test
    public void destroyingTheResendServiceStopsItsTimers() throws Exception {
        RecentPrefs.setPublishResendConfig(500, 5);
        publish("北京");
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        RePublishService service = Robolectric.buildService(RePublishService.class, start).create().startCommand(0, 1).get();
        // onDestroy is called directly, with no stop command first.
        service.onDestroy(); // what stopSelf does after RePublishService.stop(context)
        assertTrue(!RePublishService.isRepublishing());
        int before = Store.messages.size();
        // 1500 ms spans three 500 ms intervals, so any surviving timer would have added messages.
        Thread.sleep(1500);
        idle();
        assertEquals(before, Store.messages.size());
    }
}
