/*
 * Runs a route subscription screen. It binds to SearchService, shows whether a subscription is
 * running, fills two grids with the start and end station labels of the active or last saved
 * condition, and lists matched items in a pull-up list. Once the service connects, searchCallback
 * receives new, replaced and appended items and updates resultAdapter and the empty tip. The state
 * button stops, resumes or starts a subscription. The route-setting screen returns a condition
 * through onActivityResult with request code 100, and applyCondition subscribes with it.
 * searchService stays null until the connection arrives, so each caller checks it first.
 */
package com.cyderia.message.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyderia.common.account.CurrentUser;
import com.cyderia.common.api.MessageApi;
import com.cyderia.common.guard.SessionManager;
import com.cyderia.common.service.SearchService;
import com.cyderia.message.res.AnimIds;
import com.cyderia.message.res.DrawableIds;
import com.cyderia.message.res.MessageLayoutIds;
import com.cyderia.message.res.MessageViewIds;
import com.cyderia.message.common.adapter.SearchAdapter2;
import com.cyderia.message.common.adapter.SelectedItemAdapter;
import com.cyderia.message.common.mvp.LoadingView;
import com.cyderia.message.common.presenter.SubscribePresenter;
import com.cyderia.region.MpcApi;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soltevio.common.util.MoneyFormatter;
import com.soltevio.common.ui.mvp.UIActivity;
import com.soltevio.gxt.model.SearchCondition;
import com.soltevio.gxt.model.SearchItem;
import com.soltevio.gxt.model.User;
import com.soltevio.gxt.prefs.DataPrefs;
import com.soltevio.router.Router;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅页面
 */
public class SubscribeActivity extends UIActivity<SubscribePresenter> implements View.OnClickListener, LoadingView {
    /**
     * Its selected state mirrors the sound preference, and playRingtone reads this selected state,
     * not the preference, to decide whether to ring.
     */
    private ImageView soundStateView;
    private PullToRefreshListView pullRefreshList;
    private GridView lineBeginGrid;
    private GridView lineEndGrid;
    private LinearLayout lineTipLayout;
    private TextView stateText;
    private Button changeStateButton;
    private LinearLayout emptyTipLayout;
    /**
     * These adapters wrap beginStations and endStations; showCondition refills those lists in
     * place and then notifies, so the list objects must never be replaced.
     */
    private SelectedItemAdapter beginAdapter, endAdapter;
    private SearchAdapter2 resultAdapter;
    /**
     * Set once in onCreate; null means no session, so the views are never initialized and the
     * service is never bound, which onDestroy relies on.
     */
    private User user;
    /**
     * Null until onServiceConnected runs; every method that uses it checks for null first.
     */
    private SearchService searchService;
    /**
     * Loaded from the presenter only when the service connects while not subscribing.
     * openRouteSetting and onClick use it as a fallback when the service holds no condition.
     */
    private SearchCondition lastCondition;
    private List<String> beginStations = new ArrayList<String>(), endStations = new ArrayList<String>();
    /**
     * Created lazily on the first play and reused afterwards.
     */
    private Ringtone ringtone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(MessageLayoutIds.activity_subscribe);
        this.user = CurrentUser.get();
        // Without a user the session is cleared and setup is skipped, leaving all view fields
        // null.
        if (user == null) {
            SessionManager.clearSession(this);
        } else {
            initViews();
            bindSearchService();
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the listener set in onServiceConnected before unbinding, so callbacks stop
        // targeting this activity's views.
        if (searchService != null) {
            searchService.clearSubscribeListener();
        }
        // the service is only bound when a user was logged in
        if (user != null) {
            unbindSearchService();
        }
        super.onDestroy();
    }

