/*
 * Hosts four main pages in a ViewPager with a matching TabLayout, and swaps the action-bar widgets
 * for whichever page is shown. The page index is the shared key: fragments, tabs, pager positions
 * and the menuItems lists all use 0 to 3 in the same order, and updateTabVisibility switches on
 * it. onCreate wires the views, pager, tabs and two broadcast receivers in a fixed order, and
 * onDestroy unregisters both receivers again. Events travel both ways as ItemState messages:
 * dispatchMessage pushes them to every fragment, while handleNotifyMessage reacts to numbered
 * messages by updating badges, the menu and sounds. Permission and activity results are forwarded
 * to all fragments.
 */
package com.cyderia.ydt.simple;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyderia.common.account.CurrentUser;
import com.cyderia.common.api.MessageApi;
import com.cyderia.common.api.UserApi;
import com.cyderia.common.guard.SessionManager;
import com.cyderia.common.guard.ShareFactory;
import com.cyderia.common.guard.ShareParams;
import com.cyderia.common.service.RePublishService;
import com.cyderia.common.tinker.AppLike;
import com.cyderia.common.ui.dialog.PopupMenu;
import com.cyderia.common.ui.dialog.PopupMenu.MenuItem;
import com.cyderia.common.ui.dialog.PopupMenu.OnMenuItemClickListener;
import com.cyderia.common.ui.dialog.QrCodePopup;
import com.cyderia.message.common.popup.CallDialog;
import com.cyderia.message.common.popup.InvitationDialog;
import com.cyderia.message.common.popup.InvitationMessageWindow;
import com.cyderia.message.simple.MessageFragment;
import com.cyderia.message.simple.NearbyFragment;
import com.cyderia.service.simple.ServiceFragment;
import com.cyderia.user.simple.MeFragment;
import com.cyderia.ydt.R;
import com.cyderia.ydt.simple.presenter.MainPresenter;
import com.cyderia.ydt.simple.view.MainView;
import com.soltevio.common.util.PhoneValidator;
import com.soltevio.common.util.ToastUtils;
import com.soltevio.common.ui.dialog.TipDialog;
import com.soltevio.common.ui.message.ItemState;
import com.soltevio.common.ui.mvp.UIActivity;
import com.soltevio.common.ui.mvp.UIFragment;
import com.soltevio.common.ui.view.TabLayout;
import com.soltevio.gxt.model.ExMsgInfo;
import com.soltevio.gxt.model.SearchItem;
import com.soltevio.gxt.model.User;
import com.soltevio.gxt.prefs.DataPrefs;
import com.soltevio.gxt.prefs.LocationPrefs;
import com.soltevio.map.LocationService;
import com.soltevio.net.service.NetworkService;
import com.soltevio.router.Router;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页构架
 */
