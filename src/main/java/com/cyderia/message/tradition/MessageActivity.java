/*
 * Runs the main message-hall screen. It shows a pull-to-refresh list of search results supplied by
 * a MessagePresenter, and lets the user narrow the search through quick from/to/condition dialogs
 * or a separate search screen. onCreate picks the starting SearchCondition from the user type,
 * starts the presenter's search, auto search and notification loads, then registers three
 * broadcast receivers that onDestroy unregisters. The presenter answers through the SearchListView
 * callbacks (showItems, appendItems, refreshItems, setLoading, showError and the dialog
 * callbacks). Those callbacks update the adapter and the canLoadMore and firstVisibleItem fields
 * that the scroll and refresh listeners also read and write. Alert sounds, the auto-refresh
 * toggle, back-press exit timing and several prompt dialogs are also handled here.
 */
package com.cyderia.message.tradition;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cyderia.common.account.CargoCatalog;
import com.cyderia.common.account.CurrentUser;
import com.cyderia.common.api.AppApi;
import com.cyderia.common.api.MessageApi;
import com.cyderia.common.api.MoneyApi;
import com.cyderia.common.api.ServiceApi;
import com.cyderia.common.api.UserApi;
import com.cyderia.common.guard.NumberParser;
import com.cyderia.common.guard.SessionManager;
import com.cyderia.common.service.RePublishService;
import com.cyderia.common.tinker.AppLike;
import com.cyderia.common.ui.dialog.LocalNotificationDialog;
import com.cyderia.common.ui.dialog.OptionDialog;
import com.cyderia.common.ui.dialog.OptionDialog.OnOptionSelectedListener;
import com.cyderia.common.ui.dialog.SelectLocationDialog;
import com.cyderia.message.R;
import com.cyderia.message.common.adapter.SearchAdapter2;
import com.cyderia.message.common.mvp.SearchListView;
import com.cyderia.message.common.popup.CallDialog;
import com.cyderia.message.common.presenter.MessagePresenter;
import com.cyderia.message.tradition.dialog.QuickConditionDialog;
import com.cyderia.message.tradition.dialog.QuickFromDialog;
import com.cyderia.message.tradition.dialog.QuickToDialog;
import com.cyderia.message.tradition.model.SelectedInfo;
import com.cyderia.region.MpcApi;
import com.cyderia.region.NetUtils;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soltevio.common.ui.dialog.TipDialog;
import com.soltevio.common.ui.mvp.UIActivity;
import com.soltevio.common.ui.view.ActionBarLayout;
import com.soltevio.common.util.MoneyFormatter;
import com.soltevio.common.util.PhoneValidator;
import com.soltevio.common.util.ToastUtils;
import com.soltevio.gxt.prefs.DataPrefs;
import com.soltevio.gxt.prefs.LocationPrefs;
import com.soltevio.gxt.prefs.RecentPrefs;
import com.soltevio.gxt.model.ExMsgInfo;
import com.soltevio.gxt.model.LocalNotification;
import com.soltevio.gxt.model.LocationItem;
import com.soltevio.gxt.model.SearchCondition;
import com.soltevio.gxt.model.SearchItem;
import com.soltevio.gxt.model.User;
import com.soltevio.map.LocationService;
import com.soltevio.net.service.NetworkService;
import com.soltevio.router.Router;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the SearchListView for its presenter, which is reached through the inherited `present`
 * field, and as the click listener for the notification text and the condition tip.
 */
public class MessageActivity extends UIActivity<MessagePresenter> implements OnClickListener, SearchListView {

    /**
     * Selected state mirrors DataPrefs.isSoundState and is the only gate checked by
     * playRingtoneIfEnabled when new items arrive.
     */
    private ImageView soundIcon;
    /**
     * Selected state means auto refresh is on; onStart, the item click handler, appendItems and
     * resumeAutoRefresh all read it, and initViews turns it on at start.
     */
    private ImageView refreshIcon;
    private LinearLayout warningLayout;
    private RelativeLayout notificationLayout;
    private TextView notificationText;
    private LinearLayout quickSearchLayout;
    private TextView quickFromText;
    private TextView quickToText;
    private TextView quickConditionText;
    private LinearLayout conditionLayout;
    private TextView conditionText;
    private TextView conditionTip;
    private PullToRefreshListView listView;
    private SearchAdapter2 searchAdapter;
    private LinearLayout emptyTipLayout;
    private TextView emptyTipContent;
    /**
     * The badge text doubles as storage for the last shown subscription count, which the subscribe
     * receiver parses back to decide whether to ring.
     */
    private TextView subscribeUnreadCount;
    private TextView modeText;
    private TextView nearbyUnreadCount;

    /**
     * Holds the quick-search selection: type 1 means the id is a site, type 2 means it is a
     * location; searchWithQuickCondition turns it into a SearchCondition.
     */
    private SelectedInfo quickCondition = new SelectedInfo();
    /**
     * Rebuilt on every setQuickFromSite call, while the to and condition dialogs are created
     * lazily once and then reused.
     */
    private QuickFromDialog quickFromDialog;
    private QuickToDialog quickToDialog;
    private QuickConditionDialog quickConditionDialog;
    private CallDialog searchItemDialog;