    private void initViews() {
        this.soundStateView = (ImageView) findViewById(MessageViewIds.subscribe_sound_state);
        // The selected state is restored from the preference, but the icon always starts as
        // stopped; updateSoundIcon swaps in the animated icon once a running or new subscription
        // is seen.
        this.soundStateView.setSelected(DataPrefs.isLineSoundState());
        this.soundStateView.setImageResource(DrawableIds.sound_stop);
        this.pullRefreshList = (PullToRefreshListView) findViewById(MessageViewIds.subscribe_list);
        this.lineBeginGrid = (GridView) findViewById(MessageViewIds.subscribe_line_begin);
        this.lineEndGrid = (GridView) findViewById(MessageViewIds.subscribe_line_end);
        this.lineTipLayout = (LinearLayout) findViewById(MessageViewIds.subscribe_line_tip);
        this.stateText = (TextView) findViewById(MessageViewIds.subscribe_state);
        this.changeStateButton = (Button) findViewById(MessageViewIds.subscribe_change_state);
        this.changeStateButton.setOnClickListener(this);
        this.emptyTipLayout = (LinearLayout) findViewById(MessageViewIds.empty_tip);

        this.beginAdapter = new SelectedItemAdapter(this, beginStations);
        this.lineBeginGrid.setAdapter(beginAdapter);
        this.lineBeginGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openRouteSetting();
            }
        });
        this.endAdapter = new SelectedItemAdapter(this, endStations);
        this.lineEndGrid.setAdapter(endAdapter);
        this.lineEndGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openRouteSetting();
            }
        });

        // Only pulling from the bottom is allowed, so a pull means "load more", never a reload
        // from the top.
        this.pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        ILoadingLayout layout = this.pullRefreshList.getLoadingLayoutProxy(false, true);
        layout.setPullLabel("上拉加载");
        layout.setRefreshingLabel("正在载入...");
        layout.setReleaseLabel("放开加载");
        this.resultAdapter = new SearchAdapter2(this);
        this.pullRefreshList.setAdapter(resultAdapter);
        this.pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // Results come back asynchronously through searchCallback, and each of its methods
                // calls stopRefreshing to end the pull indicator.
                if (listViewPullToRefreshBase.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END && searchService != null) {
                    searchService.refreshSubscribe();
                }
            }
        });
        this.pullRefreshList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position counts any header rows the pull-to-refresh list adds, so the item
                // is read from the parent's adapter rather than from resultAdapter.
                SearchItem item = (SearchItem) parent.getAdapter().getItem(position);
                Router.create(MessageApi.class).exMsgInfo(item).start(SubscribeActivity.this);
                overridePendingTransition(AnimIds.anim_custom_dialog_in, AnimIds.anim_custom_dialog_out);
            }
        });
    }

    private void bindSearchService() {
        Intent intent = new Intent(this, SearchService.class);
        // BIND_AUTO_CREATE starts the service if needed; the binder arrives later in
        // serviceConnection, not during this call.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindSearchService() {
        // Only reached when a user exists, which matches the only path that called
        // bindSearchService.
        unbindService(serviceConnection);
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // There are three outcomes: subscribing; stopped with a condition from the service or
            // the saved lastCondition; or neither, which leaves the button and state text as the
            // layout defines them.
            searchService = ((SearchService.SearchBinder) service).getService();
            searchService.setSubscribeListener(searchCallback);
            if (searchService.isSubscribing()) {
                changeStateButton.setEnabled(true);
                changeStateButton.setText("停止订阅");
                stateText.setText("状态：订阅中...");
                stateText.setVisibility(View.VISIBLE);
                lineTipLayout.setVisibility(View.GONE);
                showCondition(searchService.getCondition());
                updateSoundIcon();
            } else {
                // Fetched only in this branch, so lastCondition stays null when the service was
                // already subscribing.
                lastCondition = present.getLastCondition(user);
                if (searchService.getCondition() != null || lastCondition != null) {
                    changeStateButton.setEnabled(true);
                    changeStateButton.setText("开始订阅");
                    stateText.setText("状态：已停止订阅");
                    stateText.setVisibility(View.VISIBLE);
                    // The service's own condition takes priority over the saved one.
                    if (searchService.getCondition() != null) {
                        showCondition(searchService.getCondition());
                    } else {
                        showCondition(lastCondition);
                    }
                    lineTipLayout.setVisibility(View.VISIBLE);
                }
            }
            // The result list is filled only when the service holds a condition. A null or empty
            // item list shows the empty tip.
            if (searchService.getCondition() != null) {
                List<SearchItem> items = searchService.getSubscribeItems();
                if (items == null || items.size() == 0) {
                    emptyTipLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyTipLayout.setVisibility(View.GONE);
                }
                resultAdapter.setItems(items);
            }
        }
    };

    private SearchService.ResultListener searchCallback = new SearchService.ResultListener() {
        @Override
        public void onNewItems(List<SearchItem> items) {
            // Every callback, including onError, ends the pull indicator first.
            stopRefreshing();
            if (items != null && items.size() != 0) {
                // New items go to the top of the list, and the ringtone sounds only when at least
                // one new item arrived.
                resultAdapter.prependItems(items);
                updateEmptyTip();
                playRingtone();
            }
        }

        @Override
        public void onReplaced(List<SearchItem> items) {
            stopRefreshing();
            resultAdapter.setItems(items);
            updateEmptyTip();
        }

        @Override
        public void onAppended(List<SearchItem> items) {
            stopRefreshing();
            if (items != null && items.size() != 0) {
                resultAdapter.appendItems(items);
                updateEmptyTip();
            } else {
                // An empty append means the pull-up found nothing more to load.
                toast("没有更多信息");
            }
        }

        @Override
        public void onError() {
            stopRefreshing();
        }
    };

    private void showCondition(SearchCondition condition) {
        // Both lists are cleared first, so repeated calls replace the station labels instead of
        // accumulating them.
        beginStations.clear();
        endStations.clear();
        // froms is parsed as ids separated by spaces, and each id becomes one site label. A null
        // parse result leaves the begin grid empty.
        int[] froms = MoneyFormatter.parseIds(condition.froms, " ");
        if (froms != null) {
            for (int i : froms) {
                beginStations.add(MpcApi.getSiteLabel(i));
            }
        }
        beginAdapter.notifyDataSetChanged();
        int[] tos = MoneyFormatter.parseIds(condition.tos, " ");
        if (tos != null) {
            for (int i : tos) {
                endStations.add(MpcApi.getSiteLabel(i));
            }
        }
        endAdapter.notifyDataSetChanged();
    }

    private void updateEmptyTip() {
        // Based on the adapter's total count, not the latest batch, so the tip reflects everything
        // currently listed.
        if (resultAdapter.getCount() == 0) {
            emptyTipLayout.setVisibility(View.VISIBLE);
        } else {
            emptyTipLayout.setVisibility(View.GONE);
        }
    }

    private void stopRefreshing() {
        // The completion is posted to the list 100 ms later instead of running inline.
        pullRefreshList.postDelayed(new Runnable() {
            @Override
            public void run() {
                pullRefreshList.onRefreshComplete();
            }
        }, 100);
    }

    private void playRingtone() {
        // getRingtone may return null, for example when no default notification sound exists,
        // hence the second check.
        if (soundStateView.isSelected()) {
            if (ringtone == null) {
                ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            }
            if (ringtone != null) {
                ringtone.play();
            }
        }
    }

    /**
     * Its View parameter matches the signature of a layout onClick handler. It behaves the same as
     * tapping either station grid.
     */
    public void setRoute(View view) {
        openRouteSetting();
    }

    private void openRouteSetting() {
        // Prefers the service's current condition and falls back to lastCondition; the route
        // screen may therefore receive null.
        SearchCondition condition = lastCondition;
        if (searchService != null && searchService.getCondition() != null) {
            condition = searchService.getCondition();
        }
        // Request code 100 is the one onActivityResult checks.
        Router.create(MessageApi.class)
                .setRoute(condition)
                .startWithRequestCode(this, 100);
    }

    public void changeSoundState(View view) {
        // Taps are ignored unless a subscription is running. The new state is saved to
        // preferences, so updateSoundIcon and later launches see it.
        if (searchService != null && searchService.isSubscribing()) {
            boolean isSelected = !soundStateView.isSelected();
            soundStateView.setSelected(isSelected);
            DataPrefs.setLineSoundState(isSelected);
            if (isSelected) {
                soundStateView.setImageResource(DrawableIds.sound_icon);
                // Assumes the sound_icon resource is an AnimationDrawable; the animation starts
                // only if a drawable was loaded.
                AnimationDrawable anim = (AnimationDrawable) soundStateView.getDrawable();
                if (anim != null) {
                    anim.start();
                }
            } else {
                AnimationDrawable anim = (AnimationDrawable) soundStateView.getDrawable();
                if (anim != null) {
                    anim.stop();
                    soundStateView.setImageResource(DrawableIds.sound_stop);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Taps do nothing until the service has connected.
        if (searchService != null) {
            if (searchService.isSubscribing()) {
                toast("已停止订阅路线");
                searchService.stopSubscribe();
                changeStateButton.setText("开始订阅");
                stateText.setText("状态：已停止订阅");
                stopSoundIcon();
                lineTipLayout.setVisibility(View.VISIBLE);
                // Stopping also empties the result list, so the empty tip shows.
                resultAdapter.setItems(new ArrayList<SearchItem>());
                updateEmptyTip();
            } else {
                // When not subscribing: with no service condition, the saved lastCondition is
                // applied; if that is also missing, route setting opens and the early return
                // leaves the tip and icon unchanged. Otherwise the service resubscribes with its
                // existing condition.
                if (searchService.getCondition() == null) {
                    if (lastCondition != null) {
                        applyCondition(lastCondition);
                    } else {
                        openRouteSetting();
                        return;
                    }
                } else {
                    toast("已开始订阅路线");
                    searchService.resubscribe();
                    changeStateButton.setText("停止订阅");
                    stateText.setText("状态：订阅中...");
                }
                // Runs for both the lastCondition and resubscribe paths; applyCondition already
                // did this for the first.
                updateSoundIcon();
                lineTipLayout.setVisibility(View.GONE);
            }
        }
    }

    private void updateSoundIcon() {
        // Reads the stored preference, not soundStateView's selected state, to choose between the
        // animated and the stopped icon.
        if (DataPrefs.isLineSoundState()) {
            soundStateView.setImageResource(DrawableIds.sound_icon);
            AnimationDrawable anim = (AnimationDrawable) soundStateView.getDrawable();
            if (anim != null) {
                anim.start();
            }
        } else {
            soundStateView.setImageResource(DrawableIds.sound_stop);
        }
    }

    private void stopSoundIcon() {
        soundStateView.setImageResource(DrawableIds.sound_stop);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 100) {
            // The chosen condition comes back as a serializable extra; a null value is ignored by
            // applyCondition.
            SearchCondition condition = (SearchCondition) data.getSerializableExtra("set_router_result_field");
            applyCondition(condition);
        }
    }

    private void applyCondition(SearchCondition condition) {
        // A missing condition, or a service that has not connected yet, is ignored without any
        // message.
        if (condition == null || searchService == null) {
            return;
        }
        searchService.subscribe(condition);
        changeStateButton.setEnabled(true);
        changeStateButton.setText("停止订阅");
        // Registers the same listener that initViews already set.
        changeStateButton.setOnClickListener(this);
        stateText.setText("状态：订阅中...");
        stateText.setVisibility(View.VISIBLE);
        lineTipLayout.setVisibility(View.GONE);
        showCondition(condition);
        updateSoundIcon();
    }

}
