package com.cyderia.message;

import static com.cyderia.service.ServiceTestSupport.dialog;
import static com.cyderia.service.ServiceTestSupport.pick;
import static com.cyderia.service.ServiceTestSupport.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.cyderia.common.service.SearchService;
import com.cyderia.host.MpcServer;
import com.cyderia.host.Store;
import com.cyderia.region.BaseTask;
import com.cyderia.region.MpcApi;
import com.cyderia.service.ServiceTestSupport;
import com.soltevio.gxt.model.SearchItem;
import com.soltevio.gxt.model.PublishData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** Message-area test steps: publish through the app's own client, pick places, bind SearchService. */
public final class MsgKit {

    private MsgKit() {
    }

    /** A goods message of another account, as the server keeps one published just now (its time in Beijing time). */
    public static Store.Msg publishedBy(String owner, int from, int to, String content, String tel) {
        Store.Msg m = new Store.Msg();
        m.id = Store.ids.incrementAndGet();
        m.cat = 2; m.from = from; m.to = to; m.toex = "";
        m.content = content; m.tel = tel; m.owner = owner;
        m.time = MpcServer.now(); m.millis = System.currentTimeMillis();
        synchronized (Store.class) { Store.messages.add(m); }
        return m;
    }

    /** Publishes goods from one location id to another as the signed-in user; returns the message id. */
    public static long publishGoods(int from, int to, String goods, String phone) {
        PublishData d = new PublishData();
        d.type = PublishData.TYPE_GOODS;
        d.from = from;
        d.to = String.valueOf(to);
        d.goodsName = goods;
        d.goodsNumber = 30;
        d.goodsUint = "吨";
        d.phone = phone;
        AtomicReference<BaseTask.Result> got = new AtomicReference<>();
        MpcApi.publish(d, got::set);
        waitFor(() -> got.get() != null);
        assertTrue(got.get().getJson(), got.get().isSuccess());
        return got.get().getLongField("id");
    }

    private static final java.util.Map<Activity, Intent> asked = new java.util.HashMap<>();

    /** Opens the screen the activity just asked for a result from. */
    public static <T extends Activity> T child(Activity from) {
        Intent ask = shadowOf(from).peekNextStartedActivityForResult().intent;
        T child = ServiceTestSupport.open(ServiceTestSupport.startedBy(from));
        asked.put(child, ask);
        return child;
    }

    /** Hands the child's result back to the activity that asked for it. */
    public static void back(Activity from, Activity child) {
        shadowOf(from).receiveResult(asked.get(child), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** In the option dialog shown (OptionDialog): taps the entry named. */
    public static void option(String name) {
        pick(dialog().findViewById(R.id.option_list_view).getVisibility() == android.view.View.VISIBLE ? R.id.option_list_view : R.id.option_grid_view, name);
    }

    /** The rows of a (pull-to-refresh) list that are messages. */
    public static java.util.List<SearchItem> items(android.widget.ListView list) {
        java.util.List<SearchItem> out = new java.util.ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof SearchItem) out.add((SearchItem) list.getAdapter().getItem(i));
        }
        return out;
    }

    public static boolean shows(android.widget.ListView list, String text) {
        return items(list).stream().anyMatch(i -> i.content != null && i.content.contains(text));
    }

    /** Messages the stand-in returns to SearchController for a mode 4 search (first page of the exact results). */
    public static java.util.List<SearchItem> search(int from, int to) {
        AtomicReference<java.util.List<SearchItem>> got = new AtomicReference<>();
        com.cyderia.region.SearchController c = new com.cyderia.region.SearchController();
        c.setListener(new com.cyderia.region.SearchController.SearchListener() {
            public void onError(int errCode, String errMsg) { }
            public void onResult(java.util.List<SearchItem> items, int type) { if (type == 1) got.compareAndSet(null, items); }
            public void onPush(java.util.List<SearchItem> items) { }
        });
        com.soltevio.gxt.model.SearchCondition condition = new com.soltevio.gxt.model.SearchCondition();
        condition.searchMode = 4;
        condition.source = 2;
        condition.froms = String.valueOf(from);
        condition.tos = String.valueOf(to);
        condition.key = "";
        c.search(condition);
        waitFor(() -> got.get() != null);
        return got.get();
    }

    /** In the city dialog shown (SelectLocationDialog): taps the names in turn, then 确定 if still open. */
    public static void pickCity(String... names) {
        pick(R.id.select_location_grid_view, names);
        if (dialog() != null) {
            dialog().findViewById(R.id.select_location_ok).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Robolectric hands bindService a null binder unless one is registered: register the real SearchService's. */
    public static SearchService bindableSearchService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent i = new Intent(app, SearchService.class);
        SearchService svc = Robolectric.buildService(SearchService.class, i).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(i, new ComponentName(app, SearchService.class), svc.onBind(i));
        return svc;
    }
}
