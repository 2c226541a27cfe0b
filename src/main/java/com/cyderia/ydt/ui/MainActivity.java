/*
 * Shows a pull-to-refresh list of search results and drives a SearchServer. init builds a first
 * SearchCondition from the logged-in user's location, site and client type, hands it to the
 * server, and gets the results back through searchCallback, which merges them into the adapter
 * according to the server's last load kind. Two input paths feed searchByCondition: the
 * quick-search bar, whose from/to/goods dialogs fill quickSearchCondition, and the full search
 * screens, which return a condition through onActivityResult. The refresh icon's selected flag
 * mirrors the server's auto-load and is kept in step by startRefresh and stopRefresh, while a
 * one-minute Timer restarts auto-load once scrolling stops.
 */
package com.cyderia.ydt.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyderia.ydt.R;
import com.cyderia.ydt.data.LocationData;
import com.cyderia.ydt.data.MpService;
import com.cyderia.ydt.data.SearchCallback;
import com.cyderia.ydt.data.SearchServer;
import com.cyderia.ydt.data.UserData;
import com.cyderia.ydt.data.net.HttpCall;
import com.cyderia.ydt.model.LocationItem;
import com.cyderia.ydt.model.QuickSearchCondition;
import com.cyderia.ydt.model.SearchCondition;
import com.cyderia.ydt.model.SearchItem;
import com.cyderia.ydt.service.AppService;
import com.cyderia.ydt.service.LineSubscriptionService;
import com.cyderia.ydt.ui.adapter.MainSearchAdapter;
import com.cyderia.ydt.ui.dialog.OptionDialog;
import com.cyderia.ydt.ui.dialog.SelectCityDialog;
import com.cyderia.ydt.ui.dialog.SelectQuickCityDialog;
import com.cyderia.ydt.ui.dialog.SelectQuickConditionDialog;
import com.cyderia.ydt.ui.dialog.TipDialog;
import com.cyderia.ydt.util.OptionData;
import com.cyderia.ydt.util.Utils;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.okhttp.Response;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 程序主界面
 */
public class MainActivity extends BasicActivity implements View.OnClickListener {

    /**
     * Extra key under which the search screens return a serialized SearchCondition;
     * onActivityResult reads it back.
     */
    public static final String FIELD_SEARCH_DATA = "search_data_field";// 模糊搜索与条件编辑所需的字段

    /**
     * Passed to both search screens; onActivityResult ignores results that carry any other request
     * code.
     */
    private static final int REQUEST_CODE_SEARCH = 10;
    private MainSearchAdapter adapter;
    private PullToRefreshListView searchListView;
    private TextView versionView;
    private FrameLayout logoIcon;

    private ImageView soundStateIcon;// 闹铃图标
    private ImageView refreshStateIcon;// 刷新图标

    private LinearLayout warningLayout;// 警告提示区布局

    private LinearLayout quickSearchLayout;// 快速搜索区布局
    private TextView quickSearchFromView;// 快速搜索出发地区域
    private TextView quickSearchToView;// 快速搜索目的地区域
    private TextView quickSearchConditionView;// 快速搜索车型、货物条件区域

    private LinearLayout conditionLayout;// 搜索条件区布局
    private TextView conditionView;// 搜索条件视图
    private TextView conditionTipView;// 搜索条件提示视图

    private LinearLayout emptyTipLayout;// 空提示布局

    private TextView lineSubscriptionUnreadCountView;// 线路订阅更新数视图

    private TextView nearbyView;// 附近/找车图标

