/*
 * Two tests of line subscription. The first goes through the screens: with no route set, the
 * subscribe button opens set_route for a result, the route picked there is handed back with
 * receiveResult, and the list then shows matching messages from SearchService, adds one published
 * later and leaves a notification that resolves back to the subscribe screen. The second drives
 * SearchService.SearchResults directly with result types 1, 2 and 3 and checks which listener call
 * each reaches, the merged order, and the broadcast sent when no listener is set. setUp binds the
 * search service before any screen opens.
 */
package com.cyderia.message.common;

import static com.cyderia.message.MsgKit.*;
import static com.cyderia.service.ServiceTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.cyderia.common.api.MessageApi;
import com.cyderia.common.service.SearchService;
import com.cyderia.message.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soltevio.gxt.model.SearchItem;
import com.soltevio.router.Router;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Subscribe a line (ydt://message/subscribe): a route set through set_route is watched by SearchService. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeActivityTest {

    @Before
    public void setUp() {
        start();
        signIn("13800138000");
        bindableSearchService();
    }

    /**
     * True if any SearchItem in the adapter contains the text; other adapter items are skipped by
     * the instanceof check.
     */
    private static boolean shows(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof SearchItem && ((SearchItem) o).content.contains(text)) return true;
        }
        return false;
    }

    @Test
    public void aRouteSetIsWatchedAndNewMessagesAreListed() {
        publishGoods(0x2C0100, 0x2B0100, "钢材", "13800138000");
        // Its destination differs from the route picked below, so it must stay out of the list.
        publishGoods(0x2C0100, 0x0B0000, "水泥", "13800138000");
        SubscribeActivity sub = open(Router.create(MessageApi.class).subscribe());
        sub.findViewById(R.id.subscribe_change_state).performClick(); // no route yet: opens set_route
        // The request intent is kept so the route's result can be delivered against the same
        // request.
        Intent asked = shadowOf(sub).peekNextStartedActivityForResult().intent;
        SetRouteActivity route = open(startedBy(sub));
        route.addBegin(null);
        pickCity("广东", "广州");
        route.addEnd(null);
        pickCity("湖南", "长沙");
        route.set(null);
        // Hands the route screen's result intent to sub with RESULT_OK, as if set_route had
        // returned it.
        shadowOf(sub).receiveResult(asked, Activity.RESULT_OK, shadowOf(route).getResultIntent());

        ListView list = ((PullToRefreshListView) sub.findViewById(R.id.subscribe_list)).getRefreshableView();
        waitFor(() -> shows(list, "钢材"));
        // waitFor's result is not asserted; the following checks carry the test.
        assertTrue(!shows(list, "水泥"));
        publishGoods(0x2C0100, 0x2B0100, "木材", "13800138000");
        waitFor(() -> shows(list, "木材"));
        // The newest message is expected at adapter position 1, ahead of the older 钢材 one.
        assertTrue(((SearchItem) list.getAdapter().getItem(1)).content.contains("木材"));

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The test reads the notification with id 111; its pending intent must resolve to
        // SubscribeActivity.
        Intent link = shadowOf(shadowOf(nm).getNotification(111).contentIntent).getSavedIntent();
        assertEquals(SubscribeActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
    }

    private static SearchItem item(long id, String content) {
        SearchItem i = new SearchItem();
        i.id = id;
        i.content = content;
        return i;
    }

    /**
     * Wrapped in an ArrayList because Arrays.asList is fixed-size, so the code under test can add
     * to or remove from it.
     */
    private static List<SearchItem> list(SearchItem... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    @Test
    public void resultsAreReplacedByASearchDeduplicatedOnRefreshAndAppendedByMore() {
        List<String> seen = new ArrayList<>();
        SearchService.SearchResults results = new SearchService.SearchResults(RuntimeEnvironment.getApplication(), "com.cyderia.message.service.subscribe_update");
        results.setListener(new SearchService.ResultListener() {
            public void onNewItems(List<SearchItem> items) { seen.add("new " + items.size()); }
            public void onReplaced(List<SearchItem> items) { seen.add("replaced " + items.size()); }
            public void onAppended(List<SearchItem> items) { seen.add("appended " + items.size()); }
            public void onError() { seen.add("error"); }
        });
        // Traced: type 1 replaces with [c, b] ("replaced 2"); type 2 brings d and a second c under
        // id 9, which is dropped as a repeat ("new 1", giving d, c, b); type 3 appends a
        // ("appended 1"); a null list gives "error".
        results.onResult(list(item(3, "c"), item(2, "b")), 1);
        results.onResult(list(item(4, "d"), item(9, "c")), 2); // "c" again under another id: a repeat
        results.onResult(list(item(1, "a")), 3);
        results.onResult(null, 2);
        assertEquals(List.of("replaced 2", "new 1", "appended 1", "error"), seen);
        assertEquals(List.of("d", "c", "b", "a"), results.getItems().stream().map(i -> i.content).collect(Collectors.toList()));

        results.setListener(null);
        // With no listener and all items marked out, a type 2 result with two items is broadcast
        // on the action given to the constructor, with 2 under "update_count_field".
        results.markAllOut();
        results.onResult(list(item(5, "e"), item(6, "f")), 2);
        // get(0) takes the first broadcast seen in this test.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(2, sent.getIntExtra("update_count_field", 0));
    }
}
