/*
 * Shows live results of a route subscription that runs in LineSubscriptionService, and lets the
 * user start, stop or resume it and toggle an alert sound. init starts the service and then binds
 * to it. Once bound, the connection registers a listener and rebuilds the button, state text and
 * list from the service's current search, so the screen matches a subscription that kept running
 * without it. Listener callbacks feed result batches into MainSearchAdapter: prepending on refresh
 * with an optional sound, replacing on load and appending on load-more. A route is picked in
 * SearchRouteActivity and comes back through onActivityResult.
 */
package com.cyderia.ydt.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyderia.ydt.R;
import com.cyderia.ydt.data.UserData;
import com.cyderia.ydt.model.SearchCondition;
import com.cyderia.ydt.model.SearchItem;
import com.cyderia.ydt.service.LineSubscriptionService;
import com.cyderia.ydt.ui.adapter.MainSearchAdapter;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class LineSubscriptionActivity extends BasicActivity implements View.OnClickListener {

    /**
     * onActivityResult reads the returned SearchCondition under this key for
     * REQUEST_CODE_SET_ROUTE.
     */
    public static final String FIELD_SET_ROUTE_RESULT = "set_route_result_field";
    private static final int REQUEST_CODE_SET_ROUTE = 5;

    private ImageView soundStateIcon;
    private LinearLayout emptyTipLayout;
    private TextView stateView;
    private Button changeStateButton;
    private PullToRefreshListView listView;

    private MainSearchAdapter adapter;

    /**
     * Null until onServiceConnected runs. Every method here that uses it checks for null first, so
     * taps and pulls before binding do nothing.
     */
    private LineSubscriptionService lineSubscriptionService;

    /**
     * Created lazily on the first sound and reused after that.
     */
    private Ringtone ringtone;

    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast assumes the bound service hands back a LineSubscriptionBinder.
            lineSubscriptionService = ((LineSubscriptionService.LineSubscriptionBinder) service).getService();
            lineSubscriptionService.registerLineSubscription(LineSubscriptionActivity.this.lineSubscriptionListener);

            // Three states are possible. An active search offers stop, a stored but stopped
            // condition offers resume, and with no condition the button and state text stay as the
            // layout set them.
            if (lineSubscriptionService.isSearch()) {
                changeStateButton.setEnabled(true);
                changeStateButton.setText("停止订阅");
                stateView.setText("状态：订阅中...");
                stateView.setVisibility(View.VISIBLE);
                // The icon update waits 120 ms, and the saved sound state, not the icon's selected
                // flag, picks the animated or the stopped image.
                soundStateIcon.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (UserData.getLastLineSoundState()) {
                            soundStateIcon.setImageResource(R.drawable.sound_icon);
                            AnimationDrawable frameAnim = (AnimationDrawable) soundStateIcon.getDrawable();
                            if (null != frameAnim) {
                                frameAnim.start();
                            }
                        } else {
                            soundStateIcon.setImageResource(R.drawable.sound_stop);
                        }
                    }
                }, 120);
            } else if (null != lineSubscriptionService.getSearchCondition()) {
                changeStateButton.setEnabled(true);
                changeStateButton.setText("继续订阅");
                stateView.setText("状态：已停止订阅");
                stateView.setVisibility(View.VISIBLE);
            }

            // With a stored condition the list is rebuilt from the service's current results, and
            // the empty tip shows for a null or empty list.
            if (null != lineSubscriptionService.getSearchCondition()) {
                List<SearchItem> dataList = lineSubscriptionService.getDataList();
                if (null == dataList || 0 == dataList.size()) {
                    emptyTipLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyTipLayout.setVisibility(View.GONE);
                }
                adapter.resetDataList(dataList);
            }
        }
    };

    /**
     * Receives result batches from the service. Every callback first schedules refreshComplete, so
     * a pending pull-to-load indicator ends even when a batch is empty or fails.
     */
    private LineSubscriptionService.LineSubscriptionListener lineSubscriptionListener = new LineSubscriptionService.LineSubscriptionListener() {

        @Override
        public void onRefresh(List<SearchItem> result) {// 刷新时，只能将查询结果position放到adapter头部
            refreshComplete();
            // A null or empty refresh changes nothing; only a non-empty batch goes to the head of
            // the list and may play the alert sound.
            if (null != result && 0 != result.size()) {
                adapter.addBeforeDataList(result);
                refreshEmptyState();
                playLineSound();
            }
        }

        @Override
        public void onLoad(List<SearchItem> result) {// 全新生成list
            refreshComplete();
            // Replaces the whole list, unlike onRefresh and onMore, which add to it.
            adapter.resetDataList(result);
            refreshEmptyState();
        }

        @Override
        public void onMore(List<SearchItem> result) {
            refreshComplete();
            // An empty load-more batch leaves the list as it is and toasts that there is no more
            // information.
            if (null != result && 0 != result.size()) {
                adapter.addAfterDataList(result);
                refreshEmptyState();
            } else {
                toast("没有更多信息");
            }
        }

        @Override
        public void onError() {
            refreshComplete();
        }
    };

    @Override
    protected int getContentLayout() {
        return R.layout.activity_line_subscription;
    }

    @Override
    protected void preSetContentView() {
        // Runs before the layout is set and keeps the screen on while this window is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitleContent("线路订阅");

        soundStateIcon = (ImageView) findView(R.id.line_subscription_sound_icon);
        // The icon's selected flag holds the sound on/off choice, starting from the saved value;
        // playLineSound and changeSoundState read it. The image starts as stopped until a search
        // is known to be active.
        soundStateIcon.setSelected(UserData.getLastLineSoundState());
        soundStateIcon.setImageResource(R.drawable.sound_stop);

        emptyTipLayout = (LinearLayout) findView(R.id.line_subscription_empty_tip);
        stateView = (TextView) findView(R.id.line_subscription_state);
        changeStateButton = (Button) findView(R.id.line_subscription_change_state);
        changeStateButton.setOnClickListener(this);

        listView = (PullToRefreshListView) findView(R.id.line_subscription_list_view);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);// 只能上拉加载更多
        // getLoadingLayoutProxy(false, true) returns the proxy for the end loading layout only,
        // matching PULL_FROM_END, so these labels show on pull-up.
        ILoadingLayout startLabels = listView.getLoadingLayoutProxy(false, true);
        startLabels.setPullLabel("上拉加载");
        startLabels.setRefreshingLabel("正在载入...");
        startLabels.setReleaseLabel("放开加载");

        adapter = new MainSearchAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Only pulls from the end ask the service for more, and the answer arrives through
                // onMore.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END && null != lineSubscriptionService) {// 载入更多信息
                    lineSubscriptionService.searchMore();
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read through the ListView's own adapter, so the position is resolved
                // against whatever adapter the list actually uses, including any header wrapper.
                SearchItem searchItem = (SearchItem) parent.getAdapter().getItem(position);
                Intent ExIntent = new Intent(LineSubscriptionActivity.this, ExMsgInfoActivity.class);
                ExIntent.putExtra("search_item_field", searchItem);
                startActivity(ExIntent);
                overridePendingTransition(R.anim.anim_custom_dialog_in, R.anim.anim_custom_dialog_out);
            }
        });

        // Starting the service before binding keeps it running after onDestroy unbinds, so the
        // subscription outlives this screen.
        startLineSubscriptionService();// 开启线路订阅服务
        bindLineSubscriptionService();
    }

    /**
     * Toggling is ignored unless a search is active. Otherwise the flag is flipped, saved through
     * UserData and shown as a started or stopped animation.
     */
    public void changeSoundState(View view) {
        if (null != lineSubscriptionService && lineSubscriptionService.isSearch()) {
            soundStateIcon.setSelected(!soundStateIcon.isSelected());
            UserData.saveLastLineSoundState(soundStateIcon.isSelected());
            if (soundStateIcon.isSelected()) {
                soundStateIcon.setImageResource(R.drawable.sound_icon);
                AnimationDrawable frameAnim = (AnimationDrawable) soundStateIcon.getDrawable();
                if (null != frameAnim) {
                    frameAnim.start();
                }
            } else {
                // When turning off, the stopped image is set only after a non-null animation has
                // been stopped.
                AnimationDrawable frameAnim = (AnimationDrawable) soundStateIcon.getDrawable();
                if (null != frameAnim) {
                    frameAnim.stop();
                    soundStateIcon.setImageResource(R.drawable.sound_stop);
                }
            }
        }
    }

    public void setRoute(View view) {
        goSetRoute();
    }

    private void goSetRoute() {
        Intent setRouteIntent = new Intent(LineSubscriptionActivity.this, SearchRouteActivity.class);
        // The current condition, if any, is passed under search_condition_field; with no bound
        // service or no condition the route screen opens without it.
        if (null != lineSubscriptionService) {
            SearchCondition searchCondition = lineSubscriptionService.getSearchCondition();
            if (null != searchCondition) {
                setRouteIntent.putExtra("search_condition_field", searchCondition);
            }
        }
        startActivityForResult(setRouteIntent, REQUEST_CODE_SET_ROUTE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on an OK result for the route request. A returned condition starts a new
        // search and puts the screen into the subscribing state, and it is dropped if the service
        // is not bound yet.
        if (RESULT_OK == resultCode && REQUEST_CODE_SET_ROUTE == requestCode) {
            SearchCondition condition = (SearchCondition) data
                    .getSerializableExtra(LineSubscriptionActivity.FIELD_SET_ROUTE_RESULT);
            if (null != condition && null != lineSubscriptionService) {// 搜索此路线
                lineSubscriptionService.search(condition);

                changeStateButton.setEnabled(true);
                changeStateButton.setText("停止订阅");
                changeStateButton.setOnClickListener(this);
                stateView.setText("状态：订阅中...");
                stateView.setVisibility(View.VISIBLE);
                soundStateIcon.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (UserData.getLastLineSoundState()) {
                            soundStateIcon.setImageResource(R.drawable.sound_icon);
                            AnimationDrawable frameAnim = (AnimationDrawable) soundStateIcon.getDrawable();
                            if (null != frameAnim) {
                                frameAnim.start();
                            }
                        } else {
                            soundStateIcon.setImageResource(R.drawable.sound_stop);
                        }
                    }
                }, 120);
            }
        }
    }

    // 开启线路订阅服务
    private void startLineSubscriptionService() {
        Intent service = new Intent(this, LineSubscriptionService.class);
        startService(service);
    }

    private void bindLineSubscriptionService() {
        Intent intent = new Intent(LineSubscriptionActivity.this, LineSubscriptionService.class);
        // BIND_AUTO_CREATE creates the service if needed, and the binding is delivered later to
        // onServiceConnected.
        bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    private void unbindLineSubscriptionService() {
        unbindService(connection);
    }

    private void refreshEmptyState() {
        // The empty tip shows exactly when the adapter holds no items.
        if (0 == adapter.getCount()) {
            emptyTipLayout.setVisibility(View.VISIBLE);
        } else {
            emptyTipLayout.setVisibility(View.GONE);
        }
    }

    private void refreshComplete() {

        // onRefreshComplete is posted 100 ms later on the list view rather than called inside the
        // service callback.
        listView.postDelayed(new Runnable() {

            @Override
            public void run() {
                listView.onRefreshComplete();
            }
        }, 100);
    }

    @Override
    protected void onDestroy() {
        // Only unbinds here; the started service keeps running.
        unbindLineSubscriptionService();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Does nothing before the service is bound. Stopping updates the labels and icon, and
        // resuming with no stored route opens route selection instead.
        if (null != lineSubscriptionService) {
            if (lineSubscriptionService.isSearch()) {// 停止订阅
                toast("已停止订阅路线");
                lineSubscriptionService.stopSearch();
                changeStateButton.setText("继续订阅");
                stateView.setText("状态：已停止订阅");
                // Setting the stopped image replaces any running animation drawable on the icon.
                soundStateIcon.setImageResource(R.drawable.sound_stop);
            } else {// 订阅
                if (null == lineSubscriptionService.getSearchCondition()) {// 未设置线路
                    goSetRoute();
                    return;
                } else {
                    toast("已开始订阅路线");
                    lineSubscriptionService.reSearch();
                    changeStateButton.setText("停止订阅");
                    stateView.setText("状态：订阅中...");
                }
                // Runs only when subscribing resumed; opening the route screen returns above, and
                // onActivityResult sets the icon.
                soundStateIcon.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (UserData.getLastLineSoundState()) {
                            soundStateIcon.setImageResource(R.drawable.sound_icon);
                            AnimationDrawable frameAnim = (AnimationDrawable) soundStateIcon.getDrawable();
                            if (null != frameAnim) {
                                frameAnim.start();
                            }
                        } else {
                            soundStateIcon.setImageResource(R.drawable.sound_stop);
                        }
                    }
                }, 120);
            }
        }
    }

    /**
     * Plays the default notification sound only when the sound flag is on. getRingtone can return
     * null, which the second check covers, and a failed lookup is tried again next time because
     * ringtone stays null.
     */
    private void playLineSound() {
        if (soundStateIcon.isSelected()) {
            if (null == ringtone) {
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                ringtone = RingtoneManager.getRingtone(LineSubscriptionActivity.this, notification);
            }
            if (null != ringtone) {
                ringtone.play();
            }
        }
    }
}