public class MainActivity extends UIActivity<MainPresenter> implements MainView,
        TabLayout.TabItemSelectedListener {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private MainPagerAdapter pagerAdapter;

    /**
     * Hides the warning bar when NetworkService reports a connection and shows it otherwise, each
     * time the network broadcast arrives; it reads warningLayout, so it is registered only after
     * initWarningView has run.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean connected = NetworkService.isConnected();
            warningLayout.setVisibility(connected ? View.GONE : View.VISIBLE);
        }
    };

    /**
     * Time of the back press that last showed the exit hint; 0 means none yet. onKeyDown compares
     * against it for the two-second double press.
     */
    private long lastBackPressedTime = 0;

    private LinearLayout warningLayout;

    private LinearLayout subscriptionLayout;
    private LinearLayout publishLayout;
    private LinearLayout invitationLayout;
    private LinearLayout shareLayout;

    private TextView subscriptionUnreadText;
    private TextView invitationUnreadText;

    private ImageView menuButton;

    private TextView locationText;
    private TextView serviceMobileText;
    private ImageView qrCodeView;
    private ImageView shareButton;

    private PopupMenu menuPopup;

    /**
     * Slots 0 to 3 hold the message, nearby, service and me pages, filled by initFragments and
     * shared with the pager adapter, so slot i is both pager position i and tab i.
     */
    private UIFragment[] fragments = new UIFragment[4];
    /**
     * One menu list per page, indexed like fragments; clickMenu and updateTabVisibility look up
     * the current page's list, so it has to hold four entries.
     */
    private List<List<MenuItem>> menuItems = new ArrayList<List<MenuItem>>();

    private InvitationMessageWindow invitationPopup;
    private InvitationDialog publishPopup;

    private Ringtone ringtone;

    /**
     * Turns a popup menu tap into ItemState index 2, with the item position as offset and its new
     * checked state, and sends it to all four fragments.
     */
    private OnMenuItemClickListener menuListener = new OnMenuItemClickListener() {
        @Override
        public void onMenuItemClick(int position, boolean selected) {
            ItemState message = new ItemState(2);
            message.setOffset(position);
            message.setSelected(selected);
            dispatchMessage(message);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen from turning off while this window is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main);
        setActivityTitle(getString(R.string.app_name));
        setActivityLogo(AppLike.getLogo());
        // initWarningView has to run before registerNetworkReceiver, and initViews, which also
        // fills menuItems, before any tab or page change reaches updateTabVisibility.
        initWarningView();
        initFragments();
        initViewPager();
        initTabLayout();
        initViews();

        registerSubscribeReceiver();
        registerNetworkReceiver();

        // With no current user this clears the session and returns before any dialog is shown.
        showCarStatusDialog();

        // The version report is sent only for a logged-in user, keyed by its userident.
        if (CurrentUser.get() != null)
            present.reportVersion("17.5.66", CurrentUser.get().userident);
        LocationService.requestLocation(this);
    }

    @Override
    protected void onDestroy() {
        // Both receivers were registered in onCreate; unregistering them here keeps the pair
        // balanced, since unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        unregisterSubscribeReceiver();
        unregisterNetworkReceiver();
        super.onDestroy();
    }

    private void initWarningView() {
        warningLayout = (LinearLayout) findViewById(R.id.main_warning);
        warningLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                // 判断手机系统的版本 即API大于10 就是3.0或以上版本
                if (Build.VERSION.SDK_INT > 10) {
                    intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                } else {
                    intent = new Intent();
                    intent.setClassName("com.android.settings", "com.android.settings.WirelessSettings");
                }
                startActivity(intent);
            }
        });
    }

    private void initFragments() {
        fragments[0] = new MessageFragment();
        fragments[1] = new NearbyFragment();
        fragments[2] = new ServiceFragment();
        fragments[3] = new MeFragment();
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.main_pager);
        // A limit of 4, the page count, keeps every other page inside the retained range, so no
        // page's view is torn down while swiping.
        viewPager.setOffscreenPageLimit(fragments.length);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(),
                fragments);
        viewPager.setAdapter(pagerAdapter);
        // Swipes keep the tab bar in step. Tab taps arrive through onTabSelected, which moves the
        // pager and so also lands here when the page changes.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentItem(position);
                updateTabVisibility(position);
            }
        });
    }

    private void initTabLayout() {
        tabLayout = (TabLayout) findViewById(R.id.main_tab);
        // Tab ids 0 to 3 match the fragment slots, so a selected tab position is passed straight
        // to the pager.
        tabLayout.addTab(new TabLayout.TabItem(0, R.drawable.tab_message, "信息"));
        tabLayout.addTab(new TabLayout.TabItem(1, R.drawable.tab_nearby, "附近"));
        tabLayout.addTab(new TabLayout.TabItem(2, R.drawable.tab_service, "服务"));
        tabLayout.addTab(new TabLayout.TabItem(3, R.drawable.tab_me, "我的"));
        tabLayout.setOnTabItemSelectedListener(this);
    }

    private void initViews() {
        User u = CurrentUser.get();
        menuButton = (ImageView) findViewById(R.id.main_menu);
        subscriptionLayout = (LinearLayout) findViewById(R.id.main_subscription);
        subscriptionUnreadText = (TextView) findViewById(R.id.main_subscription_unread_count);
        publishLayout = (LinearLayout) findViewById(R.id.main_publish);
        invitationUnreadText = (TextView) findViewById(R.id.main_invitation_unread_count);
        invitationLayout = (LinearLayout) findViewById(R.id.main_invitation_layout);
        shareLayout = (LinearLayout) findViewById(R.id.main_share_layout);

        // Sets the starting state before any page change: a user of type 1, or no user at all,
        // sees the share entry and not invitations, and other types see the reverse;
        // updateTabVisibility applies the same rule on page 0.
        if (u == null || u.getUserType() == 1) {
            invitationLayout.setVisibility(View.GONE);
        } else {
            shareLayout.setVisibility(View.GONE);
        }

        locationText = (TextView) findViewById(R.id.main_current_location);
        serviceMobileText = (TextView) findViewById(R.id.main_service_mobile);
        serviceMobileText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneValidator.dial(MainActivity.this, "4000000000");
            }
        });
        qrCodeView = (ImageView) findViewById(R.id.main_qr_code);
        shareButton = (ImageView) findViewById(R.id.main_share);
        initMenuItems();
    }

    private void initMenuItems() {
        // Only page 0 has menu entries. Auto refresh, sound and show-province are checkable items,
        // seeded from stored prefs except auto refresh, which always starts checked; the rest
        // carry icons.
        List<MenuItem> items = new ArrayList<MenuItem>();
        items.add(new MenuItem("自动刷新", true));
        items.add(new MenuItem("声音", DataPrefs.isSoundState()));
        items.add(new MenuItem("字体", R.drawable.menu_font));
        items.add(new MenuItem("搜索历史", R.drawable.menu_search_history));
        items.add(new MenuItem("浏览记录", R.drawable.menu_browse_record));
        items.add(new MenuItem("切换格式", R.drawable.menu_shift));
        items.add(new MenuItem("显示省", DataPrefs.isShowProvince()));
        menuItems.add(items);

        // These three empty lists belong to pages 1 to 3, which makes updateTabVisibility hide the
        // menu button there.
        items = new ArrayList<MenuItem>();
        menuItems.add(items);

        items = new ArrayList<MenuItem>();
        menuItems.add(items);

        items = new ArrayList<MenuItem>();
        menuItems.add(items);
    }

    @Override
    public void onTabSelected(int position) {
        viewPager.setCurrentItem(position);
        updateTabVisibility(position);
    }

    /**
     * Works as a toggle. A popup that is showing is dismissed; otherwise it is created once,
     * reloaded with the current page's list, shown at the action bar layout, and ItemState index 1
     * is sent to every fragment.
     */
    public void clickMenu(View v) {
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
        } else {
            if (menuPopup == null) {
                menuPopup = new PopupMenu(this);
                menuPopup.setMenuItemListener(menuListener);
            }
            menuPopup.update(menuItems.get(viewPager.getCurrentItem()));
            menuPopup.showAt(findViewById(R.id.action_bar_layout));
            dispatchMessage(new ItemState(1));
        }
    }

    /**
     * The menu button appears only when the page has menu entries. For example, position 0 has
     * seven items, so the button is visible, while position 2 has none, so it is hidden. Each case
     * then sets every header widget explicitly, so no visibility carries over from the previous
     * page.
     */
    private void updateTabVisibility(int position) {
        menuButton.setVisibility(menuItems.get(position).size() == 0 ? View.GONE
                : View.VISIBLE);

        switch (position) {
            case 0:
                subscriptionLayout.setVisibility(View.VISIBLE);
                publishLayout.setVisibility(View.VISIBLE);

                invitationLayout.setVisibility(View.VISIBLE);
                User u = CurrentUser.get();
                // Users of a type other than 1 get the invitation entry; type 1 or no user get the
                // share entry instead.
                if (u != null && u.getUserType() != 1) {
                    invitationLayout.setVisibility(View.VISIBLE);
                    shareLayout.setVisibility(View.GONE);
                } else {
                    invitationLayout.setVisibility(View.GONE);
                    shareLayout.setVisibility(View.VISIBLE);
                }

                locationText.setVisibility(View.GONE);
                serviceMobileText.setVisibility(View.GONE);
                qrCodeView.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);
                break;
            case 1:
                subscriptionLayout.setVisibility(View.GONE);
                publishLayout.setVisibility(View.GONE);
                invitationLayout.setVisibility(View.GONE);
                shareLayout.setVisibility(View.GONE);

                locationText.setVisibility(View.VISIBLE);
                // The location name is read from prefs every time this page is selected, so it
                // shows the latest stored value.
                locationText.setText("当前位置："
                        + LocationPrefs.getLocationName());
                serviceMobileText.setVisibility(View.GONE);
                qrCodeView.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);
                break;
            case 2:
                subscriptionLayout.setVisibility(View.GONE);
                publishLayout.setVisibility(View.GONE);
                invitationLayout.setVisibility(View.GONE);
                shareLayout.setVisibility(View.GONE);
                locationText.setVisibility(View.GONE);
                serviceMobileText.setVisibility(View.VISIBLE);
                qrCodeView.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);
                break;
            case 3:
                subscriptionLayout.setVisibility(View.GONE);
                publishLayout.setVisibility(View.GONE);
                invitationLayout.setVisibility(View.GONE);
                shareLayout.setVisibility(View.GONE);
                locationText.setVisibility(View.GONE);
                serviceMobileText.setVisibility(View.GONE);
                // The QR code and share icons appear on the me page only when AppLike.isYdt()
                // returns true.
                qrCodeView.setVisibility(AppLike.isYdt() ? View.VISIBLE : View.GONE);
                shareButton.setVisibility(AppLike.isYdt() ? View.VISIBLE : View.GONE);
                break;
        }
    }

    public void goSubscribe(View v) {

        // Opening the subscription screen resets the badge text to "0", which subscribeReceiver
        // later parses as the previous count.
        Router.create(MessageApi.class).subscribe().start(this);
        subscriptionUnreadText.setText("0");
        subscriptionUnreadText.setVisibility(View.GONE);

    }

    private void registerSubscribeReceiver() {
        // Listens for subscription update broadcasts; the new count arrives in the
        // update_count_field extra.
        IntentFilter filter = new IntentFilter(
                "com.cyderia.message.service.subscribe_update");

        registerReceiver(subscribeReceiver, filter);
    }

    private void unregisterSubscribeReceiver() {
        unregisterReceiver(subscribeReceiver);
    }

    public void goPublish(View v) {
        // Publishing needs a current user whose newmsg is non-zero; otherwise a dialog explains
        // why, and its text and button depend on the user type.
        User u = CurrentUser.get();
        if (u == null) {
            SessionManager.clearSession(this);
            return;
        }

        if (u.newmsg == 0) {
            StringBuilder msg = new StringBuilder();

            if (u.getUserType() != 1) {
                msg.append("您还没有发布的权限")
                        .append("\n货站用户才能发布货源信息")
                        .append("\n" + CurrentUser.getAgentInfo() + CurrentUser.getAgentContact())
                        .append("\n总部电话：0000-00000000");
            } else {
                msg.append("您还没有发布的权限").append("\n请先认证，认证后才能发布货源信息\n")
                        .append("\n" + CurrentUser.getAgentInfo() + CurrentUser.getAgentContact())
                        .append("\n总部电话：0000-00000000");
            }


            // Removes "&nbsp;" entities that may come with the agent info text.
            String failMsg = msg.toString().replaceAll("&nbsp;", "");
            TipDialog dialog = TipDialog.create(this).setTitle("发布失败")
                    .setContentGravity(Gravity.LEFT).setContent(failMsg);

            // Users of a type other than 1 only get an acknowledgement button; type 1 users get a
            // button that routes to authentication.
            if (u.getUserType() != 1) {
                dialog.setOkButton("我知道了");
            } else {
                dialog.setOkButton("去认证", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Router.create(UserApi.class).authenticate().start(MainActivity.this);
                    }
                });
            }
            dialog.show();
        } else {
            Router.create(MessageApi.class).publishList().start(this);
        }
    }

    public void clickQrCode(View v) {
        QrCodePopup popup = new QrCodePopup(this);
        popup.setQrImage("http://" + System.getProperty("cyderia.server", "app.example") + "/download/share/qrcode.png");
        popup.showAt(findViewById(R.id.main_layout));
    }

    public void clickShare(View v) {
        // Shares an invite naming the current user, with the user name as both text and extra, and
        // shares nothing when no user is logged in. The sharer is registered with this activity
        // just for the share call and unregistered right after it returns.
        ShareFactory.Sharer sharer = ShareFactory.create();
        sharer.register(this);

        User u = CurrentUser.get();
        if (u != null) {
            sharer.share(ShareParams
                    .builder(4)
                    .setTitle(u.username + "邀您使用一点通")
                    .setDescription(u.username + "邀您使用一点通")
                    .setThumbnail(
                            BitmapFactory.decodeResource(getResources(),
                                    R.drawable.mini_program))
                    .setExtra(u.username).build());

            sharer.unregister();
        }
    }

    public void clickInvitation(View v) {
        // The popup and its two listeners are created on first use and reused afterwards.
        if (invitationPopup == null) {
            invitationPopup = new InvitationMessageWindow(this);
            invitationPopup
                    .setSelectListener(new InvitationMessageWindow.ItemSelectListener() {
                        @Override
                        public void onItemSelected(SearchItem item) {
                            // Request code 200 marks this launch; its result comes back through
                            // onActivityResult, which hands it to every fragment.
                            Router.create(MessageApi.class).exMsgInfo(item)
                                    .startWithRequestCode(MainActivity.this, 200);
                            overridePendingTransition(R.anim.anim_custom_dialog_in,
                                    R.anim.anim_custom_dialog_out);
                        }
                    });

            invitationPopup.setResultListener(new InvitationMessageWindow.ResultListener() {
                @Override
                public void onResult(final SearchItem item, ExMsgInfo info) {
                    showSearchItemDialog(item, info);
                }
            });
        }
        invitationPopup.show(findViewById(android.R.id.content));
        // Opening the popup clears the invitation badge, and the index 400 handler counts up from
        // that value.
        invitationUnreadText.setText("0");
        invitationUnreadText.setVisibility(View.GONE);
    }

    private void showSearchItemDialog(final SearchItem item, ExMsgInfo exMsgInfo) {
        // Dialing a chosen number also reports the item id and that number to the presenter as
        // visited.
        final CallDialog dialog = new CallDialog(this);
        dialog.setOnOptionSelectedListener(new CallDialog.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(String mobile) {
                PhoneValidator.dial(MainActivity.this, mobile);
                present.uploadVisited(item.id, mobile);
            }
        });
        dialog.setData(item, exMsgInfo);
        dialog.show();
    }

    private void playRingtone() {
        // Looked up once and cached. If no ringtone comes back, the field stays null, so playback
        // is skipped and the lookup is tried again on the next call.
        if (ringtone == null) {
            Uri notification = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            ringtone = RingtoneManager.getRingtone(MainActivity.this,
                    notification);
        }

        if (ringtone != null) {
            ringtone.play();
        }
    }

    private void showCarStatusDialog() {
        // Reminds users of a type other than 1 to set their vehicle state. Type 1 returns early,
        // and both DataPrefs checks must pass before the dialog appears.
        User u = CurrentUser.get();
        if (u == null) {
            SessionManager.clearSession(this);
            return;
        }

        if (u.getUserType() == 1) {
            return;
        }

        if (!DataPrefs.shouldRemindSetCarState()) {
            return;
        }

        if (!DataPrefs.isRemindSetCarState()) {
            return;
        }

        TipDialog
                .create(this)
                .setTitle("车辆状态")
                .setContent(
                        "您今天还没有设置车辆空闲/满载状态，是否现在去设置？"
                                + "\n设置空闲可以让更多货站主动联系您"
                                + "\n设置满载可以减少无用电话")
                .setContentGravity(Gravity.LEFT)
                .setOkButton("去设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Router.create(MessageApi.class).settingCarState().start(MainActivity.this);
                    }
                }).setCancelButton("以后再说").show();

        // Recorded right after the dialog is shown, so the reminder time is stored whichever
        // button the user picks later.
        DataPrefs.markRemindSetCarStateTime();
    }

    private void dispatchMessage(ItemState message) {
        // Sends the message to all four fragments in slot order, so every slot has to be filled by
        // initFragments first.
        for (UIFragment fragment : fragments) {
            fragment.handleNotifyMessage(message);
        }
    }

    @Override
    public void handleNotifyMessage(ItemState message) {
        // Index 100 plays the notification sound, 200 unchecks the first page-0 menu item only
        // while page 0 is showing, 300 moves the pager, and 400 adds new invitations to the badge.
        switch (message.getIndex()) {
            case 100:
                playRingtone();
                break;
            case 200:
                if (viewPager.getCurrentItem() == 0) {
                    menuItems.get(0).get(0).setChecked(false);
                }
                break;
            case 300:
                viewPager.setCurrentItem(4);
                break;
            case 400:
                // offset carries the number of new invitations
                int msgCount = message.getOffset();
                // A parse failure leaves only the new count. For example, a badge showing 3 with
                // an offset of 2 then shows 5, and non-numeric badge text would give 2. Unlike the
                // subscription badge, this total is not capped at 99.
                if (msgCount != 0) {
                    try {
                        msgCount += Integer.parseInt(invitationUnreadText.getText().toString());
                    } catch (Exception e) {
                    }

                    invitationUnreadText.setText(String.valueOf(msgCount));
                    invitationUnreadText.setVisibility(View.VISIBLE);

                    if (invitationPopup != null)
                        invitationPopup.update();

                    // When recommendation popups are enabled, one InvitationDialog is created on
                    // first use, then refreshed and shown for each batch.
                    if (DataPrefs.isPopupRecommend()) {
                        if (publishPopup == null) {
                            publishPopup = new InvitationDialog(this);
                            publishPopup.setListener(new InvitationDialog.InvitationResultListener() {
                                @Override
                                public void onResult(SearchItem item, ExMsgInfo info) {
                                    showSearchItemDialog(item, info);
                                }
                            });
                        }
                        publishPopup.refreshItems();
                        publishPopup.show();
                    }
                }
                break;
        }
    }

    /**
     * Shows the subscription unread count, capped at 99, and plays the notification sound when the
     * shown value changes and DataPrefs.isLineSoundState() is true. A zero count hides the badge
     * and leaves its text as it was.
     */
    private BroadcastReceiver subscribeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int unreadCount = intent.getIntExtra("update_count_field", 0);
            if (unreadCount == 0) {
                subscriptionUnreadText.setVisibility(View.GONE);
                return;
            }

            int oldUnreadCount = 0;
            try {
                oldUnreadCount = Integer.parseInt(subscriptionUnreadText.getText()
                        .toString());
            } catch (Exception e) {

            }

            // For example, an old badge of 99 and a new count of 150 gives 99 after the cap, equal
            // to the old value, so no sound plays; an old 5 and a new 7 shows 7 and may ring.
            unreadCount = unreadCount > 99 ? 99 : unreadCount;
            subscriptionUnreadText.setVisibility(View.VISIBLE);
            subscriptionUnreadText.setText(String.valueOf(unreadCount));

            if (oldUnreadCount != unreadCount) {
                if (DataPrefs.isLineSoundState()) {
                    playRingtone();
                }
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (RePublishService.isRepublishing()) {
                TipDialog
                        .create(this)
                        .setTitle("提示")
                        .setContent("后台还有重发任务，是否停止发布?")
                        .setOkButton("后台发布", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                moveTaskToBack(false);
                            }
                        })
                        .setCancelButton("停止发布", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        }).show();

            } else {
                if (lastBackPressedTime == 0) {
                    lastBackPressedTime = System.currentTimeMillis();
                    ToastUtils.show(this, "再次点击返回键退出", Toast.LENGTH_SHORT);
                    ret = false;
                } else {
                    long diff = System.currentTimeMillis() - lastBackPressedTime;

                    if (diff > 2000L) {
                        lastBackPressedTime = System.currentTimeMillis();
                        ToastUtils.show(this, "再次点击返回键退出", Toast.LENGTH_SHORT);
                        ret = false;
                    } else {
                        moveTaskToBack(false);
                        dispatchMessage(new ItemState(3));
                    }
                }
            }
        } else {
            // Every other key gets the default handling.
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Every permission result is forwarded to all four fragments, whichever one made the
        // request.
        for (UIFragment f : fragments) {
            f.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results such as the one for the request code 200 detail screen are handed to all four
        // fragments.
        for (UIFragment f : fragments) {
            f.onFragmentResult(requestCode, resultCode, data);
        }
    }

    private void registerNetworkReceiver() {
        // networkReceiver re-reads NetworkService on each broadcast with this action.
        IntentFilter filter = new IntentFilter("com.soltevio.net.service.network");
        registerReceiver(networkReceiver, filter);
    }

    private void unregisterNetworkReceiver() {
        unregisterReceiver(networkReceiver);
    }

    /**
     * Serves the activity's fragment array by position; the constructor keeps the same array
     * reference, so getItem returns exactly the fragments stored in the activity's slots.
     */
    public static class MainPagerAdapter extends FragmentPagerAdapter {
        private Fragment[] fragments;

        public MainPagerAdapter(FragmentManager fm,
                                Fragment[] fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }
    }
}
