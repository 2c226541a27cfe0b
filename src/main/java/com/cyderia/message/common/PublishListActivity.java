/*
 * Lists the current user's publish history and lets them post new car or goods listings, edit,
 * delete, mark done, republish in bulk, share a listing to WeChat, or look for matching cars. The
 * presenter (`present`) supplies the history and mobile numbers and does the state changes, then
 * reports back through the PublishEditView callbacks. onCreate sets up the views and a 5-second
 * refresh loop only when a user is logged in, and onResume reloads `historyList` from the
 * presenter each time. `historyList` is the single list shared with PublishAdapter, so each change
 * to it is followed by an adapter notify call.
 */
package com.cyderia.message.common;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyderia.common.account.CurrentUser;
import com.cyderia.common.api.MessageApi;
import com.cyderia.common.api.ServiceApi;
import com.cyderia.common.guard.SessionManager;
import com.cyderia.common.service.RePublishService;
import com.cyderia.common.guard.ShareFactory;
import com.cyderia.common.guard.ShareParams;
import com.cyderia.common.tinker.AppLike;
import com.cyderia.common.ui.dialog.OptionDialog;
import com.cyderia.message.common.adapter.PublishAdapter;
import com.cyderia.message.common.adapter.MobileAdapter;
import com.cyderia.message.common.mvp.PublishEditView;
import com.cyderia.message.common.presenter.PublishListPresenter;
import com.cyderia.message.res.MessageDrawables;
import com.cyderia.message.res.MessageLayoutIds;
import com.cyderia.message.res.MessageViewIds;
import com.cyderia.region.MpcApi;
import com.soltevio.router.Router;
import com.soltevio.common.util.DateUtil;
import com.soltevio.common.util.MoneyFormatter;
import com.soltevio.common.ui.dialog.TipDialog;
import com.soltevio.common.ui.mvp.UIActivity;
import com.soltevio.dao.model.PublishHistory;
import com.soltevio.gxt.model.PublishData;
import com.soltevio.gxt.model.User;
import com.soltevio.gxt.prefs.UserPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PublishListActivity extends UIActivity<PublishListPresenter>  implements PublishEditView{

    private LinearLayout carLayout;
    private LinearLayout goodsLayout;
    private LinearLayout mtGoodsLayout;
    private ListView listView;
    private LinearLayout operationLayout;
    private LinearLayout mobileLayout;
    private GridView mobileGrid;
    private LinearLayout emptyTipLayout;
    private TextView emptyTipContent;

    private User user;
    private PublishAdapter adapter;

    /**
     * The adapter gets this same list instance, so it must only be cleared and refilled in place,
     * never reassigned.
     */
    private List<PublishHistory> historyList = new ArrayList<>();

    /**
     * Created on the first share, registered against this activity, and unregistered in onDestroy.
     */
    private ShareFactory.Sharer shareManager;

    /**
     * Runs refreshRunnable on the main thread; its callbacks are removed in onDestroy so the loop
     * stops with the activity.
     */
    private Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MessageLayoutIds.activity_publish_list);

        user = CurrentUser.get();
        // With no logged-in user the session is cleared, and neither the views nor the refresh
        // loop are set up.
        if(user == null) {
            SessionManager.clearSession(this);
        } else {
            initViews();

            handler.postDelayed(refreshRunnable, 5000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        loadHistory();
        // The empty tip shows only when the reloaded list has no entries, and deleteHistory
        // repeats this check after each removal.
        if(historyList.size() > 0) {
            emptyTipLayout.setVisibility(View.GONE);
        } else {
            emptyTipLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        carLayout = (LinearLayout) findViewById(MessageViewIds.publish_list_car);
        goodsLayout = (LinearLayout) findViewById(MessageViewIds.publish_list_goods);
        mtGoodsLayout = (LinearLayout) findViewById(MessageViewIds.publish_list_mt_goods);
        listView = (ListView) findViewById(MessageViewIds.publish_list_list);
        operationLayout = (LinearLayout) findViewById(MessageViewIds.publish_list_operation_layout);
        mobileLayout = (LinearLayout) findViewById(MessageViewIds.publish_list_mobile_layout);
        mobileGrid = (GridView) findViewById(MessageViewIds.publish_list_mobile);


        emptyTipLayout = (LinearLayout) findViewById(MessageViewIds.empty_tip);
        emptyTipContent = (TextView) findViewById(MessageViewIds.empty_tip_content);
        emptyTipContent.setText("您还没有发布任何信息");

        // A user with newmsgfreight of 0 never sees the goods entry, and publishGoods and
        // publishMTGoods refuse it as well.
        if(user.newmsgfreight == 0) {
            goodsLayout.setVisibility(View.GONE);
        }

        // Exactly one of the car entry and the simple-goods entry is visible, chosen by the app
        // kind.
        if(AppLike.getKind() == 9) {
            carLayout.setVisibility(View.GONE);
            mtGoodsLayout.setVisibility(View.VISIBLE);
        } else {
            carLayout.setVisibility(View.VISIBLE);
            mtGoodsLayout.setVisibility(View.GONE);
        }

        adapter = new PublishAdapter(this, historyList);
        adapter.setOnOperationListener(actionListener);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode a tap only flips the row's checked flag, which the bulk delete and
                // bulk republish actions read.
                if (adapter.isEditMode()) {

                    historyList.get(position).setChecked(!historyList.get(position).isChecked());
                    adapter.notifyDataSetChanged();
                } else {

                    // Outside edit mode at most one row is selected: tapping the selected row
                    // clears it, and tapping another row selects it and clears every other row.
                    for(int i = 0 ; i < historyList.size() ; i++) {
                        PublishHistory history = historyList.get(i);

                        if(position == i) {
                            history.setSelected(!history.isSelected());
                        } else {
                            history.setSelected(false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // The visited screen opens only for a listing whose time falls on today's
                    // date; older rows are just toggled.
                    if(DateUtil.isSameDay(historyList.get(position).getFormatData().timeMillis, System.currentTimeMillis())) {
                        Router.create(MessageApi.class).publishVisited(historyList.get(position)).start(PublishListActivity.this);
                    }
                }
            }
        });

        MobileAdapter mobileAdapter = new MobileAdapter(this, present.getMobiles(this.user));
        mobileAdapter.setOnSelectionChangeListener(new MobileAdapter.OnSelectionChangeListener() {
            @Override
            public void onSelectionChanged(String number) {
                // The chosen number is saved as the preferred mobile in UserPrefs; this screen
                // does not read it back.
                UserPrefs.setOftenUseMobile(number);
            }
        });
        mobileGrid.setAdapter(mobileAdapter);
    }

    /**
     * Replaces the list contents with the presenter's current history for the user and redraws;
     * onResume calls it each time the screen returns.
     */
    private void loadHistory() {
        historyList.clear();
        historyList.addAll(present.getPublishHistoryList(user));
        adapter.notifyDataSetChanged();
    }
    /**
     * 发布车源
     */
    public void publishCar(View v) {
        // Type 1 is the car listing and publishGoods passes 2; the mode passed to publish is 1
        // here, while onRedo uses 2.
        publish(1);
    }

    /**
     * 发布货源
     */
    public void publishGoods(View v) {
        if(user.newmsgfreight == 0) {
            showTip("发布失败", "您没有发布货源的权限");
        } else {
            publish(2);
        }
    }

    /**
     * 发布货源（简易版）
     */
    public void publishMTGoods(View v) {
        if(user.newmsgfreight == 0) {
            showTip("发布失败", "您没有发布货源的权限");
        } else {
            // The simple goods form is opened with mode 1 and no existing history, the same
            // pattern publish uses.
            Router.create(MessageApi.class)
                    .publishMt(1, null)
                    .start(this);
        }
    }

    private void publish(int type) {
        Router.create(MessageApi.class)
                .publish(type, 1, null)
                .start(this);
    }

    /**
     * Toggles edit mode. Entering it shows the delete and republish bar and hides the mobile grid,
     * and leaving it deselects everything and restores the grid. The bulk actions call it at their
     * end to leave edit mode.
     */
    public void publishManager(View view) {
        adapter.setEditMode(!adapter.isEditMode());
        if(adapter.isEditMode()) {
            adapter.resetSelected();

            operationLayout.setVisibility(View.VISIBLE);
            mobileLayout.setVisibility(View.GONE);
        } else {
            adapter.deselectAll();

            operationLayout.setVisibility(View.GONE);
            mobileLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 全选或反选
     */
    public void selectAll(View view) {
        // When every row is already checked this unchecks them all, and otherwise it checks all of
        // them.
        if(adapter.isAllChecked()) {
            adapter.deselectAll();
        } else {
            adapter.selectAll();
        }
    }

    /**
     * 批量删除
     */
    public void deleteSelected(View view) {
        // Iterates over a copy because onMsgStateChanged and the failure dialog call
        // deleteHistory, which removes entries from historyList; removing from the list being
        // looped over would break the iteration.
        List<PublishHistory> list = new ArrayList<>();
        list.addAll(historyList);
        for(final PublishHistory history : list) {
            if(history.isChecked()) {
                // State 2 is sent with the label "删除", the same call the single-row delete makes.
                present.changeMsgState(history, 2, "删除");
            }
        }

        publishManager(view);
    }

    /**
     * 批量发布
     */
    public void rePublishSelected(View view) {
        // `i` counts only checked rows. Each republish is posted 100 ms after the previous one, so
        // three checked rows run at 0, 100 and 200 ms.
        int i = 0;
        for(final PublishHistory history : historyList) {
            if(history.isChecked()) {
                final int delay = 100 * i;
                // Each Runnable holds its own history reference, so leaving edit mode right
                // afterwards does not change which entries get republished.
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        present.rePublish(history);
                    }
                }, delay);
                i++;
            }
        }

        publishManager(view);
    }

    /**
     * Receives the per-row buttons from PublishAdapter and turns them into navigation, presenter
     * calls, or a share.
     */
    private PublishAdapter.OnOperationListener actionListener = new PublishAdapter.OnOperationListener() {

        @Override
        public void onRedo(PublishHistory history) {
            PublishData data = history.getFormatData();

            // Simple listings reopen the simple goods form and others reopen the full form with
            // their stored type. Both use mode 2 and pass the history so its data can be reused.
            if(data.isSimple) {
                Router.create(MessageApi.class).publishMt(2, history).start(PublishListActivity.this);
            } else {
                Router.create(MessageApi.class).publish(data.type, 2, history).start(PublishListActivity.this);
            }
        }

        @Override
        public void onDone(PublishHistory history) {
            // State 1 is sent with the label "成交". On success onMsgStateChanged only redraws the
            // rows.
            present.changeMsgState(history, 1, "成交");
        }

        @Override
        public void onDelete(PublishHistory history) {

            present.changeMsgState(history, 2, "删除");
        }

        @Override
        public void onShare(final PublishHistory history) {

            // Reloads the user if the field is empty and gives up silently if there is still no
            // user, because the share link needs the user's name and id.
            if (user == null) {
                user = CurrentUser.get();
            }

            if (user == null) {
                return;
            }

            if (shareManager == null) {
                shareManager = ShareFactory.create();
                shareManager.register(PublishListActivity.this);
            }

            final String [] arr = new String [] {
                    "微信好友", "微信朋友圈"
            };
            OptionDialog.create(PublishListActivity.this, "分享", arr, 1)
                    .setListener(new OptionDialog.OnOptionSelectedListener() {
                        @Override
                        public void onSelected(String name, int position) {
                            // Option 0, WeChat friend, maps to share type 0, and option 1,
                            // moments, maps to 1. The type is passed as the extra so the sharer
                            // can pick the target.
                            int type = position == 0 ? 0 : 1;
                            PublishData data = history.getFormatData();

                            String from = MpcApi.getSiteLabel(data.from);
                            StringBuilder to = new StringBuilder();
                            // The title is built as the origin label, an arrow, and then each
                            // destination label followed by a space. The moments option also
                            // appends a sample-listing suffix.
                            int [] arr = data.formatTo();
                            for(int i : arr) {
                                to.append(MpcApi.getSiteLabel(i)).append(" ");
                            }

                            String title = from + " → " + to.toString();
                            if(position != 0) {
                                title += "（示例物流货运信息）";
                            }
                            String head = AppLike.isYdt() ? user.userident : String.valueOf(user.userid);
                            // Full-width commas become ASCII commas first, so the patterns below
                            // match text typed with either kind; the remark "货到就卸,不压车" relies on
                            // this.
                            String content = data.content.replaceAll("，", ",");

                            StringBuilder detail = new StringBuilder();
                            // Takes the first quantity with its unit, for example "12.5-15吨" from
                            // "装12.5-15吨钢材", and puts it at the front of the requirements text.
                            Pattern pattern = Pattern.compile("\\d+(\\.\\d+)?(-\\d+(\\.\\d+)?)?(吨|方|件|车|张|台|公斤|节|个)");
                            Matcher matcher = pattern.matcher(content);
                            if(matcher.find()) {
                                detail.append(matcher.group()).append("  ");
                            }

                            detail.append(data.goodsName).append("  ");

                            // Takes the first length in metres, allowing a range or up to three
                            // slash-separated sizes such as "4.2-6.8米" or "9.6/13/17.5米".
                            pattern = Pattern.compile("\\d+(\\.\\d+)?(-\\d+(\\.\\d+)?)?(\\/\\d+(\\.\\d+)?)?(\\/\\d+(\\.\\d+)?)?米");
                            matcher = pattern.matcher(content);
                            if(matcher.find()) {
                                detail.append(matcher.group()).append("  ");
                            }

                            // Collects every vehicle word found in the content and joins them with
                            // "/", for example "高栏车/厢车". The trailing slash is removed only when
                            // at least one match was added.
                            pattern = Pattern.compile("货车|大货车|小货车|平板车|敞车|高栏车|高栏|厢式车|厢车|罐车|半挂车|半挂|挂车|集装箱车|高低板车|单桥车|双桥车|笼子车|油罐车|危险品车|前四后八|前四后四|后八轮|前四后六|二拖三|二拖四|冷藏车|保温车|棉被车|半封闭车|全封闭车|自卸车");
                            matcher = pattern.matcher(content);
                            StringBuilder request = new StringBuilder();
                            while(matcher.find()) {
                                request.append(matcher.group()).append("/");
                            }
                            if(request.length() > 0) {
                                request.deleteCharAt(request.length() - 1);
                            }

                            detail.append(request);

                            // Takes the first amount in 元, with at most one character after a
                            // slash, for example "300元/吨". The price stays empty when there is no
                            // match.
                            pattern = Pattern.compile("\\d+元(/.{1})?");
                            matcher = pattern.matcher(content);
                            String price = "";
                            if(matcher.find()) {
                                price = matcher.group();
                            }

                            // Only the first phrase from this fixed list becomes the remark; any
                            // later matches are ignored.
                            pattern = Pattern.compile("价高急走|价格面议|全价|随车装|马上装车|不占空间|请打手机|货在本站|货主在本站等|货主跟车|货主管饭|今天定车|明早装货|晚上也可以装|请勿打扰|货到就卸,不压车|装车付一半运费|货到付清|总部测试,勿电");
                            matcher = pattern.matcher(content);
                            String remark = "";
                            if(matcher.find()) {
                                remark = matcher.group();
                            }

                            // Only the URL copy of the content is cut to 80 characters plus "...";
                            // the share description below still uses the full data.content.
                            if(content.length() > 80) {
                                content = content.substring(0, 80) + "...";
                            }

                            // Every value is passed through Uri.encode. An empty origin or
                            // destination is sent as a single space so the parameter is never
                            // blank, and spaces in the phone field become commas.
                            String url = "http://share.example/wlapp/download/share/share/index.html?" +
                                    "source=" + (data.type == 1 ? "车源" : "货源")
                                    + "&from_location=" + Uri.encode(from == null || from.length() == 0 ? " " : from)
                                    + "&to_location=" + Uri.encode(to.toString().length() == 0 ? " " : to.toString())
                                    + "&content=" + Uri.encode(content)
                                    + "&requests=" + Uri.encode(detail.toString())
                                    + "&price=" + Uri.encode(price)
                                    + "&remark=" + Uri.encode(remark)
                                    + "&tel=" + Uri.encode(data.phone.replaceAll(" ", ","))
                                    + "&head=" + Uri.encode(head)
                                    + "&user=" + Uri.encode(user.username)
                                    + "&time=" + Uri.encode(data.time);
                            System.err.println(url);

                            // The share carries the app icon as its thumbnail, the built title,
                            // the full content, the link, and the friend or moments type.
                            ShareParams params = ShareParams.builder(3)
                                    .setThumbnail(BitmapFactory.decodeResource(getResources(), MessageDrawables.icon_app))
                                    .setTitle(title)
                                    .setDescription(data.content)
                                    .setWebpageUrl(url)
                                    .setExtra(type)
                                    .build();
                            shareManager.share(params);
                        }
                    })
                    .show();

        }

        @Override
        public void onRecommend(PublishHistory history) {
            PublishData data = history.getFormatData();

            int fromId = data.from;
            // Uses the first destination id when the space-separated `to` field yields one, and
            // otherwise searches with 0 as the destination.
            int [] toIds = MoneyFormatter.splitToInts(data.to, " ");
            int toId = 0;
            if(toIds != null && toIds.length > 0) {
                toId = toIds[0];
            }

            Router.create(ServiceApi.class).findCar(fromId, toId).start(PublishListActivity.this);
        }
    };

    @Override
    public void onMsgStateChanged(PublishHistory history, int state) {
        // State 1 only redraws rows; state 2 removes the entry locally.
        switch (state) {
            case 1:
                adapter.notifyDataSetInvalidated();
                break;
            case 2:
                deleteHistory(history);
                break;
        }
    }

    @Override
    public void onMsgStateChangeFailed(final PublishHistory history, int state, String title, String content) {
        // State 1 shows a plain tip; state 2 asks before deleting the local copy.
        switch (state) {
            case 1:
                showTip(title, content);
                break;
            case 2:
                TipDialog.create(this)
                        .setTitle(title)
                        .setContent(content + "，是否删除本地数据？")
                        .setOkButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteHistory(history);
                                toast("删除本地数据成功");
                            }
                        })
                        .setCancelButton("取消")
                        .show();
                break;
        }
    }

    /**
     * Stops any republish job for the entry, deletes it through the presenter, then removes it
     * from the shared list and updates the empty tip. Both the success path and the confirmed
     * failure dialog lead here.
     */
    private void deleteHistory(PublishHistory history) {
        RePublishService.stop(this, history);
        present.deletePublishHistory(history);
        historyList.remove(history);
        adapter.notifyDataSetChanged();

        if(historyList.size() > 0) {
            emptyTipLayout.setVisibility(View.GONE);
        } else {
            emptyTipLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRePublished(PublishHistory target) {
        // Matches on id rather than object identity, because the republished entry can be a
        // different instance. It copies the new user and data into the first match and stops
        // there.
        for(PublishHistory history : historyList) {
            if(history.getId() == target.getId()) {
                history.setUser(target.getUser());
                history.setData(target.getData());
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // shareManager exists only if a share was started, so unregister runs only in that case.
        if(shareManager != null) {
            shareManager.unregister();
        }
        // Removing the pending refresh stops the loop from posting itself again after the activity
        // is gone.
        handler.removeCallbacks(refreshRunnable);
        super.onDestroy();
    }


    // 每 5 秒刷新一次列表
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // The list contents are not reloaded here; the rows are only redrawn. Then the
            // runnable schedules itself again 5 seconds later.
            adapter.notifyDataSetChanged();
            handler.postDelayed(this, 5000);
        }
    };
}
