/*
 * Covers the goods and car publish forms through PublishNearbyKit helpers. Publish requests go to
 * the server store, and the client's results come back as toasts or a tip. setUp signs in and
 * resets the static origin, because one test's publish would otherwise change the next form's
 * starting origin. goodsForm is the shared way to open and fill a goods form. The tests check
 * form-side rejections (nothing reaches the store), client-side error codes shown in a tip, voice
 * input, and successful goods and car publishes, which are read back by index from the store.
 */
package com.cyderia.message.common;

import static com.cyderia.message.PublishNearbyKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.cyderia.common.api.MessageApi;
import com.cyderia.host.Store;
import com.cyderia.message.R;
import com.soltevio.router.Router;

import com.cyderia.region.SearchController;
import com.soltevio.gxt.model.SearchCondition;
import com.soltevio.gxt.model.SearchItem;
import com.soltevio.gxt.prefs.UserPrefs;

import java.util.ArrayList;
import java.util.List;

import com.cyderia.common.account.CurrentUser;
import org.robolectric.util.ReflectionHelpers;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Publishing a goods message from the publish list; input checks of the form and of the client. */
@RunWith(RobolectricTestRunner.class)
public class PublishActivityTest {

    @Before
    public void setUp() {
        signIn("13800138000");
        // The form starts from the origin of the last publish in this process (a static field).
        ReflectionHelpers.setStaticField(PublishActivity.class, "savedLocId", 0);
    }

    @Test
    public void aGoodsMessageIsSentStoredAndListed() {
        // The form is reached the way a user reaches it: from the list's publish-goods button,
        // opening the intent the list started.
        PublishListActivity list = open(Router.create(MessageApi.class).publishList());
        click(list, "发布货源");
        PublishActivity publish = open(started(list));
        ((TextView) publish.findViewById(R.id.publish_from)).setText("广州");
        ((TextView) publish.findViewById(R.id.publish_to)).setText("北京");
        ((TextView) publish.findViewById(R.id.publish_goods_number)).setText("10");
        // New messages are appended to the store, so the sent one is read at the index equal to
        // the old size.
        int before = Store.messages.size();
        click(publish, "发布");
        assertTrue(waitFor(() -> "发布成功".equals(toast())));
        Store.Msg sent = Store.messages.get(before);
        assertTrue(sent.content, sent.content.startsWith("广州->北京"));
        assertEquals("13800138000", sent.tel);

        list = open(Router.create(MessageApi.class).publishList());
        ListView rows = list.findViewById(R.id.publish_list_list);
        // The reopened publish list shows exactly the one message this account sent.
        assertEquals(1, rows.getAdapter().getCount());

        // The message hall's search (mode 4, from Guangzhou) finds it.
        List<SearchItem> found = new ArrayList<>();
        // The listener only gathers onResult items. The wait succeeds once any result carries the
        // sent message's id, so results from other messages do no harm.
        SearchController hall = new SearchController();
        hall.setListener(new SearchController.SearchListener() {
            public void onError(int errCode, String errMsg) {}
            public void onResult(List<SearchItem> items, int type) { found.addAll(items); }
            public void onPush(List<SearchItem> items) {}
        });
        SearchCondition c = new SearchCondition();
        c.searchMode = 4;
        c.froms = String.valueOf(sent.from);
        hall.search(c);
        assertTrue(waitFor(() -> found.stream().anyMatch(i -> i.id == sent.id)));
    }

    /**
     * Opens the publish route with the same arguments the publish-list helper uses, and fills
     * origin, destination and quantity.
     */
    private PublishActivity goodsForm(String from, String to, String number) {
        PublishActivity publish = open(Router.create(MessageApi.class).publish(2, 1, null));
        ((TextView) publish.findViewById(R.id.publish_from)).setText(from);
        ((TextView) publish.findViewById(R.id.publish_to)).setText(to);
        ((TextView) publish.findViewById(R.id.publish_goods_number)).setText(number);
        return publish;
    }