    private User currentUser;
    /**
     * Set by onScroll to the list's first visible position; 0 means the top. The item click
     * handler sets it to -1, which appendItems treats as not at the top, so new items are not
     * inserted at the top and no sound plays.
     */
    private int firstVisibleItem;
    /**
     * Guard against repeated paging requests. It is cleared before each searchMore call and set
     * again only in showItems, refreshItems and showError.
     */
    private boolean canLoadMore = true;
    /**
     * Created lazily and shared by playRingtone and playRingtoneIfEnabled, so both play the same
     * default notification sound.
     */
    private Ringtone ringtone;
    private BroadcastReceiver subscribeUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0, which hides the badge instead of showing a number.
            int count = intent.getIntExtra("update_count_field", 0);
            if (count == 0) {
                subscribeUnreadCount.setVisibility(View.GONE);
            } else {
                // If the badge text is not a number (for example empty), parsing fails and
                // lastCount stays 0, so any non-zero count then plays the ringtone.
                int lastCount = 0;
                try {
                    lastCount = Integer.parseInt(subscribeUnreadCount.getText().toString());
                } catch (Exception e) {
                    // pass
                }
                subscribeUnreadCount.setVisibility(View.VISIBLE);
                // Display is capped at 99, e.g. 150 shows as 99. The comparison below uses the
                // capped count.
                int shownCount = count > 99 ? 99 : count;
                subscribeUnreadCount.setText(String.valueOf(shownCount));
                // The sound plays only when the shown value changes; with the badge at 99, a count
                // of 150 still shows 99 and stays silent, while going from 3 to 4 rings.
                if (lastCount != shownCount) {
                    playRingtone();
                }
            }
        }
    };
    private BroadcastReceiver recommendUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Uses the same user-type test as isFindCarMode; for type 1 users the nearby badge is
            // never updated by this broadcast.
            if (currentUser.getUserType() != 1) {
                int count = intent.getIntExtra("update_count_field", 0);
                if (count == 0) {
                    nearbyUnreadCount.setVisibility(View.GONE);
                } else {
                    nearbyUnreadCount.setVisibility(View.VISIBLE);
                    // Capped at 99 like the subscription badge, but no sound is played here.
                    nearbyUnreadCount.setText(String.valueOf(count > 99 ? 99 : count));
                }
            }
        }
    };
    /**
     * 0 means no pending back press; onKeyDown stores the time of the first press and compares the
     * next press against it.
     */
    private long lastBackPressTime = 0;
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's contents are ignored; the current state is read from NetworkService on
            // every broadcast, and the warning bar shows only while disconnected.
            boolean state = NetworkService.isConnected();
            warningLayout.setVisibility(state ? View.GONE : View.VISIBLE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the screen on while this window is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_message);

        setActivityTitle(AppLike.getAppName() + " 17.5.66");
        setActivityLogo(AppLike.getLogo());
        setOnLogoClickListener(new ActionBarLayout.LogoClickListener() {

            @Override
            public void onLogoClick() {
                // Tapping the action-bar logo opens the personal info screen.
                Router.create(UserApi.class).personInfo().start(MessageActivity.this);
            }
        });

        currentUser = CurrentUser.get();
        // Without a current user the session is cleared and setup stops here, so views, searches
        // and receivers are never created; onStart's null check on refreshIcon and onDestroy's
        // currentUser check both cover this early return.
        if (currentUser == null) {
            SessionManager.clearSession(this);
            return;
        }

        initViews();

        SearchCondition condition = new SearchCondition();
        // Find-car mode searches by location (mode 2); the other mode searches by the user's
        // message site (mode 1).
        if (isFindCarMode()) {
            modeText.setText("附近");
            String locationAddr = LocationPrefs.getLocationAddress();
            int location;
            // A stored address other than "全国" is trimmed of province/city characters and looked
            // up as a location id; otherwise the user's loc_id is used. A result of 0 from either
            // path falls back to msgloc.
            if (!"全国".equals(locationAddr)) {
                location = MpcApi.getLocId(trimCityName(locationAddr));
            } else {
                location = currentUser.loc_id;
            }
            if (location == 0) {
                location = currentUser.msgloc;
            }

            condition.searchMode = 2;
            condition.from = location;

            // The location is turned into a label and then into a site id, so the quick-from bar
            // starts on a site even in location mode.
            setQuickFromSite(MpcApi.getSiteId(MpcApi.getSiteLabel(location)));
        } else {
            modeText.setText("找车");
            int site = currentUser.msgsite;

            condition.searchMode = 1;
            condition.site = site;

            setQuickFromSite(site);
        }
        // Source 0 is the value for which updateConditionText adds no source tag.
        condition.source = 0;

        // The first search goes out with history false before periodic auto search starts; the
        // local-notification load is keyed by the user's site and id as strings.
        present.search(condition, false);
        present.startAutoSearch();
        present.loadNotification();
        present.loadLocalNotification(String.valueOf(currentUser.usersite), String.valueOf(currentUser.userid));
        adjustBrowseRecord();

        // Receivers are registered after initViews because their onReceive methods write to the
        // badge and warning views.
        registerSubscribeReceiver();
        registerRecommendReceiver();
        registerNetworkReceiver();

        showVehicleStatusDialog();
        present.reportVersion("17.5.66", currentUser.userident);
        LocationService.requestLocation(this);

        showCompleteProfileDialog();

        // The bind-mobile and renewal checks are deferred until the main thread is idle, after the
        // dialogs above are queued.
        checkUserStatusWhenIdle();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarts auto search only if the toggle is on; refreshIcon is null when onCreate
        // returned early for a missing user.
        if (refreshIcon != null && refreshIcon.isSelected()) {
            present.startAutoSearch();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // -1 marks that auto refresh was paused while a detail page was open
        if (firstVisibleItem == -1) {
            // After 15 seconds the -1 marker goes back to 0, so appendItems inserts at the top and
            // plays sound again, unless scrolling has already replaced the value. Because
            // firstVisibleItem starts at 0, listView is never touched here when views were never
            // built.
            listView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (firstVisibleItem == -1) {
                        firstVisibleItem = 0;
                    }
                }
            }, 15000);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Receivers were registered only when a user existed, so unregistering is skipped on the
        // early-return path to avoid unregistering receivers that were never registered.
        if (currentUser != null) {
            unregisterSubscribeReceiver();
            unregisterRecommendReceiver();
            unregisterNetworkReceiver();
        }

        super.onDestroy();
    }

    private void initViews() {
        this.soundIcon = (ImageView) findViewById(R.id.message_sound_icon);
        this.soundIcon.setSelected(DataPrefs.isSoundState());
        // After 120 ms the icon gets either the animated sound drawable, which is started, or the
        // stopped image, following the saved preference.
        this.soundIcon.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (DataPrefs.isSoundState()) {
                    soundIcon.setImageResource(R.drawable.sound_icon);
                    AnimationDrawable animDrawable = (AnimationDrawable) soundIcon.getDrawable();
                    if (animDrawable != null) {
                        animDrawable.start();
                    }
                } else {
                    soundIcon.setImageResource(R.drawable.sound_stop);
                }
            }
        }, 120);

        this.refreshIcon = (ImageView) findViewById(R.id.message_refresh_icon);
        // Auto refresh starts on; its animation is started 100 ms later, once the drawable has
        // been swapped in.
        this.refreshIcon.setSelected(true);
        this.refreshIcon.postDelayed(new Runnable() {

            @Override
            public void run() {
                refreshIcon.setImageResource(R.drawable.refresh_icon);
                AnimationDrawable animDrawable = (AnimationDrawable) refreshIcon.getDrawable();
                if (animDrawable != null) {
                    animDrawable.start();
                }
            }
        }, 100);

        this.warningLayout = (LinearLayout) findViewById(R.id.message_warning);
        this.warningLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent;
                // Above SDK 10 the wireless-settings action is used; older versions launch the
                // settings component by explicit class name.
                if (Build.VERSION.SDK_INT > 10) {
                    intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                } else {
                    intent = new Intent();
                    intent.setClassName("com.android.settings", "com.android.settings.WirelessSettings");
                }
                startActivity(intent);
            }
        });

        this.notificationLayout = (RelativeLayout) findViewById(R.id.message_notification_layout);
        this.notificationText = (TextView) findViewById(R.id.message_notification);
        this.notificationText.setOnClickListener(this);
        this.notificationText.setSelected(true);

        this.quickSearchLayout = (LinearLayout) findViewById(R.id.message_quick_search_layout);
        this.quickFromText = (TextView) findViewById(R.id.message_quick_search_from);
        this.quickToText = (TextView) findViewById(R.id.message_quick_search_to);
        this.quickConditionText = (TextView) findViewById(R.id.message_quick_search_condition);

        this.conditionLayout = (LinearLayout) findViewById(R.id.message_condition_layout);
        this.conditionText = (TextView) findViewById(R.id.message_condition);
        this.conditionTip = (TextView) findViewById(R.id.message_condition_tip);

        this.searchAdapter = new SearchAdapter2(this);
        // While present.getLastCondition() is non-null, tapping a key opens the cargo type picker
        // instead of searching by that key directly.
        this.searchAdapter.setOnKeyClickListener(new SearchAdapter2.OnKeyClickListener() {

            @Override
            public void onKeyClick(String key) {
                if (present.getLastCondition() != null) {
                    showGoodsTypeDialog();
                } else {
                    searchByKey(key);
                }
            }
        });
        // Tapping call asks the presenter for extra message info; the result comes back through
        // showExMsgInfo.
        this.searchAdapter.setOnCallClickListener(new SearchAdapter2.OnCallClickListener() {

            @Override
            public void onCallClick(SearchItem item) {
                present.getExMsgInfo(item);
            }
        });

        this.listView = (PullToRefreshListView) findViewById(R.id.message_search_list_view);
        this.listView.setAdapter(searchAdapter);
        // BOTH enables a pull from the top for refresh and a pull from the bottom for paging,
        // which the refresh listener separates by current mode.
        this.listView.setMode(Mode.BOTH);
        ILoadingLayout headerLabel = this.listView.getLoadingLayoutProxy(true, false);
        headerLabel.setPullLabel("下拉刷新");
        headerLabel.setRefreshingLabel("正在刷新...");
        headerLabel.setReleaseLabel("放开刷新");
        ILoadingLayout footerLabel = this.listView.getLoadingLayoutProxy(false, true);
        footerLabel.setPullLabel("上拉加载");
        footerLabel.setRefreshingLabel("正在载入...");
        footerLabel.setReleaseLabel("放开加载");
        this.listView.setOnRefreshListener(new OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull from the start refreshes. A pull from the end pages only while the
                // adapter has fewer than 6 items; at 6 or more the pull is completed at once
                // without a request, and paging is left to onScroll.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    present.searchRefresh();
                } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    if (searchAdapter.getCount() >= 6) {
                        refreshView.onRefreshComplete();
                        return;
                    }
                    present.searchMore();
                    // Paging is blocked until showItems, refreshItems or showError sets the flag
                    // again.
                    canLoadMore = false;
                }
            }
        });
        this.listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read from the parent's adapter instead of searchAdapter, so the
                // position is resolved by the adapter the ListView actually uses.
                SearchItem item = (SearchItem) parent.getAdapter().getItem(position);
                // Request code 200 makes onActivityResult open personal info when the detail
                // screen returns RESULT_OK.
                Router.create(MessageApi.class).exMsgInfo(item).startWithRequestCode(MessageActivity.this, 200);
                overridePendingTransition(R.anim.anim_custom_dialog_in, R.anim.anim_custom_dialog_out);

                // Only when the list is at the top with auto refresh on is the -1 marker set;
                // onResume later resets it to 0.
                if (firstVisibleItem == 0 && refreshIcon.isSelected()) {
                    firstVisibleItem = -1;
                }
            }
        });
        this.listView.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                MessageActivity.this.firstVisibleItem = firstVisibleItem;

                // While a last condition exists, the tip becomes a link that re-runs it through
                // onClick, and paging by scroll is off. Otherwise it counts rows above the view:
                // at position 5 it shows 4, and below 2 it is blank.
                if (present.getLastCondition() != null) {
                    conditionTip.setText("返回 ＞");
                    conditionTip.setOnClickListener(MessageActivity.this);
                } else {
                    conditionTip.setOnClickListener(null);
                    if (firstVisibleItem < 2) {
                        conditionTip.setText("");
                    } else {
                        conditionTip.setText("上方" + (firstVisibleItem - 1) + "条");
                    }
                    if (totalItemCount > 6) {
                        // Paging fires when the last row is visible and more than 6 rows exist;
                        // the flag is cleared before the request so repeated scroll events don't
                        // send duplicate requests.
                        if (firstVisibleItem + visibleItemCount == totalItemCount && canLoadMore) {
                            canLoadMore = false;
                            present.searchMore();
                        }
                    }
                }
            }
        });
        this.emptyTipLayout = (LinearLayout) findViewById(R.id.empty_tip);
        this.emptyTipContent = (TextView) this.emptyTipLayout.findViewById(R.id.empty_tip_content);

        this.subscribeUnreadCount = (TextView) findViewById(R.id.message_line_subscription_unread_count);
        this.modeText = (TextView) findViewById(R.id.message_nearby);
        this.nearbyUnreadCount = (TextView) findViewById(R.id.message_nearby_unread_count);
    }

    private boolean isFindCarMode() {
        // Every user type except 1 counts as find-car mode; this test also controls dialogs and
        // badges elsewhere.
        return currentUser.getUserType() != 1;
    }

    private String trimCityName(String s) {
        // Removes every "省" and "市" character anywhere in the string, not only at the end.
        return s.replace("省", "").replace("市", "");
    }

    // --------------------------//
    // on click //
    @Override
    public void onClick(View v) {
        // The condition tip gets this listener only from onScroll, and only while a last condition
        // exists.
        if (v.getId() == R.id.message_notification) {
            handleNotificationText();
        } else if (v.getId() == R.id.message_condition_tip) {
            SearchCondition c = present.getLastCondition();
            if (c != null) {
                // Re-runs the last condition without history; searchWithCondition also clears the
                // list and shows the waiting indicator.
                searchWithCondition(c, false);
            }
        }
    }

    private void handleNotificationText() {
        String text = notificationText.getText().toString();
        List<String> items = new ArrayList<String>();
        StringBuilder phoneBuilder = new StringBuilder();
        // Splits the text into tokens made of ASCII letters, digits and . : / -; any other
        // character ends a token, so Chinese text around a link or number acts as a separator.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9' ||
                    c == '.' || c == ':' || c == '/' || c == '-') {
                phoneBuilder.append(c);
            } else {
                if (phoneBuilder.length() == 0) {
                    continue;
                }

                String d = phoneBuilder.toString();
                // A token is checked as both a URL and a mobile number, so one token can add two
                // options.
                if (PhoneValidator.isUrl(d)) {
                    items.add("访问 : " + d);
                }
                if (PhoneValidator.isMobile(d)) {
                    items.add("拨打 : " + d);
                }

                // The buffer is emptied after each token so the next one starts fresh.
                phoneBuilder.delete(0, phoneBuilder.length());
            }
        }
        // The last token has no separator after it and is handled here; unlike the tokens inside
        // the loop, it is also accepted as a landline via isTelephone.
        if (phoneBuilder.length() > 0) {
            String d = phoneBuilder.toString();
            if (PhoneValidator.isUrl(d)) {
                items.add("访问 : " + d);
            }
            if (PhoneValidator.isMobile(d) || PhoneValidator.isTelephone(d)) {
                items.add("拨打 : " + d);
            }
            phoneBuilder.delete(0, phoneBuilder.length());
        }

        // substring(5) drops the "访问 : " / "拨打 : " prefix
        if (items.size() == 0) {
            return;
        } else if (items.size() == 1) {
            // One match is handled at once without a dialog; for example "拨打 : " plus a number
            // becomes just the number after substring(5).
            handleNotificationItem(items.get(0).substring(5));
            return;
        } else {
            String[] optionItems = new String[items.size()];
            items.toArray(optionItems);
            OptionDialog.create(this, "请选择", optionItems, 1)
                    .setListener(new OnOptionSelectedListener() {

                        @Override
                        public void onSelected(String option, int index) {
                            handleNotificationItem(option.substring(5));
                        }
                    }).show();
        }
    }

    private void handleNotificationItem(String item) {
        // URL is checked first, so a string that passes both tests is opened rather than dialed.
        if (PhoneValidator.isUrl(item)) {
            PhoneValidator.openUrl(this, item);
        } else if (PhoneValidator.isMobile(item) || PhoneValidator.isTelephone(item)) {
            PhoneValidator.dial(this, item);
        }
    }

    public void changeSoundState(View v) {
        // The new state is saved to DataPrefs right away, so the delayed setup in initViews uses
        // it on the next launch.
        soundIcon.setSelected(!soundIcon.isSelected());
        DataPrefs.setSoundState(soundIcon.isSelected());
        if (soundIcon.isSelected()) {
            soundIcon.setImageResource(R.drawable.sound_icon);
            AnimationDrawable animDrawable = (AnimationDrawable) soundIcon.getDrawable();
            if (animDrawable != null) {
                animDrawable.start();
            }
        } else {
            // When turning off, the stopped image is set only if a drawable is present to stop.
            AnimationDrawable animDrawable = (AnimationDrawable) soundIcon.getDrawable();
            if (animDrawable != null) {
                animDrawable.stop();
                soundIcon.setImageResource(R.drawable.sound_stop);
            }
        }
    }

    public void changeRefreshState(View v) {
        // Turning on restarts auto search and jumps to the top so new items are seen; turning off
        // stops the presenter's auto search.
        refreshIcon.setSelected(!refreshIcon.isSelected());
        if (refreshIcon.isSelected()) {
            refreshIcon.setImageResource(R.drawable.refresh_icon);
            AnimationDrawable animDrawable = (AnimationDrawable) refreshIcon.getDrawable();
            if (animDrawable != null) {
                animDrawable.start();
            }
            present.startAutoSearch();
            listView.getRefreshableView().setSelection(0);
        } else {
            AnimationDrawable animDrawable = (AnimationDrawable) refreshIcon.getDrawable();
            if (animDrawable != null) {
                animDrawable.stop();
                refreshIcon.setImageResource(R.drawable.refresh_icon_1);
            }
            present.stopAutoSearch();
        }
    }

    private void resumeAutoRefresh(boolean instantly) {
        // Does nothing when auto refresh is already on. Otherwise it turns the toggle on and
        // starts auto search at once, or after 1 second; callers pass false right after
        // present.search.
        if (!refreshIcon.isSelected()) {
            refreshIcon.setSelected(true);
            refreshIcon.setImageResource(R.drawable.refresh_icon);
            AnimationDrawable animDrawable = (AnimationDrawable) refreshIcon.getDrawable();
            if (animDrawable != null) {
                animDrawable.start();
            }
            if (instantly) {
                present.startAutoSearch();
            } else {
                listView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        present.startAutoSearch();
                    }
                }, 1000);
            }
        }
    }

    public void switchCity(View v) {
        SelectLocationDialog.stationBuilder(this)
                .setListener(new SelectLocationDialog.EmptyLocationSelectListener() {

                    @Override
                    public void onStationSelected(int siteId, String siteName) {
                        // A site id of 0 means nothing was picked and is ignored.
                        if (siteId != 0) {
                            // A site change resets to a plain mode 1 search: keyword filters and
                            // the list are cleared, the quick-from selection restarts at the new
                            // site, and the quick bar replaces the condition bar.
                            SearchCondition c = new SearchCondition();
                            c.searchMode = 1;
                            c.source = 0;
                            c.site = siteId;
                            c.key = "";
                            searchAdapter.setIncludeKeywords("");
                            searchAdapter.setExcludeKeywords("");
                            searchAdapter.clear();
                            // Calls the presenter directly instead of searchWithCondition, so the
                            // waiting indicator is not shown and the filters stay empty.
                            present.search(c, false);

                            resumeAutoRefresh(false);

                            setQuickFromSite(siteId);
                            quickSearchLayout.setVisibility(View.VISIBLE);
                            conditionLayout.setVisibility(View.GONE);
                        }
                    }
                }).build().show();
    }

    public void search(View v) {
        // Search mode 1 opens the fuzzy search at the presenter's last site and 2 opens the
        // accurate search; any other value does nothing. Both use request code 100, whose result
        // is run in onActivityResult.
        int searchMode = DataPrefs.getSearchMode();
        if (searchMode == 1) {
            Router.create(MessageApi.class).searchFuzzy(present.getLastSite()).startWithRequestCode(this, 100);
            return;
        } else if (searchMode == 2) {
            Router.create(MessageApi.class).searchAccurate().startWithRequestCode(this, 100);
            return;
        } else {
            return;
        }
    }

    public void subscribeLine(View v) {
        Router.create(MessageApi.class).subscribe().start(this);
        // Setting "0" also makes the subscribe receiver's next comparison start from 0.
        subscribeUnreadCount.setText("0");
        subscribeUnreadCount.setVisibility(View.GONE);
    }

    public void publish(View v) {
        // Users with newmsg 0 get a tip instead of the publish list.
        if (currentUser.newmsg == 0) {
            tip("发布失败", "您还没有发布的权限");
            return;
        }
        Router.create(MessageApi.class).publishList().start(this);
    }

    public void nearby(View v) {
        (isFindCarMode() ? Router.create(MessageApi.class).nearbySite()
                : Router.create(MessageApi.class).nearbyCar()).start(this);
        nearbyUnreadCount.setText("0");
        nearbyUnreadCount.setVisibility(View.GONE);
    }

    public void clickTools(View v) {
        // Request code 300: RESULT_OK reopens the main screen and finishes this one, while any
        // other result re-measures the list items.
        Router.create(ServiceApi.class).tools().startWithRequestCode(this, 300);
    }

    // -----------------------------//
    // quick search part //
    private void setQuickFromSite(int site) {
        // Resets the quick selection to the given site (type 1) with default labels for
        // destination and condition, and clears the condition dialog if it exists.
        quickCondition.clear();
        quickCondition.setType(1);
        quickCondition.setId(site);
        quickFromText.setText(quickCondition.getLabel());
        quickToText.setText("目的地");
        quickConditionText.setText("货物车辆");
        if (quickConditionDialog != null) {
            quickConditionDialog.resetData();
        }
        // A new from-dialog is built for the site each time, so it opens on the current site.
        quickFromDialog = new QuickFromDialog(MessageActivity.this, site);
        quickFromDialog.setListener(new QuickFromDialog.OnFromSelectListener() {
            @Override
            public void onSiteShift() {
                // switchCity ignores its View argument, so null is passed.
                switchCity(null);
            }

            @Override
            public void onSiteConfirmed(int site) {
                quickFromText.setText(MpcApi.getSiteIdName(site));
                // Picking a site keeps type 1 (mode 1 search); picking a location sets type 2,
                // which switches searchWithQuickCondition to mode 4.
                quickCondition.setId(site);
                quickCondition.setType(1);
                searchWithQuickCondition(false);
            }

            @Override
            public void onLocationConfirmed(int loc) {
                quickFromText.setText(MpcApi.getSiteLabel(loc));
                quickCondition.setId(loc);
                quickCondition.setType(2);
                searchWithQuickCondition(false);
            }
        });
    }

    public void selectQuickFrom(View v) {
        if (quickFromDialog != null) {
            quickFromDialog.show();
        }
    }

    public void selectQuickTo(View v) {
        if (quickToDialog == null) {
            quickToDialog = new QuickToDialog(MessageActivity.this);
            quickToDialog.setListener(new QuickToDialog.OnDestinationsListener() {

                @Override
                public void onDestinationsConfirmed(List<Integer> destinations) {
                    // Destinations go into the quick condition first, so the label and the search
                    // both use the new list.
                    quickCondition.setLocations(destinations);
                    quickToText.setText(quickCondition.getLocationNames());
                    searchWithQuickCondition(false);
                }
            });
        }
        quickToDialog.show();
    }

    public void selectQuickCondition(View v) {
        if (quickConditionDialog == null) {
            quickConditionDialog = new QuickConditionDialog(MessageActivity.this);
            quickConditionDialog.setOnConditionSelectListener(new QuickConditionDialog.OnConditionSelectListener() {

                @Override
                public void onConditionSelected(String condition) {
                    // Spaces and plus signs are stripped only for the label, and an empty result
                    // falls back to the default label; the key is stored unmodified.
                    String conditionText = condition.replace(" ", "").replace("+", "");
                    quickConditionText.setText("".equals(conditionText) ? "货物车辆" : conditionText);
                    quickCondition.setKey(condition);
                    searchWithQuickCondition(false);
                }
            });
        }
        quickConditionDialog.show();
    }

    private void searchWithQuickCondition(boolean history) {
        SearchCondition c = new SearchCondition();
        // Type 2 builds a mode 4 search from the location id to the destination ids with exactTo
        // 1. Otherwise a mode 1 search uses the site, with destinations passed as cityIds.
        if (quickCondition.getType() == 2) {
            c.searchMode = 4;
            c.source = 0;
            c.froms = quickCondition.getIdString();
            c.tos = quickCondition.getLocationIds();
            c.key = quickCondition.getKey();
            c.exactTo = 1;
        } else {
            c.searchMode = 1;
            c.source = 0;
            c.site = quickCondition.getId();
            c.cityIds = quickCondition.getLocationIds();
            c.key = quickCondition.getKey();
        }
        searchWithCondition(c, history);
    }

    // ---------------//
    // search part //
    @Override
    public void showEmpty() {
        // This callback re-issues the current quick-condition search without history.
        searchWithQuickCondition(false);
    }

    @Override
    public void showNewCount(int count) {

    }

    private void searchByKey(String key) {
        // While the quick bar is visible, the key goes into the quick condition and its label.
        // Otherwise it replaces the key on clone() of the presenter's current condition. Both
        // paths search with history true.
        if (quickSearchLayout.getVisibility() == View.VISIBLE) {
            quickCondition.setKey(key);
            quickConditionText.setText(key);
            searchWithQuickCondition(true);
        } else {
            SearchCondition c = present.getCondition().clone();
            c.key = key;
            searchWithCondition(c, true);
        }
    }

    private void showGoodsTypeDialog() {
        // When AppLike.isYdt is true, the last cargo option is highlighted and opens the goods
        // manager instead of searching; any other pick is recorded as recent goods and searched by
        // key.
        OptionDialog.create(this, "货物", CargoCatalog.getCargoTypes(), 2)
                .setHighlightLast(AppLike.isYdt())
                .setListener(new OnOptionSelectedListener() {

                    @Override
                    public void onSelected(String option, int index) {
                        if (AppLike.isYdt() && index == CargoCatalog.getCargoTypes().length - 1) {
                            Router.create(MessageApi.class).goodsManager().start(MessageActivity.this);
                        } else {
                            RecentPrefs.addRecentGoods(option);
                            searchByKey(option);
                        }
                    }
                }).show();
    }

    // --------------------------//
    // subscribe part //
    private void registerSubscribeReceiver() {
        // Listens for the subscription update action; the matching unregister runs in onDestroy
        // only when a user exists.
        IntentFilter filter = new IntentFilter("com.cyderia.message.service.subscribe_update");
        registerReceiver(subscribeUpdateReceiver, filter);
    }

    private void unregisterSubscribeReceiver() {
        unregisterReceiver(subscribeUpdateReceiver);
    }

    // --------------------------//
    // recommend part //
    private void registerRecommendReceiver() {
        IntentFilter filter = new IntentFilter("com.cyderia.message.service.recommend_update");
        registerReceiver(recommendUpdateReceiver, filter);
    }

    private void unregisterRecommendReceiver() {
        unregisterReceiver(recommendUpdateReceiver);
    }

    // ------------------------------//
    // sound part //
    private void playRingtone() {
        // Gated by the line-sound preference, not by soundIcon; this path serves subscription
        // updates. getRingtone can return null, hence the second check.
        if (DataPrefs.isLineSoundState()) {
            if (ringtone == null) {
                ringtone = RingtoneManager.getRingtone(this,
                        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            }
            if (ringtone != null) {
                ringtone.play();
            }
        }
    }

    @Override
    public void showItems(List<SearchItem> items) {
        // Replaces the list, returns to the top, refreshes the condition label and re-enables
        // paging.
        this.searchAdapter.setItems(items);
        this.listView.getRefreshableView().setSelection(0);
        updateConditionText();
        this.canLoadMore = true;
    }

    private void updateConditionText() {
        // Builds the label in the form [source][route] plus a condition part. For example, mode 2
        // with fromRadius 5 gives from-label(5)→to-label, then ", " and the cities and key.
        SearchCondition c = present.getCondition();
        StringBuilder logBuilder = new StringBuilder();
        String sourceText, conditionText;
        // Source 0 adds no tag, 1 adds the vehicle tag, and any other value adds the goods tag.
        if (c.source == 0) {
            sourceText = "";
        } else if (c.source == 1) {
            sourceText = "车源";
        } else {
            sourceText = "货源";
        }
        if (!"".equals(sourceText)) {
            logBuilder.append("[").append(sourceText).append("]");
        }

        if (c.searchMode == 1) {
            logBuilder.append("[").append(MpcApi.getSiteIdName(c.site));
            if (c.radius != 0) {
                logBuilder.append("(").append(c.radius).append(")");
            }
            logBuilder.append("]");
        } else if (c.searchMode == 2) {
            logBuilder.append(MpcApi.getSiteLabel(c.from));
            if (c.fromRadius != 0) {
                logBuilder.append("(").append(c.fromRadius).append(")");
            }
            logBuilder.append("→").append(MpcApi.getSiteLabel(c.to));
            if (c.toRadius != 0) {
                logBuilder.append("(").append(c.toRadius).append(")");
            }
        } else if (c.searchMode == 3) {
            // Mode 3 pairs froms[i] with tos[i] up to the shorter list; with 3 froms and 2 tos,
            // only 2 pairs are shown.
            int[] froms = MoneyFormatter.splitToInts(c.froms, " ");
            int[] tos = MoneyFormatter.splitToInts(c.tos, " ");
            int minLength = tos.length < froms.length ? tos.length : froms.length;
            for (int i = 0; i < minLength; i++) {
                logBuilder.append("[").append(MpcApi.getSiteLabel(froms[i])).append("→")
                        .append(MpcApi.getSiteLabel(tos[i])).append("]");
            }
        } else if (c.searchMode == 4) {
            logBuilder.append("[");
            int[] ids = MoneyFormatter.splitToInts(c.froms, " ");
            if (ids.length > 0) {
                for (int id : ids) {
                    logBuilder.append(MpcApi.getProvinceName(id)).append(" ");
                }
                // Drops the trailing space after the last province name; with no ids the brackets
                // stay empty.
                logBuilder.deleteCharAt(logBuilder.length() - 1);
            }
            logBuilder.append("] -> [");
            ids = MoneyFormatter.splitToInts(c.tos, " ");
            if (ids.length > 0) {
                for (int id : ids) {
                    logBuilder.append(MpcApi.getProvinceName(id)).append(" ");
                }
                logBuilder.deleteCharAt(logBuilder.length() - 1);
            }
            logBuilder.append("]");
        }

        StringBuilder condBuilder = new StringBuilder();
        // An empty cityIds splits to one empty string, whose parse fails and is skipped, so no
        // province is added.
        String[] ids = c.cityIds.split(" ");
        if (ids != null) {
            for (String id : ids) {
                try {
                    condBuilder.append(MpcApi.getProvinceName(Integer.parseInt(id))).append(" ");
                } catch (Exception e) {
                    // pass
                }
            }
        }
        if (!"".equals(c.city)) {
            condBuilder.append(c.city).append(" ");
        }
        condBuilder.append(c.key);
        // The comma is used only in mode 2 when there is condition text; every other case joins
        // with a space.
        if (c.searchMode == 2 && condBuilder.length() > 0) {
            logBuilder.append(", ");
        } else {
            logBuilder.append(" ");
        }
        conditionText = logBuilder.append(condBuilder.toString()).toString();
        this.conditionText.setText(conditionText);
    }

    @Override
    public void appendItems(List<SearchItem> items) {
        // New items go in at the top and the list stays there only while firstVisibleItem is 0.
        // The sound additionally needs auto refresh on and at least one item, so the -1
        // detail-page marker silences it.
        searchAdapter.insertItems(items, firstVisibleItem == 0);
        if (firstVisibleItem == 0) {
            listView.getRefreshableView().setSelection(0);
        }
        if (refreshIcon.isSelected() && items.size() > 0 && firstVisibleItem == 0) {
            playRingtoneIfEnabled();
        }
    }

    private void playRingtoneIfEnabled() {
        // Gated by soundIcon's selected state, unlike playRingtone, which uses the line-sound
        // preference.
        if (soundIcon.isSelected()) {
            if (ringtone == null) {
                ringtone = RingtoneManager.getRingtone(this,
                        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            }
            if (ringtone != null) {
                ringtone.play();
            }
        }
    }

    @Override
    public void refreshItems(List<SearchItem> items) {
        // A paging result with no items shows a toast instead of appending; paging is re-enabled
        // either way.
        if (items.size() == 0) {
            showToast("没有更多的数据了");
        } else {
            searchAdapter.appendItems(items);
        }
        canLoadMore = true;
    }

    @Override
    public void showError(int errorCode, String errorMsg) {
        // Codes -100 and -200 fail silently; every other code shows the message. Paging is
        // re-enabled in all cases so the next scroll can retry.
        if (errorCode != -100 && errorCode != -200) {
            showTip("搜索失败", errorMsg);
        }
        this.canLoadMore = true;
    }

    @Override
    public void setLoading(boolean fromNetworkError) {
        // Ends any pull animation. Then a network error shows its tip, an empty adapter shows the
        // no-match tip, and otherwise the tip is hidden; the waiting indicator from
        // searchWithCondition is closed last.
        listView.onRefreshComplete();
        if (fromNetworkError) {
            emptyTipContent.setText("网络错误，点击重新搜索");
            emptyTipLayout.setVisibility(View.VISIBLE);
        } else if (searchAdapter.getCount() == 0) {
            emptyTipContent.setText("没有匹配到信息");
            emptyTipLayout.setVisibility(View.VISIBLE);
        } else {
            emptyTipLayout.setVisibility(View.GONE);
        }
        hideWaiting();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                // Runs the condition returned in "search_data_field" when present; the bars switch
                // to the condition view even if no condition came back.
                SearchCondition c = (SearchCondition) data.getSerializableExtra("search_data_field");
                if (c != null) {
                    searchWithCondition(c, false);
                }
                quickSearchLayout.setVisibility(View.GONE);
                conditionLayout.setVisibility(View.VISIBLE);
            } else if (requestCode == 200) {
                Router.create(UserApi.class).personInfo().start(this);
            } else if (requestCode == 300) {
                Router.create(AppApi.class).openMain().start(this);
                finish();
            }
        } else {
            if (requestCode == 300) {
                // On a non-OK return from tools, item dimensions are re-read and the adapter
                // invalidated so the list redraws with them.
                searchAdapter.updateDimens();
                searchAdapter.notifyDataSetInvalidated();
            }
        }
    }

    private void searchWithCondition(SearchCondition c, boolean history) {
        // The search is sent first, then auto refresh restarts one second later if it was off.
        present.search(c, history);
        resumeAutoRefresh(false);
        StringBuilder logBuilder = new StringBuilder();
        // Builds the adapter's exclude keywords from province names of cityIds, the city, and
        // route parts for modes 2 and 4; ids that fail to parse are skipped.
        if (!"".equals(c.cityIds)) {
            String[] ids = c.cityIds.split(" ");
            if (ids != null) {
                for (String id : ids) {
                    try {
                        logBuilder.append(MpcApi.getProvinceName(Integer.parseInt(id))).append(" ");
                    } catch (Exception e) {
                        // pass
                    }
                }
            }
        }
        if (!"".equals(c.city)) {
            logBuilder.append(c.city).append(" ");
        }
        if (c.searchMode == 2) {
            // In mode 2 the destination province and its location names are added only when
            // exactTo is 0 and a destination is set.
            if (c.exactTo == 0 && c.to != 0) {
                logBuilder.append(MpcApi.getProvinceName(c.to)).append(" ");
                String[] locNames = loadLocationNames(c.to);
                if (locNames != null) {
                    for (String locName : locNames) {
                        logBuilder.append(locName).append(" ");
                    }
                }
            }
        } else if (c.searchMode == 4) {
            if (!"".equals(c.froms)) {
                int[] ids = MoneyFormatter.splitToInts(c.froms, " ");
                for (int id : ids) {
                    logBuilder.append(MpcApi.getProvinceName(id)).append(" ");
                }
            }
            if (!"".equals(c.tos)) {
                int[] ids = MoneyFormatter.splitToInts(c.tos, " ");
                for (int id : ids) {
                    logBuilder.append(MpcApi.getProvinceName(id)).append(" ");
                }
            }
        }
        // The key becomes the include keyword; the list is cleared and the waiting indicator stays
        // up until setLoading.
        searchAdapter.setExcludeKeywords(logBuilder.toString());
        searchAdapter.setIncludeKeywords(c.key);
        searchAdapter.clear();
        showWaiting();
    }

    private String[] loadLocationNames(int location) {
        // Reads the success and items fields of MpcApi.getLocName's result. It returns null when
        // the result is null, success is 0, or items can't be parsed, and the caller then adds
        // nothing.
        String result = MpcApi.getLocName(location);
        String[] locNames = null;
        if (result != null && NetUtils.getIntField(result, "success") != 0) {
            List<LocationItem> items = JSON.parseArray(NetUtils.getStringField(result, "items"), LocationItem.class);
            if (items != null) {
                locNames = new String[items.size()];
                for (int i = 0; i < items.size(); i++) {
                    locNames[i] = items.get(i).name;
                }
            }
        }
        return locNames;
    }

    // --------------------------//
    // dialog //
    private void showVehicleStatusDialog() {
        // Only find-car users are asked. Both preferences must agree, and the reminder time is
        // marked right after showing, whatever the user chooses.
        if (!isFindCarMode()) {
            return;
        }
        if (DataPrefs.shouldRemindSetCarState() && DataPrefs.isRemindSetCarState()) {
            TipDialog.create(this).setTitle("车辆状态")
                    .setContent("您今天还没有设置车辆空闲/满载状态，是否现在去设置？\n设置空闲可以让更多货站主动联系您\n设置满载可以减少无用电话")
                    .setContentGravity(Gravity.LEFT)
                    .setOkButton("去设置", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Router.create(MessageApi.class).settingCarState().start(MessageActivity.this);
                        }
                    }).setCancelButton("以后再说").show();

            DataPrefs.markRemindSetCarStateTime();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While a republish task runs, back opens a choice: keep publishing in the background
            // (task moved back) or stop (finish). The key is consumed either way.
            if (RePublishService.isRepublishing()) {
                TipDialog.create(this).setTitle("提示")
                        .setContent("后台还有重发任务，是否停止发布?")
                        .setOkButton("后台发布", new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                moveTaskToBack(false);
                            }
                        })
                        .setCancelButton("停止发布", new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        })
                        .show();
                flag = true;
            } else {
                // Exit needs two presses within 2000 ms. Presses at 0 and 1500 ms send the task to
                // the back and stop auto search. Presses at 0 and 2500 ms just restart the window
                // with another toast. The activity is not finished.
                if (lastBackPressTime == 0) {
                    lastBackPressTime = System.currentTimeMillis();
                    ToastUtils.show(this, "再次点击返回键退出", Toast.LENGTH_SHORT);
                } else {
                    if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
                        lastBackPressTime = System.currentTimeMillis();
                        ToastUtils.show(this, "再次点击返回键退出", Toast.LENGTH_SHORT);
                    } else {
                        moveTaskToBack(false);
                        present.stopAutoSearch();
                        flag = true;
                    }
                }
            }
        } else {
            // Keys other than back get the default handling.
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    private void adjustBrowseRecord() {
        // The browse-record adjustment is sent only when DataPrefs.checkAdjustDate allows it.
        if (DataPrefs.checkAdjustDate()) {
            present.adjustBrowseRecord(currentUser.userident);
        }
    }

    @Override
    public void showNotification(String message) {
        // The banner is shown only when saveNotificationIfChanged returns false and the message is
        // non-empty; otherwise it keeps its current visibility.
        if (!DataPrefs.saveNotificationIfChanged(message)) {
            if (!"".equals(message)) {
                this.notificationText.setText(message);
                this.notificationLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showLocalNotifications(List<LocalNotification> notifications) {
        // Null or empty lists are ignored; the dialog appears only when setLocalNotifications
        // returns false.
        if (notifications != null && notifications.size() != 0) {
            if (!DataPrefs.setLocalNotifications(notifications)) {
                new LocalNotificationDialog(this, notifications).show();
            }
        }
    }

    @Override
    public void showExMsgInfo(SearchItem item, ExMsgInfo exMsgInfo) {
        // One CallDialog is created and reused; each call loads the new item and info before
        // showing it.
        if (searchItemDialog == null) {
            searchItemDialog = new CallDialog(this);
            searchItemDialog.setOnOptionSelectedListener(new CallDialog.OnOptionSelectedListener() {

                @Override
                public void onOptionSelected(String number) {
                    PhoneValidator.dial(MessageActivity.this, number);
                }
            });
        }
        searchItemDialog.setData(item, exMsgInfo);
        searchItemDialog.show();
    }

    @Override
    public void showFailReason(String message) {
        final TipDialog dialog = TipDialog.create(this);
        dialog.setTitle("获取电话号码失败").setHtmlContent(message).setContentGravity(Gravity.LEFT);
        // The button is chosen by the first matching phrase in the order authenticate, upgrade,
        // contact agency; any other message gets a single acknowledge button. The agency branch
        // sets no cancel button.
        if (message.contains("去认证")) {
            dialog.setOkButton("去认证", new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Router.create(UserApi.class).authenticate().start(MessageActivity.this);
                    dialog.dismiss();
                }
            });
            dialog.setCancelButton("我知道了");
        } else if (message.contains("去升级")) {
            dialog.setOkButton("去升级", new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Router.create(UserApi.class).personInfo().start(MessageActivity.this);
                    dialog.dismiss();
                }
            });
            dialog.setCancelButton("我知道了");
        } else if (message.contains("联系所属管理单位")) {
            dialog.setOkButton("联系所属管理单位", new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Numbers are pulled from the agent contact text and offered as options under
                    // the agent info with line breaks removed; picking one dials it.
                    String[] phoneNumbers = NumberParser.extractNumbers(CurrentUser.getAgentContact());
                    OptionDialog.create(MessageActivity.this, CurrentUser.getAgentInfo().replace("\n", ""), phoneNumbers, 1)
                            .setListener(new OnOptionSelectedListener() {

                                @Override
                                public void onSelected(String option, int index) {
                                    PhoneValidator.dial(MessageActivity.this, option);
                                }
                            }).show();
                }
            });
        } else {
            dialog.setOkButton("我知道了");
        }
        dialog.show();
    }

    @Override
    public void showBindDialog() {
        TipDialog.create(this)
                .setTitle("绑定手机")
                .setContent("尊敬的用户您好：\n\t\t为保障您的账号安全和正常使用，依《网络安全法》相关要求，即日起会员账户需绑定手机。如您还未绑定，请尽快完成，感谢您的理解及支持！")
                .setContentGravity(Gravity.LEFT)
                .setCancelButton("取消")
                .setOkButton("去绑定", new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Router.create(UserApi.class).bindMobile().start(MessageActivity.this);
                    }
                })
                .show();
    }

    @Override
    public void showRenewPrice(final String renewInfo) {
        // renewInfo is passed unchanged to the renew route with the user's ident and name; the
        // prompt text uses currentUser.days.
        TipDialog.create(this)
                .setTitle("续费提醒")
                .setContent("您还有" + currentUser.days + "到期，是否要续费？")
                .setOkButton("立即续费", new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Router.create(MoneyApi.class)
                                .renew(currentUser.userident, currentUser.username, renewInfo).start(MessageActivity.this);
                    }
                })
                .setCancelButton("取消")
                .show();
    }

    // --------------------------//
    // network part //
    private void registerNetworkReceiver() {
        // Listens for the network action; networkReceiver reads connection state itself on each
        // broadcast.
        IntentFilter filter = new IntentFilter("com.soltevio.net.service.network");
        registerReceiver(networkReceiver, filter);
    }

    private void unregisterNetworkReceiver() {
        unregisterReceiver(networkReceiver);
    }

    // --------------------------//
    // complete profile tips //
    private void showCompleteProfileDialog() {
        // Type 1 users never see this prompt; others see it when not authenticated and
        // checkTipAuthen returns false.
        if (currentUser.getUserType() == 1) {
            return;
        }
        if (!currentUser.isAuth() && !DataPrefs.checkTipAuthen()) {

            TipDialog.create(this)
                    .setTitle("完善资料")
                    .setContent("尊敬的用户您好：\n\t\t请抽出一点时间来完善下您的车辆资料吧！完成后除了可以添加更多的智能配货线路，还可以在信息大厅查看更多的信息哦！")
                    .setContentGravity(Gravity.LEFT)
                    .setCancelButton("取消")
                    .setOkButton("去完善", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Router.create(UserApi.class).authenticate().start(MessageActivity.this);
                        }
                    }).show();
        }
    }

    // ----------------------------//
    // idle status part //
    private void checkUserStatusWhenIdle() {
        // Returning false removes the handler after its first idle run, so these checks happen
        // once per onCreate. The bind-mobile check always runs; the renewal check runs only when
        // 15 or fewer days remain.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {

            @Override
            public boolean queueIdle() {
                present.checkBindMobile(currentUser.userident);
                if (currentUser.days <= 15) {
                    present.checkCanRenew(currentUser.usersite);
                }
                return false;
            }
        });
    }
}