    /**
     * Assigned in init after the views are built; the list, dialog and refresh handlers all call
     * into it, so they rely on init having run first.
     */
    private SearchServer searchService;// 数据控制核心
    /**
     * getLastLoad tells the callback how to merge a result: 1 replaces the list, 2 puts the items
     * at the top, 3 adds them at the bottom. Any other value only ends the refresh and updates the
     * empty tip.
     */
    private SearchCallback searchCallback = new SearchCallback() {
        @Override
        public void onSearchSuccess(List<SearchItem> searchList) {
            hideWaitingDialog();

            // A fresh search: the list is replaced, scrolled to the top, and the condition summary
            // is rebuilt from the server's current condition.
            if (searchService.getLastLoad() == 1) {// 重置数据列表
                adapter.resetDataList(searchList);
                searchListView.getRefreshableView().setSelection(0);
                resetConditionView();
            } else if (searchService.getLastLoad() == 2) {// 向顶部添加数据
                adapter.addBeforeDataList(searchList);
                searchListView.getRefreshableView().setSelection(0);
                // 播放提示音
                if (searchService.isAutoLoad() && searchList.size() > 0) {
                    playSound();
                }

                startRefresh(false);
            } else if (searchService.getLastLoad() == 3) {// 向底部添加数据
                // An empty page from load-more means nothing is left; the list is kept as it is.
                if (searchList.size() == 0) {
                    toast("没有更多的数据了");
                } else {
                    adapter.addAfterDataList(searchList);
                }
            }

            // 延迟结束刷新状态
            searchListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The refresh header is closed 100 ms after the callback, through postDelayed,
                    // rather than inside it.
                    searchListView.onRefreshComplete();
                }
            }, 100);

            // 空列表提示
            if (adapter.getCount() == 0) {
                // The check uses the adapter count after merging, so an empty load-more on a
                // filled list keeps the tip hidden.
                emptyTipLayout.setVisibility(View.VISIBLE);
            } else {
                emptyTipLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onSearchFail(int errorCode, String errorMsg) {
            Log.e(getClass().getName(), "搜索失败 ---->" + errorCode);
            hideWaitingDialog();

            // Codes -10000 and -9999 only close the refresh header and leave auto-refresh running;
            // -9999 also sends errorMsg to uploadLog. Every other code goes through stopRefresh
            // first.
            if (errorCode == -10000) {// 网络错误
                searchListView.onRefreshComplete();
            } else if (errorCode == -9999) {// 数据解析错误
                searchListView.onRefreshComplete();
                uploadLog(errorMsg);
            } else {// 其他请求错误
                stopRefresh();
                // These five codes start autoRelogin and set wantToReloadData, so loginSuccess
                // later repeats the last search through reSearch. The toast is shown only while
                // the app is in the foreground.
                if (errorCode == -14
                        || errorCode == -2
                        || errorCode == -21
                        || errorCode == -11 || errorCode == -13) {
                    if (!Utils.IsApplicationBackground(MainActivity.this)) {
                        toast("正在登陆，请稍候 ...");
                    }
                    // 自动重新登录
                    autoRelogin();
                    wantToReloadData = true;
                    searchListView.onRefreshComplete();
                } else {
                    toast("加载失败");
                    searchListView.onRefreshComplete();
                }
            }
        }
    };

    // 选择城市对话框
    private SelectCityDialog selectSiteCityDialog;// 选择站点
    /**
     * Created on the first selectQuickTo call and reused afterwards; onDestroy releases it.
     */
    private SelectCityDialog selectLocCityDialog;// 选择地区
    /**
     * Rebuilt on each selectGoodForSearch call; the previous instance is destroyed first.
     */
    private OptionDialog selectGoodsDialog;// 选择货物

    // 双击back键退出程序
    private long lastBackTime = 0;

    /**
     * On the logout broadcast, stops auto-load, sends the kill command to LineSubscriptionService
     * and finishes. It does not unregister itself; onDestroy does that.
     */
    private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            searchService.stopAutoLoad();

            Intent lineSubscriptionServiceIntent = new Intent(MainActivity.this, LineSubscriptionService.class);
            lineSubscriptionServiceIntent.putExtra("command_field", "kill_command");
            startService(lineSubscriptionServiceIntent);

            finish();
        }
    };

    // 线路订阅更新广播接收器
    private BroadcastReceiver lineSubscriptionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The count defaults to 0, so a broadcast without the extra hides the badge.
            int unreadCount = intent.getIntExtra("line_subscription_update_count_field", 0);
            if (unreadCount == 0) {
                lineSubscriptionUnreadCountView.setVisibility(View.GONE);
            } else {
                int lastUnreadCount = 0;
                try {
                    // The previous count is read back from the badge text. Text that is not a
                    // number, such as the empty text before the first update, throws and is
                    // treated as 0. Hiding the badge keeps its text, so after subscribeLine a
                    // repeat broadcast of the same count shows the badge again without sound.
                    lastUnreadCount = Integer.parseInt(lineSubscriptionUnreadCountView.getText().toString());
                } catch (Exception e) {
                    // 无法解析时按0处理
                }

                lineSubscriptionUnreadCountView.setVisibility(View.VISIBLE);
                lineSubscriptionUnreadCountView.setText(String.valueOf(unreadCount));

                // Sound only on a change: 3 followed by 3 is silent, while 3 followed by 5 plays
                // playLineSound.
                if (lastUnreadCount != unreadCount) {
                    playLineSound();
                }
            }
        }
    };

    // 快速搜索条件
    private QuickSearchCondition quickSearchCondition = new QuickSearchCondition();
    // 快速搜索地区选择对话框
    private SelectQuickCityDialog selectQuickCityDialog;
    // 快速搜索条件选择对话框
    private SelectQuickConditionDialog selectQuickConditionDialog;

    /**
     * Non-null only between startTimer and stopTimer. startTimer cancels any earlier timer, so at
     * most one countdown is pending.
     */
    private Timer timer;// 定时器

    @Override
    protected int getContentLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void preSetContentView() {
        // 保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Order matters here: views and adapter are set up, initUser fills user, searchService is
     * created, and only then are the first search and the receivers started. The listeners
     * registered above refer to searchService before it is assigned, but they only call it after
     * init returns.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        logoIcon = findView(R.id.main_logo);
        logoIcon.setOnClickListener(this);
        versionView = findView(R.id.main_app_version);
        versionView.setText(Utils.GetAppVersion(this));
        soundStateIcon = findView(R.id.main_sound_icon);
        // The sound icon's selected flag is the sound on/off switch that playSound reads; it is
        // restored from UserData here and saved in changeSoundState.
        soundStateIcon.setSelected(UserData.getLastSoundState());
        soundStateIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (UserData.getLastSoundState()) {
                    soundStateIcon.setImageResource(R.drawable.sound_icon);
                    // The cast assumes sound_icon is an animation drawable; the null check covers
                    // getDrawable returning nothing.
                    AnimationDrawable anim = (AnimationDrawable) soundStateIcon.getDrawable();
                    if (anim != null) {
                        anim.start();
                    }
                } else {
                    soundStateIcon.setImageResource(R.drawable.sound_stop);
                }
            }
        }, 120);
        refreshStateIcon = findView(R.id.main_refresh_icon);
        // Starts selected to match the startAutoLoad in the first-search runnable below.
        // startRefresh and stopRefresh treat this flag as the auto-refresh state.
        refreshStateIcon.setSelected(true);
        // 显示刷新图标
        refreshStateIcon.postDelayed(new Runnable() {

            @Override
            public void run() {
                refreshStateIcon.setImageResource(R.drawable.refresh_icon);
                AnimationDrawable anim = (AnimationDrawable) refreshStateIcon.getDrawable();
                if (anim != null) {
                    anim.start();
                }
            }
        }, 100);

        warningLayout = findView(R.id.main_warning_layout);
        warningLayout.setOnClickListener(this);

        // 快速搜索布局
        quickSearchLayout = findView(R.id.main_quick_search_layout);
        quickSearchFromView = findView(R.id.main_quick_search_from);
        quickSearchToView = findView(R.id.main_quick_search_to);
        quickSearchConditionView = findView(R.id.main_quick_search_condition);

        // 搜索条件布局
        conditionLayout = findView(R.id.main_condition_layout);
        conditionView = findView(R.id.main_condition);
        conditionTipView = findView(R.id.main_condition_tip);

        // 搜索适配器
        adapter = new MainSearchAdapter(this);
        // 点击关键字监听事件
        adapter.setOnKeyClickListener(new MainSearchAdapter.OnKeyClickListener() {
            @Override
            public void onKeyClick(String key) {// 点击关键字重新搜索
                // When the server holds a last condition, a key click opens the goods picker
                // instead of searching for the clicked key.
                if (searchService.getLastCondition() != null) {// 在车货模式下
                    selectGoodForSearch();
                } else {// 在普通模式下
                    searchByKey(key);
                }
            }
        });
        // 搜索列表控件
        searchListView = findView(R.id.main_search_list_view);
        searchListView.setAdapter(adapter);
        // BOTH enables pull-down refresh and pull-up load; onRefresh tells them apart through
        // getCurrentMode.
        searchListView.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = searchListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");
        startLabels.setRefreshingLabel("正在刷新...");
        startLabels.setReleaseLabel("放开刷新");
        ILoadingLayout endLabels = searchListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("放开加载");
        // 下拉刷新、上拉加载监听
        searchListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {// 刷新
                    searchService.searchRefresh();
                } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {// 加载更多
                    searchService.searchMore();
                }
            }
        });

        // 列表项被点击事件
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchItem searchItem = (SearchItem) parent.getAdapter().getItem(position);
                // 打开详细信息
                Intent intent = new Intent(MainActivity.this, ExMsgInfoActivity.class);
                // putExtra with a SearchItem requires the class to be Serializable or Parcelable.
                intent.putExtra("search_item_field", searchItem);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_custom_dialog_in, R.anim.anim_custom_dialog_out);

                // 停止定时刷新
                stopTimer();
            }
        });

        // 列表滚动监听
        searchListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The one-minute timer is paused while the user drags and restarted when the list
                // comes to rest, so it only counts down while the list is still.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {// 触摸滚动
                    // 停止定时刷新
                    stopTimer();
                } else if (scrollState == SCROLL_STATE_IDLE) {// 静止
                    // 开启定时刷新
                    startTimer();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With a stored last condition, the tip becomes a "back" link that reruns that
                // condition through onClick. Otherwise it shows the rows above the first visible
                // one minus one: firstVisibleItem 5 gives "上方4条". In both branches, scrolling to
                // index 2 or beyond stops auto-refresh.
                if (searchService.getLastCondition() != null) {// 如果是车源模式下
                    conditionTipView.setText("返回 ＞");
                    conditionTipView.setOnClickListener(MainActivity.this);
                    if (firstVisibleItem > 1) {// 隐藏刷新图标
                        stopRefresh();
                    }
                } else {
                    conditionTipView.setOnClickListener(null);
                    if (firstVisibleItem < 2) {
                        conditionTipView.setText("");
                    } else {
                        conditionTipView.setText("上方" + (firstVisibleItem - 1) + "条");
                        stopRefresh();
                    }
                }
            }
        });

        // 空提示布局
        emptyTipLayout = findView(R.id.main_search_empty_tip);

        // 线路订阅更新数
        lineSubscriptionUnreadCountView = findView(R.id.main_line_subscription_unread_count);

        // 附近/找车图标
        nearbyView = findView(R.id.main_nearby);

        // 初始化用户数据
        initUser();

        // 启动搜索服务
        searchService = new SearchServer();
        // If user is null, the condition keeps only source 0, and canSearch decides whether the
        // first search runs at all.
        final SearchCondition condition = new SearchCondition();
        if (user != null) {
            int sloc = user.loc_id;
            String sloc_name = user.loc_name;
            int site = user.msgsite;
            int loc_site = site; // 模糊搜索站点

            // 判断主界面显示类型
            if (isCarClient()) {
                nearbyView.setText("附近");
                // 查找定位
                sloc_name = LocationData.getAddress();
                // "全国" is the location-failure value; any other address has every 省 and 市 removed
                // and is mapped to an area id.
                if (!"全国".equals(sloc_name)) {// 定位到城市
                    sloc_name = formatAddress(sloc_name);
                    sloc = MpService.LocNameToId(sloc_name);
                } else {// 定位失败
                    sloc = user.loc_id;
                    sloc_name = user.loc_name;
                }

                // A nonzero loc_site replaces msgsite only for the quick-search dialog;
                // condition.site still gets msgsite.
                if (user.loc_site != 0) {
                    loc_site = user.loc_site;
                }

                condition.searchMode = 2;// 精确搜索
            } else {
                nearbyView.setText("找车");

                condition.searchMode = 1;// 模糊搜索
            }

            // 修正地区Id
            if ("".equals(sloc_name) || sloc == 0) {
                sloc = user.msgloc;
                sloc_name = MpService.LocIdToName(sloc);
            }

            condition.from = sloc;// 出发地设置为当前定位
            condition.site = site;

            buildSelectQuickCityDialog(loc_site);
        }
        condition.source = 0;
        searchService.setCallback(searchCallback);
        // 立即初始化搜索
        searchListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 50 ms after init. If canSearch fails, neither the search nor auto-load
                // starts, although the refresh icon still shows as selected.
                if (condition.canSearch()) {
                    searchService.search(condition);
                    searchService.startAutoLoad();
                }

            }
        }, 50);

        // 注册注销广播
        registerLogoutReceiver();

        // 注册线路订阅更新广播
        registerLineSubscriptionReceiver();

        // 检查是否需要提醒设置车辆状态
        checkIsTimeSetCarState();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-reads the font size and invalidates the list so that each row is redrawn whenever the
        // screen comes back to the front.
        adapter.refreshFontSize();
        adapter.notifyDataSetInvalidated();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_logo:// 个人中心
                Intent logoIntnet = new Intent(this, PersonInfoActivity.class);
                startActivity(logoIntnet);
                break;
            case R.id.main_warning_layout:// 快速打开移动网卡设置
                startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
                break;
            case R.id.main_condition_tip:// 按上次的搜索条件重新搜索
                // Reruns the stored last condition without saving it again (the false argument).
                SearchCondition condition = searchService.getLastCondition();
                if (condition != null) {
                    searchByCondition(condition, false);
                }
                break;
        }
    }

    /**
     * 改变声音状态
     */
    public void changeSoundState(View view) {
        // 改变声音状态
        soundStateIcon.setSelected(!soundStateIcon.isSelected());
        // Persisted so that init restores the same sound state on the next launch.
        UserData.saveLastSoundState(soundStateIcon.isSelected());

        // 操作声音图标
        if (soundStateIcon.isSelected()) {
            soundStateIcon.setImageResource(R.drawable.sound_icon);
            AnimationDrawable anim = (AnimationDrawable) soundStateIcon.getDrawable();
            if (anim != null) {
                anim.start();
            }
        } else {
            // When turning the sound off, the stop image is set only if a drawable exists.
            AnimationDrawable anim = (AnimationDrawable) soundStateIcon.getDrawable();
            if (anim != null) {
                anim.stop();
                soundStateIcon.setImageResource(R.drawable.sound_stop);
            }
        }
    }

    /**
     * 改变刷新状态
     */
    public void changeRefreshState(View view) {
        // 改变刷新状态
        refreshStateIcon.setSelected(!refreshStateIcon.isSelected());

        // 操作刷新图标
        if (refreshStateIcon.isSelected()) {
            // Turning refresh on cancels the pending timer, starts auto-load at once and scrolls
            // to the top. Unlike startRefresh, this method flips the flag without checking it
            // first.
            refreshStateIcon.setImageResource(R.drawable.refresh_icon);
            AnimationDrawable anim = (AnimationDrawable) refreshStateIcon.getDrawable();
            if (anim != null) {
                anim.start();
            }
            // 停止计时器
            stopTimer();
            // 继续搜索
            searchService.startAutoLoad();
            searchListView.getRefreshableView().setSelection(0);
        } else {
            AnimationDrawable anim = (AnimationDrawable) refreshStateIcon.getDrawable();
            if (anim != null) {
                anim.stop();
                refreshStateIcon.setImageResource(R.drawable.refresh_icon_1);
            }

            searchService.stopAutoLoad();
        }
    }

    /**
     * 开始自动刷新
     */
    private void startRefresh(boolean isNow) {
        // Does nothing while already selected, so each prepend's call does not restart auto-load.
        // isNow true starts it immediately; false starts it 1000 ms later. The timer is stopped
        // because auto-load takes over from it.
        if (!refreshStateIcon.isSelected()) {
            refreshStateIcon.setSelected(true);
            // 操作刷新图标
            refreshStateIcon.setImageResource(R.drawable.refresh_icon);
            AnimationDrawable anim = (AnimationDrawable) refreshStateIcon.getDrawable();
            if (anim != null) {
                anim.start();
            }

            if (isNow) {// 立即开始搜索
                // 重新开始搜索
                searchService.startAutoLoad();
            } else {// 一秒钟后搜索
                searchListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 重新开始搜索
                        searchService.startAutoLoad();
                    }
                }, 1000);
            }

            // 停止计时器
            stopTimer();
        }
    }

    /**
     * 暂停自动刷新
     */
    private void stopRefresh() {
        // Does nothing if already stopped; otherwise clears the flag, swaps to the still icon and
        // stops the server's auto-load.
        if (refreshStateIcon.isSelected()) {
            refreshStateIcon.setSelected(false);
            // 操作刷新图标
            AnimationDrawable anim = (AnimationDrawable) refreshStateIcon.getDrawable();
            if (anim != null) {
                anim.stop();
                refreshStateIcon.setImageResource(R.drawable.refresh_icon_1);
            }
            // 关闭自动搜索
            searchService.stopAutoLoad();
        }
    }

    /**
     * 选择目的站点
     */
    public void switchCity(View view) {
        if (selectSiteCityDialog == null) {
            // Created on first use and reused; only onSelectedSite is handled.
            selectSiteCityDialog = SelectCityDialog.createFuzzySelectCityDialog(this, false, true);
            selectSiteCityDialog.setOnSelectedCityListener(new SelectCityDialog.OnSelectedCityListener() {

                @Override
                public void onSelectedSite(int id, String name) {
                    // A site id of 0 is ignored. Otherwise a fuzzy search for the site with an
                    // empty key replaces the list, and the quick bar is rebuilt for that site and
                    // shown in place of the condition layout.
                    if (id != 0) {
                        SearchCondition condition = new SearchCondition();
                        condition.searchMode = 1;
                        condition.source = 0;
                        condition.site = id;
                        condition.key = "";
                        //重置搜索数据
                        adapter.setKey("");
                        adapter.setPlaceKey("");
                        adapter.clearDataList();
                        // 重新搜索
                        searchService.search(condition);
                        startRefresh(false);
                        // 显示等待对话框
                        showWaitingDialog();

                        // 改变搜索选项
                        buildSelectQuickCityDialog(id);
                        quickSearchLayout.setVisibility(View.VISIBLE);
                        conditionLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onSelectedCity(int id, String name) {

                }
            });
        }

        selectSiteCityDialog.show();
    }

    /**
     * 打开搜索
     */
    public void search(View view) {
        // The last search mode from UserData picks the fuzzy or the exact screen; any other value
        // opens nothing. The fuzzy screen receives the last site unless it is -1.
        int mode = UserData.getLastSearchMode();
        if (mode == 1) {// 模糊搜索
            Intent intent = new Intent(this, SearchFuzzyActivity.class);
            if (searchService.getLastSite() != -1) {
                intent.putExtra("site_field", searchService.getLastSite());
            }
            startActivityForResult(intent, REQUEST_CODE_SEARCH);
        } else if (mode == 2) {// 精确搜索
            Intent intent = new Intent(this, SearchAccurateActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SEARCH);
        }
    }

    /**
     * 订阅线路
     */
    public void subscribeLine(View view) {
        // 进入订阅线路界面
        Intent intent = new Intent(this, LineSubscriptionActivity.class);
        startActivity(intent);

        // 隐藏线路更新数
        lineSubscriptionUnreadCountView.setVisibility(View.GONE);
    }

    public void publish(View view) {
        // A newmsg of 0 blocks publishing with a failure dialog.
        if (user.newmsg == 0) {
            showFailDialog("发布失败", "您还没有发布的权限");
        } else {
            Intent intent = new Intent(this, PublishListActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 附近
     */
    public void nearby(View view) {
        // Car clients go to nearby sites and others to nearby cars, matching the label that init
        // gives nearbyView.
        if (isCarClient()) {
            Intent intent = new Intent(this, NearbySiteActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, NearbyCarActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 点击工具
     */
    public void clickTools(View view) {
        Intent intent = new Intent(this, ToolsActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any OK result with this request code switches to the condition layout, even when the
        // condition extra is null and no search starts.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_SEARCH) {
                final SearchCondition condition = (SearchCondition) data.getSerializableExtra(FIELD_SEARCH_DATA);
                if (condition != null) {
                    // 搜索条件
                    searchByCondition(condition, false);
                }// end if
                quickSearchLayout.setVisibility(View.GONE);
                conditionLayout.setVisibility(View.VISIBLE);
            }// end if
        }
    }

    /**
     * 根据条件搜索
     */
    private void searchByCondition(final SearchCondition condition, boolean isSaveLastCondition) {
        // The request runs 50 ms later, while the key setup, clearing and waiting dialog below run
        // at once, so the list is emptied before results arrive.
        searchListView.postDelayed(new Runnable() {

            @Override
            public void run() {
                searchService.search(condition, isSaveLastCondition);
                startRefresh(false);
            }
        }, 50);

        StringBuilder keyBuilder = new StringBuilder();

        // 城市名称
        if (!"".equals(condition.cityIds)) {
            // cityIds is a space-separated list of ids; "12 34" adds the names for 12 and 34.
            // Non-numeric parts are skipped.
            String[] cityIdArray = condition.cityIds.split(" ");
            if (cityIdArray != null) {
                for (String cityId : cityIdArray) {
                    try {
                        keyBuilder.append(MpService.LocIdToName2(Integer.parseInt(cityId)))
                                .append(" ");
                    } catch (Exception e) {
                        // 忽略无效的城市Id
                    }
                }// end foreach
            }
        }

        if (!"".equals(condition.city)) {
            keyBuilder.append(condition.city).append(" ");
        }

        // 修正目的地显示String
        if (condition.searchMode == 2
                && condition.exactTo == 0 && condition.to != 0) {
            // 本地数据库修正地区名称
            String to = MpService.LocIdToName2(condition.to);
            keyBuilder.append(to).append(" ");
            // 附加到关键字中
            String[] toChildArray = parseLocation(condition.to);
            if (toChildArray != null) {
                for (String toChild : toChildArray) {
                    keyBuilder.append(toChild).append(" ");
                }
            }
        }

        // The keys are set before clearing, so the rows drawn for the new results use them.
        adapter.setPlaceKey(keyBuilder.toString());
        adapter.setKey(condition.key);
        adapter.clearDataList();
        // 显示等待对话框
        showWaitingDialog();
    }

    /**
     * 根据关键字搜索
     */
    private void searchByKey(String key) {
        // 快速查询界面显示时
        if (quickSearchLayout.getVisibility() == View.VISIBLE) {
            quickSearchCondition.setKey(key);
            quickSearchConditionView.setText(key);
            searchByQuickCondition(true);
        }
        // 标准搜索界面显示时
        else {
            SearchCondition condition = searchService.getCondition().clone();
            condition.key = key;
            searchByCondition(condition, true);
        }
    }

    /**
     * 在车货模式下，选择货物进行搜索
     */
    private void selectGoodForSearch() {
        Utils.DestroyDialog(selectGoodsDialog);
        // Rebuilt each time, so the options reflect the current goods list and the recent picks.
        selectGoodsDialog = new OptionDialog(this, "货物", OptionData.getSelectedGoods(), 2,
                UserData.getRecentSelectedGoods(), true);
        selectGoodsDialog.setListener(new OptionDialog.OptionItemSelectedListener() {
            @Override
            public void onItemSelected(String item, int position) {
                // The last option opens goods management; any other option is saved as a recent
                // pick and searched as a key.
                if (position == OptionData.getSelectedGoods().length - 1) {// 管理货物点击
                    Intent intent = new Intent(MainActivity.this, GoodsManagerActivity.class);
                    startActivity(intent);
                } else {
                    UserData.saveRecentSelectedGoods(item);
                    searchByKey(item);
                }
            }
        });
        selectGoodsDialog.show();
    }

    /**
     * 解析地区数据
     */
    private String[] parseLocation(int id) {
        // Returns null when the lookup returns null, when success is 0, or when items does not
        // parse; otherwise it returns the names in item order. An empty items list gives an empty
        // array.
        String[] locationData = null;
        String result = MpService.GetLoc(id);
        if (result == null) {
            Log.e(getClass().getName(), "获取位置结果为空");
        } else if (Utils.GetJsonInt(result, "success") == 0) {
            Log.e(getClass().getName(), "获取位置不成功");
        } else {
            // 遍历数据
            String resultItemResult = Utils.GetJsonString(result, "items");
            List<LocationItem> locationList = JSON.parseArray(resultItemResult, LocationItem.class);
            if (locationList != null) {
                locationData = new String[locationList.size()];
                for (int i = 0; i < locationList.size(); i++) {
                    locationData[i] = locationList.get(i).name;
                }
            }// end for
        }// end else

        return locationData;
    }

    /**
     * 判断是否是车方
     */
    private boolean isCarClient() {
        // User type 1 counts as the goods side; every other value, including 0, is treated as a
        // car client.
        return user.getUserType() != 1;
    }

    /**
     * 格式化地理位置到市级别
     */
    private String formatAddress(String address) {
        // Removes every 省 and 市 anywhere in the string, not only at the end.
        address = address.replace("省", "").replace("市", "");

        return address;
    }

    /**
     * One default-notification Ringtone shared by playSound and playLineSound. It is created on
     * first use; if getRingtone returns null, nothing plays and creation is tried again the next
     * time.
     */
    private Ringtone ringtone;

    /**
     * 播放提示音
     */
    private void playSound() {
        // Gated by the sound icon's flag, whereas playLineSound is gated by a separate flag stored
        // in UserData.
        if (soundStateIcon.isSelected()) {
            if (ringtone == null) {
                Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                ringtone = RingtoneManager.getRingtone(this, uri);
            }
            if (ringtone != null) {
                ringtone.play();
            }
        }
    }

    /**
     * 播放线路提示音
     */
    private void playLineSound() {
        if (UserData.getLastLineSoundState()) {
            if (ringtone == null) {
                Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                ringtone = RingtoneManager.getRingtone(this, uri);
            }
            if (ringtone != null) {
                ringtone.play();
            }
        }
    }

    // 重新登录成功后，检测是否需要重新加载数据
    private boolean wantToReloadData = false;

    /**
     * 登陆成功
     */
    @Override
    protected void loginSuccess() {
        // Reloads only when onSearchFail asked for a relogin. The flag is cleared only once
        // searchService exists.
        if (wantToReloadData) {
            if (searchService != null) {
                searchService.reSearch();

                wantToReloadData = false;
            }
        }
    }

    /**
     * 网络改变
     */
    @Override
    protected void networkChanged(boolean isConnected) {
        // The warning bar appears while offline; tapping it opens the data roaming settings
        // through onClick.
        int visibility = isConnected ? View.GONE : View.VISIBLE;
        warningLayout.setVisibility(visibility);
    }

    /**
     * 重新设置搜索条件
     */
    private void resetConditionView() {
        // Builds the summary text. An optional [source] tag comes first, then mode 1 gives
        // "[site(radius)]", mode 2 gives "from(r)→to(r)" and mode 3 gives one pair per index. City
        // names, the city and the key follow.
        SearchCondition condition = searchService.getCondition();
        StringBuilder conditionBuilder = new StringBuilder();

        // 标明货源还是车源
        String source = "";
        // Source 0 adds no tag, 1 adds the car tag, and any other value adds the goods tag.
        if (condition.source == 0) {// 全部
            source = "";
        } else if (condition.source == 1) {// 车源
            source = "车源";
        } else {// 货源
            source = "货源";
        }
        if (!"".equals(source)) {
            conditionBuilder.append("[").append(source).append("]");
        }

        if (condition.searchMode == 1) {
            conditionBuilder.append("[").append(MpService.SiteIdToName(condition.site));
            if (condition.radius != 0) {
                conditionBuilder.append("(").append(condition.radius).append(")");
            }
            conditionBuilder.append("]");
        } else if (condition.searchMode == 2) {
            conditionBuilder.append(MpService.LocIdToName(condition.from));
            if (condition.fromRadius != 0) {
                conditionBuilder.append("(").append(condition.fromRadius).append(")");
            }
            conditionBuilder.append("→").append(MpService.LocIdToName(condition.to));
            if (condition.toRadius != 0) {
                conditionBuilder.append("(").append(condition.toRadius).append(")");
            }
        } else if (condition.searchMode == 3) {
            int[] froms = Utils.StringToIntArray(condition.froms, " ");
            int[] tos = Utils.StringToIntArray(condition.tos, " ");
            // Pairs stop at the shorter list: froms "1 2 3" and tos "4 5" give two pairs.
            int len = tos.length < froms.length ? tos.length : froms.length;
            for (int i = 0; i < len; i++) {
                conditionBuilder.append("[")
                        .append(MpService.LocIdToName(froms[i])).append("→")
                        .append(MpService.LocIdToName(tos[i])).append("]");
            }

        }// end if

        StringBuilder keyBuilder = new StringBuilder();
        // 城市名称
        String[] cityIdArray = condition.cityIds.split(" ");
        if (cityIdArray != null) {
            for (String cityId : cityIdArray) {
                try {
                    keyBuilder.append(MpService.LocIdToName2(Integer.parseInt(cityId)))
                            .append(" ");
                } catch (Exception e) {
                    // 忽略无效的城市Id
                }
            }// end foreach
        }

        if (!"".equals(condition.city)) {// 普通城市名称，如：雅安
            keyBuilder.append(condition.city).append(" ");
        }
        keyBuilder.append(condition.key);
        // Mode 2 with a non-empty key gives "A→B, key"; every other case joins the parts with a
        // space.
        if (condition.searchMode == 2 && keyBuilder.length() > 0) {
            conditionBuilder.append(", ");
        } else {
            conditionBuilder.append(" ");
        }
        conditionBuilder.append(keyBuilder.toString());
        conditionView.setText(conditionBuilder.toString());
    }

    /**
     * 回退按键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first press, or a press more than 2000 ms after the last one, records the time
            // and shows the hint. Presses at 0 and 1500 ms exit; presses at 0 and 2500 ms only
            // restart the window.
            if (lastBackTime == 0) {
                lastBackTime = System.currentTimeMillis();
                toast("再次点击返回键退出");
            } else if (System.currentTimeMillis() - lastBackTime > 2000) {
                lastBackTime = System.currentTimeMillis();
                toast("再次点击返回键退出");
            } else {
                // The exit path unregisters both receivers, sends kill commands to both services,
                // finishes and then ends the process with System.exit.
                unregisterLogoutReceiver();

                unregisterLineSubscriptionReceiver();

                // 结束登陆后台服务
                Intent serviceIntent = new Intent(this, AppService.class);
                serviceIntent.putExtra("command_field", "kill_command");
                startService(serviceIntent);

                Intent lineSubscriptionServiceIntent = new Intent(this, LineSubscriptionService.class);
                lineSubscriptionServiceIntent.putExtra("command_field", "kill_command");
                startService(lineSubscriptionServiceIntent);

                finish();
                // 关闭
                System.exit(0);
                consumed = true;
            }

        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    @Override
    public void onDestroy() {
        // Releases all five dialogs and the timer before unregistering the receivers.
        Utils.DestroyDialog(selectSiteCityDialog);
        Utils.DestroyDialog(selectLocCityDialog);
        Utils.DestroyDialog(selectGoodsDialog);
        Utils.DestroyDialog(selectQuickCityDialog);
        Utils.DestroyDialog(selectQuickConditionDialog);
        stopTimer();
        // Both receivers are registered and released together, so one IllegalArgumentException
        // covers the state where the back-key exit already released both.
        try {
            unregisterLogoutReceiver();
            unregisterLineSubscriptionReceiver();
        } catch (IllegalArgumentException e) {
            // 已在退出时解绑
        }
        super.onDestroy();
    }

    /**
     * 上传Log
     *
     * @param logContent Log错误内容
     */
    private void uploadLog(String logContent) {
        // 配置请求
        String url = "http://203.0.113.1:2017/api/writelog.aspx";
        // Posts the formatted crash content as a single parameter with an empty name. The outcome
        // is only logged and never retried; the only caller is the -9999 parse-error branch.
        HttpCall.HttpCallBuiler builer = new HttpCall.HttpCallBuiler(url);
        // 添加访问参数
        builer.addParam("", Utils.FormatCrashContent(Utils.GetAppName(this), Utils.GetSubAppName(this), logContent));
        // 请求数据
        HttpCall<String> call = builer.build(String.class);
        call.post(new HttpCall.HttpCallback<String>() {
            @Override
            public void onResponse(String data, Response response) {
                Log.e(getClass().getName(), "上传Log成功");
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.e(getClass().getName(), "上传Log失败：" + msg + "(" + code + ")");
            }
        });
    }

    /**
     * 开启定时器
     */
    private void startTimer() {
        // Runs only while the timer switch on the tools screen is on. The task fires once after
        // 60000 ms on the Timer's own thread, so startRefresh(true) is sent to the UI thread
        // because it changes views.
        if (ToolsActivity.getTimerRefreshState()) {// 定时开关开启
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startRefresh(true); // 启动并立即进行刷新
                        }
                    });
                }
            }, 60000);
        }

    }

    /**
     * 停止定时器
     */
    private void stopTimer() {
        // The null check makes repeated calls harmless; callers include item clicks, drag
        // scrolling, startRefresh, changeRefreshState and onDestroy.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 注册注销广播
     */
    private void registerLogoutReceiver() {
        // 注册广播
        IntentFilter filter = new IntentFilter("com.cyderia.ydt.ui.logout");
        // The receivers registered here are unregistered in the back-key exit path or in onDestroy.
        registerReceiver(logoutReceiver, filter);
    }

    /**
     * 解绑注销广播
     */
    private void unregisterLogoutReceiver() {
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // which onDestroy catches.
        unregisterReceiver(logoutReceiver);
    }

    /**
     * 注册线路订阅更新广播
     */
    private void registerLineSubscriptionReceiver() {
        // 注册广播
        IntentFilter filter = new IntentFilter("com.cyderia.ydt.ui.line_subscription_update");
        registerReceiver(lineSubscriptionReceiver, filter);
    }

    /**
     * 解绑线路订阅更新广播
     */
    private void unregisterLineSubscriptionReceiver() {
        unregisterReceiver(lineSubscriptionReceiver);
    }

    /**
     * 查检是否需要提醒设置车辆状态
     */
    private void checkIsTimeSetCarState() {
        // Shown only to car clients when both UserData checks pass. The reminder time is saved as
        // soon as the dialog is shown, whichever button is pressed.
        if (user != null && isCarClient() && UserData.isTimeToSetCarState() && UserData.isRemindSetCarState()) {// 到了轮询时间
            final TipDialog tipDialog = new TipDialog(this);
            tipDialog.setTitle("车辆状态");
            tipDialog.setContent("您今天还没有设置车辆空闲/满载状态，是否现在去设置？\n设置空闲可以让更多货站主动联系您\n设置满载可以减少无用电话");
            tipDialog.setContentGravity(Gravity.LEFT);
            tipDialog.setCancelButtonListener("以后再说", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog.hide();
                }
            });
            tipDialog.setOkButtonListener("去设置", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, SettingCarStateActivity.class);
                    startActivity(intent);

                    tipDialog.hide();
                }
            });
            tipDialog.show();

            UserData.saveLastRemindSetCarStateTime();
        }
    }

    /**
     * 初始化选择快速搜索城市对话框
     */
    private void buildSelectQuickCityDialog(int id) {
        // 重置快速搜索条件
        quickSearchCondition.reset();
        // Resets the quick bar to a fuzzy search from the given site, restores the placeholder
        // labels, clears the goods dialog if one exists and rebuilds the city dialog for this id.
        quickSearchCondition.setMode(1);
        quickSearchCondition.setFromId(id);
        // 重置显示
        quickSearchFromView.setText(quickSearchCondition.getFrom());
        quickSearchToView.setText("目的地");
        quickSearchConditionView.setText("货物车辆");
        if (selectQuickConditionDialog != null) {
            selectQuickConditionDialog.resetData();
        }

        // 组建首页自定义选择对话框
        Utils.DestroyDialog(selectQuickCityDialog);
        selectQuickCityDialog = new SelectQuickCityDialog(this, id);
        selectQuickCityDialog.setListener(new SelectQuickCityDialog.OnSelectQuickCityListener() {
            @Override
            public void onSelectSite(int site) {
                // Picking a site keeps mode 1, while picking an area switches to mode 2; both
                // search right away without saving the condition.
                quickSearchFromView.setText(MpService.SiteIdToName(site));
                quickSearchCondition.setFromId(site);
                quickSearchCondition.setMode(1);
                searchByQuickCondition(false);
            }// end onSelectSite

            @Override
            public void onSelectLoc(int loc) {
                quickSearchFromView.setText(MpService.LocIdToName(loc));
                quickSearchCondition.setFromId(loc);
                quickSearchCondition.setMode(2);
                searchByQuickCondition(false);
            }// end onSelectLoc

            @Override
            public void onShift() {
                // Shift opens the full site dialog, which calls back here with a new id.
                switchCity(null);
            }// end onShift
        });
    }

    /**
     * 选择出发地
     */
    public void selectQuickFrom(View view) {
        // Null until buildSelectQuickCityDialog runs, which happens in init only when user exists,
        // or after a site pick.
        if (selectQuickCityDialog != null) {
            selectQuickCityDialog.show();
        }
    }

    /**
     * 选择目的地
     */
    public void selectQuickTo(View view) {
        if (selectLocCityDialog == null) {
            selectLocCityDialog = SelectCityDialog.createAccurateSelectCityDialog(this, true,
                    2);
            selectLocCityDialog.setOnSelectedCityListener(new SelectCityDialog.OnSelectedCityListener() {
                @Override
                public void onSelectedSite(int id, String name) {

                }

                @Override
                public void onSelectedCity(int id, String name) {
                    // An id with an empty name keeps the "目的地" placeholder.
                    quickSearchToView.setText("".equals(MpService.LocIdToName(id)) ? "目的地"
                            : MpService.LocIdToName(id));

                    quickSearchCondition.setToId(id);

                    searchByQuickCondition(false);
                }
            });
        }

        selectLocCityDialog.show();
    }

    /**
     * 选择车货条件
     */
    public void selectQuickCondition(View view) {
        if (selectQuickConditionDialog == null) {
            selectQuickConditionDialog = new SelectQuickConditionDialog(this);
            selectQuickConditionDialog.setOnSelectedConditionListener(new SelectQuickConditionDialog.OnSelectedConditionListener() {
                @Override
                public void onSelectedCondition(String condition) {
                    // Only the displayed text drops spaces and plus signs; the raw string is
                    // stored as the key. For example, "A + B" is shown as "AB" but searched as "A
                    // + B".
                    String realCondition = condition.replace(" ", "").replace("+", "");

                    quickSearchConditionView.setText("".equals(realCondition) ? "货物车辆" : realCondition);

                    quickSearchCondition.setKey(condition);

                    searchByQuickCondition(false);
                }
            });
        }
        selectQuickConditionDialog.show();
    }

    /**
     * 根据快速搜索条件进行搜索
     */
    private void searchByQuickCondition(boolean isSaveLastCondition) {
        SearchCondition condition = new SearchCondition();

        // Mode 2 searches area to area with exactTo 1, so searchByCondition skips the child-area
        // expansion. Otherwise it runs a fuzzy search from the site, with the destination id as
        // the only cityIds entry.
        if (quickSearchCondition.getMode() == 2) {// 如果是准确搜索模式
            condition.searchMode = 2;
            condition.source = 0;
            condition.from = quickSearchCondition.getFromId();
            condition.to = quickSearchCondition.getToId();
            condition.key = quickSearchCondition.getKey();
            condition.exactTo = 1;
        } else {// 如果是模糊搜索
            condition.searchMode = 1;
            condition.source = 0;
            condition.site = quickSearchCondition.getFromId();
            condition.cityIds = String.valueOf(quickSearchCondition.getToId());
            condition.key = quickSearchCondition.getKey();
        }

        // 重新搜索
        searchByCondition(condition, isSaveLastCondition);
    }

}