    @Test
    public void fromAndToAreRequiredAndCheckedBeforeSending() {
        UserPrefs.setOftenUseMobile("13800138000");
        int before = Store.messages.size();
        // A user with no known site and no remembered origin: the typed origin must resolve.
        CurrentUser.get().loc_id = 0;
        CurrentUser.get().msgloc = 0;
        ReflectionHelpers.setStaticField(PublishActivity.class, "savedLocId", 0);
        // An origin that resolves to no place is rejected as an unchosen origin. An empty
        // destination and a quantity of 10000, one over the 9999 limit, are each rejected before
        // sending. The final size check proves none of the three reached the store.
        PublishActivity publish = goodsForm("火星", "北京", "10");
        click(publish, "发布");
        assertEquals("请选择出发地", toast());
        publish = goodsForm("广州", "", "10");
        click(publish, "发布");
        assertEquals("请选择目的地", toast());
        publish = goodsForm("广州", "北京", "10000");
        click(publish, "发布");
        assertEquals("数量不能超过9999", toast());
        assertEquals(before, Store.messages.size());
    }

    @Test
    public void theClientsContentAndContactChecksComeBackAsATip() {
        // With no often-used mobile set, the client's contact check fails and the tip shows code
        // -48.
        UserPrefs.setOftenUseMobile("");
        PublishActivity publish = goodsForm("广州", "北京", "10");
        click(publish, "发布");
        assertTrue(waitFor(() -> tip().contains("(-48)")));

        UserPrefs.setOftenUseMobile("13800138000");
        publish = goodsForm("广州", "北京", "10");
        ((TextView) publish.findViewById(R.id.publish_goods_remark)).setText(new String(new char[300]).replace('\0', '货'));
        click(publish, "发布");
        assertTrue(waitFor(() -> tip().contains("(-42)")));
    }

    @Test
    public void voiceInputRunsThroughTheRecognizerAndEndsWithoutAResult() {
        // The permission is granted so the press can start the recognizer instead of stopping at a
        // permission request.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        PublishActivity publish = goodsForm("广州", "", "10");
        android.view.View speech = publish.findViewById(R.id.publish_speech);
        android.view.View volume = publish.findViewById(R.id.publish_speech_volume);
        // A press shows the volume view and the release hides it. Because no recognition result
        // arrives, no dialog stays open and the destination stays empty.
        speech.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        idle();
        assertEquals(android.view.View.VISIBLE, volume.getVisibility()); // the recognizer began
        speech.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
        assertEquals(android.view.View.GONE, volume.getVisibility());
        assertTrue(dialog() == null); // the waiting shown at the end is gone again: no result came
        assertEquals("", ((TextView) publish.findViewById(R.id.publish_to)).getText().toString());
    }

    @Test
    public void aDriverPublishesACarMessageFromTheList() {
        // A driver account is used so the list offers the car publish button.
        signIn("13900139000");
        UserPrefs.setOftenUseMobile("13900139000");
        PublishListActivity list = open(Router.create(MessageApi.class).publishList());
        click(list, "发布车源");
        PublishActivity publish = open(started(list));
        ((TextView) publish.findViewById(R.id.publish_car_length)).setText("");
        ((TextView) publish.findViewById(R.id.publish_car_load)).setText("");
        ((TextView) publish.findViewById(R.id.publish_car_name)).setText("");
        // All three car fields are cleared, so the form demands at least one of length, load or
        // type.
        click(publish, "发布");
        assertEquals("车辆长度、允载吨位和车型必须填其中一个", toast());
        ((TextView) publish.findViewById(R.id.publish_car_length)).setText("9.6");
        // The destination is chosen through the location dialog: province, then city, confirmed
        // without a county.
        click(publish, "目的地");
        pickLocation("湖南");
        pickLocation("长沙");
        dialog().findViewById(R.id.select_location_ok).performClick(); // the city, no county
        idle();
        int before = Store.messages.size();
        click(publish, "发布");
        assertTrue(waitFor(() -> "发布成功".equals(toast())));
        Store.Msg sent = Store.messages.get(before);
        // A car message is stored with cat 1. Its content starts with the driver's own site as
        // origin, then the chosen city and the length.
        assertEquals(1, sent.cat);
        assertTrue(sent.content, sent.content.startsWith("深圳->长沙,9.6米"));
    }
}
