/*
 * Shows the details of one past publish record and two switchable lists: users who visited it, and
 * nearby vehicle offers recommended for it. The record comes from saved state or the launch
 * intent, is rendered by the format helpers in bindData, and its id drives the presenter's visitor
 * loads. Its origin code, checked against the device's last location, gates every nearby query.
 * Presenter results return through the VisitedView callbacks, which fill the shared visitedItems
 * list or the nearby adapter and stop the pull-to-refresh indicators. The selected state of
 * tipView and recommendTipView records which tab is showing, and an underline animates between the
 * two tabs.
 */
package com.cyderia.message.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.PersistableBundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyderia.common.account.CurrentUser;
import com.cyderia.common.api.ServiceApi;
import com.cyderia.common.guard.LocationCodes;
import com.cyderia.common.guard.SessionManager;
import com.cyderia.common.ui.dialog.NearbyInfoDialog;
import com.cyderia.common.ui.nearby.NearbyAdapter;
import com.cyderia.message.R;
import com.cyderia.message.common.adapter.VisitedAdapter;
import com.cyderia.message.common.mvp.VisitedView;
import com.cyderia.message.common.presenter.PublishVisitedPresenter;
import com.cyderia.region.MpcApi;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soltevio.common.model.GeoLocation;
import com.soltevio.common.ui.WebActivity;
import com.soltevio.common.ui.dialog.TipDialog;
import com.soltevio.common.ui.mvp.UIActivity;
import com.soltevio.common.util.MoneyFormatter;
import com.soltevio.common.util.PhoneValidator;
import com.soltevio.dao.model.PublishHistory;
import com.soltevio.gxt.model.ExMsgUser;
import com.soltevio.gxt.model.ExNearbyInfo;
import com.soltevio.gxt.model.NearbyCondition;
import com.soltevio.gxt.model.NearbyItem;
import com.soltevio.gxt.model.PublishData;
import com.soltevio.gxt.model.User;
import com.soltevio.gxt.model.VisitedItem;
import com.soltevio.map.LocationService;
import com.soltevio.router.Router;

import java.util.ArrayList;
import java.util.List;

public class PublishVisitedActivity extends UIActivity<PublishVisitedPresenter> implements VisitedView {

    /**
     * Key for both the incoming intent extra and the saved instance state, so a recreated activity
     * restores the same record.
     */
    private static final String BUNDLE_PUBLISH_HISTORY = "publish_history_field";

    private TextView timeView;

    private TextView locationView;


    private TextView haveView;

    private TextView requestView;

    private TextView priceView;

    private TextView remarkView;

    private LinearLayout requestLayout;

    private LinearLayout priceLayout;

    private LinearLayout remarkLayout;

    private TextView tipView;

    private TextView recommendTipView;

    private View tabLine;

    private PullToRefreshListView visitedListView;

    private VisitedAdapter visitedAdapter;

    private PullToRefreshListView recommendListView;

    private NearbyAdapter recommendAdapter;

    /**
     * Every load and formatter reads getFormatData() from this record, so it must be non-null once
     * views are bound.
     */
    private PublishHistory publishHistory;

    private User user;

    /**
     * Backing list handed to visitedAdapter; the callbacks change it in place and then notify the
     * adapter, so the field must not be reassigned.
     */
    private List<VisitedItem> visitedItems = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_visited);
        // Saved state takes precedence over the intent, so a recreated activity keeps the record
        // it was showing.
        if (savedInstanceState != null) {
            publishHistory = (PublishHistory) savedInstanceState.getSerializable(BUNDLE_PUBLISH_HISTORY);
        } else {
            Intent intent = getIntent();
            publishHistory = (PublishHistory) intent.getSerializableExtra(BUNDLE_PUBLISH_HISTORY);
        }
        user = CurrentUser.get();
        // With no current user the session is cleared and setup stops before any view is looked
        // up.
        if (user == null) {
            SessionManager.clearSession(this);
            return;
        }
        // A missing record finishes the activity; bindData checks again and returns early, so no
        // formatted data is read from null.
        if (publishHistory == null) {
            finish();
        }
        initViews();
        bindData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(BUNDLE_PUBLISH_HISTORY, publishHistory);
        super.onSaveInstanceState(outState);
    }

    private void initViews() {
        // 发布信息
        timeView = (TextView) findViewById(R.id.publish_visited_time);
        locationView = (TextView) findViewById(R.id.publish_visited_location);
        haveView = (TextView) findViewById(R.id.publish_visited_have);
        requestView = (TextView) findViewById(R.id.publish_visited_request);
        priceView = (TextView) findViewById(R.id.publish_visited_price);
        remarkView = (TextView) findViewById(R.id.publish_visited_remark);
        // 浏览标记
        tipView = (TextView) findViewById(R.id.publish_visited_tip);
        tipView.setSelected(true);
        recommendTipView = (TextView) findViewById(R.id.publish_recommend_tip);
        tabLine = findViewById(R.id.publish_visited_tab_line);
        // 浏览用户列表
        visitedListView = (PullToRefreshListView) findViewById(R.id.publish_visited_list_view);
        // BOTH enables a top pull to reload and a bottom pull to page; the refresh listener tells
        // them apart through getCurrentMode.
        visitedListView.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = visitedListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");
        startLabels.setRefreshingLabel("正在刷新");
        startLabels.setReleaseLabel("放开刷新");
        ILoadingLayout endLabels = visitedListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载");
        endLabels.setRefreshingLabel("正在载入");
        endLabels.setReleaseLabel("放开加载");
        visitedListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A top pull reloads the first page of visitors, which onVisitedLoaded uses to
                // replace the list; a bottom pull fetches the next page, which onVisitedLoadedMore
                // appends.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    present.load(publishHistory.getFormatData().id);
                } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    present.loadMore(publishHistory.getFormatData().id);
                }
            }
        });
        visitedAdapter = new VisitedAdapter(this, visitedItems);
        visitedAdapter.setOnVisitedListener(new VisitedAdapter.OnVisitedListener() {
            @Override
            public void onInfoClick(VisitedItem item) {
                // The reply arrives in onUserInfoLoaded, which shows the visitor's details in a
                // dialog.
                present.getInfo(item.username);
                showWaiting();
            }

            @Override
            public void onLocationClick(VisitedItem item) {
                // The map page gets latitude (userylat) first, then longitude (userxlng), and is
                // told the coordinates are gcj02.
                String url = "http://api.map.baidu.com/geocoder?location=" + item.userylat + ","
                        + item.userxlng + "&coord_type=gcj02&output=html&src=CET";
                WebActivity.start(PublishVisitedActivity.this, "用户位置", url);
            }
        });
        visitedListView.setAdapter(visitedAdapter);
        // 推荐车源
        recommendListView = (PullToRefreshListView) findViewById(R.id.publish_recommend_list_view);
        recommendListView.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout sl = recommendListView.getLoadingLayoutProxy(true, false);
        sl.setPullLabel("下拉刷新");
        sl.setRefreshingLabel("正在刷新");
        sl.setReleaseLabel("放开刷新");
        ILoadingLayout el = recommendListView.getLoadingLayoutProxy(false, true);
        el.setPullLabel("上拉加载");
        el.setRefreshingLabel("正在载入");
        el.setReleaseLabel("放开加载");
        recommendListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    // The adapter is emptied before a top-pull reload so the new page replaces the
                    // old rows instead of adding to them.
                    recommendAdapter.setData(new ArrayList<NearbyItem>());
                    loadNearbyList();
                } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    loadMoreNearby();
                }
            }
        });
        recommendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The pull-to-refresh list counts one leading row before the adapter's items, so
                // list position 1 is adapter item 0.
                int pos = i - 1;    // 减去添加在前面的一项
                // The details come back through onExNearbyInfoLoaded, which opens a dialog with a
                // call action.
                present.getExNearbyInfo(recommendAdapter.getNearbyItem(pos).ident, 1, recommendAdapter.getNearbyItem(pos).name);
            }
        });
        // The adapter is assigned after the click and refresh listeners are set; those listeners
        // read it only when they fire, by which time it exists.
        recommendAdapter = new NearbyAdapter(this);
        recommendListView.setAdapter(recommendAdapter);
        // 可隐藏显示的布局
        requestLayout = (LinearLayout) findViewById(R.id.publish_visited_request_layout);
        priceLayout = (LinearLayout) findViewById(R.id.publish_visited_price_layout);
        remarkLayout = (LinearLayout) findViewById(R.id.publish_visited_remark_layout);
        // An idle handler runs only once the main queue has drained, which is after the first
        // layout, so tipView.getWidth() is no longer 0. Returning false removes the handler after
        // one run.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                final int width = tipView.getWidth();
                // The underline grows from 0 to half a tab's width while staying centred under the
                // first tab. With a width of 200, at w = 100 the left margin is (200 - 100) / 2 =
                // 50.
                ValueAnimator animator = ValueAnimator.ofInt(0, width / 2);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int w = (int) animation.getAnimatedValue();
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabLine.getLayoutParams();
                        lp.width = w;
                        // 更新位置
                        lp.leftMargin = (width - lp.width) / 2;
                        tabLine.setLayoutParams(lp);
                    }
                });
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.setDuration(500);
                animator.start();
                return false;
            }
        });
    }

    /**
     * Fills the detail rows from the formatted record and hides the request, price and remark rows
     * when they would be empty. It then starts the visitor load and the nearby load.
     */
    private void bindData() {
        if (publishHistory == null) {
            finish();
            return;
        }
        PublishData pd = publishHistory.getFormatData();

        locationView.setText(formatRoute(pd));
        timeView.setText(pd.time);

        haveView.setText(formatGoods(pd));
        // formatCar returns "" when no length, name or count is set; the request row is then
        // hidden rather than shown blank.
        if (formatCar(pd).trim().length() != 0) {
            requestView.setText(formatCar(pd));
        } else {
            requestLayout.setVisibility(View.GONE);
        }
        String price = formatFreight(pd);
        if (price.trim().length() != 0) {
            priceView.setText(price);
        } else {
            priceLayout.setVisibility(View.GONE);
        }
        String remark = pd.remark;
        if (remark != null && remark.length() > 0) {
            remarkView.setText(remark);
        } else {
            remarkLayout.setVisibility(View.GONE);
        }

        // The waiting indicator is hidden again by onVisitedLoaded or onVisitedLoadFailed.
        present.load(pd.id);
        loadNearbyList();
        showWaiting();
    }

    // 显示附近的信息
    private void loadNearbyList() {
        // A nearby query is built only when the last known location resolves to the same location
        // id as the record's origin; an origin code with a city part is normalized first.
        // Otherwise the refresh indicator is stopped and nothing is requested.
        PublishData pd = publishHistory.getFormatData();
        GeoLocation location = LocationService.getLastLocation();
        if (location == null) {
            showTip("加载失败", "不能获取到位置");
            onLoadFinished();
            return;
        }
        int city = MpcApi.getLocId(location.getSimpleAddress());
        int loc = pd.from;
        int targetCity = LocationCodes.hasCityPart(loc) ? LocationCodes.normalizeCode(loc) : loc;
        if (city != targetCity) {
            onLoadFinished();
            return;
        }
        // 如果用户当前城市就在发布的起运地范围内，默认加载半径100内的车源信息
        NearbyCondition condition = new NearbyCondition();
        // The query uses the record's origin, the current location and a radius of 100, plus a
        // vehicle length when one can be parsed.
        condition.setCat(1);
        condition.setLoc(pd.from);
        condition.setMessage(location);
        condition.setRadius(100);
        // carLengthString may hold several lengths separated by "/", and only the first is parsed:
        // "9.6/13" gives 9.6. Text that does not parse leaves the length filter unset.
        if (pd.carLengthString != null) {
            String str = pd.carLengthString;
            if (str.indexOf("/") != -1) {
                str = str.split("/")[0];
            }
            try {
                float len = Float.parseFloat(str);
                condition.setLen(len);
            } catch (Exception e) {
            }
        }
        present.load(condition, true);
        // This shows the top refresh indicator; onLoadFinished later completes it.
        recommendListView.setRefreshing();
    }

    /**
     * Runs the same location check as loadNearbyList before asking the presenter for the next
     * page. No condition is passed here.
     */
    private void loadMoreNearby() {
        PublishData pd = publishHistory.getFormatData();
        GeoLocation location = LocationService.getLastLocation();
        if (location == null) {
            showTip("加载失败", "不能获取到位置");
            onLoadFinished();
            return;
        }
        int city = MpcApi.getLocId(location.getSimpleAddress());
        int loc = pd.from;
        int targetCity = LocationCodes.hasCityPart(loc) ? LocationCodes.normalizeCode(loc) : loc;
        if (city != targetCity) {
            onLoadFinished();
            return;
        }
        present.loadMore();
    }

    /**
     * Builds "origin → dest1 dest2 ", with a trailing space after each destination label. When
     * pd.to does not split into ints, the whole string is converted with toInt and labelled as a
     * single site.
     */
    private String formatRoute(PublishData pd) {
        StringBuilder sb = new StringBuilder();
        sb.append(MpcApi.getSiteLabel(pd.from));
        sb.append(" → ");
        int[] to = MoneyFormatter.splitToInts(pd.to, " ");
        if (to != null && to.length != 0) {
            for (int site : to) {
                sb.append(MpcApi.getSiteLabel(site)).append(" ");
            }
        } else {
            sb.append(MpcApi.getSiteLabel(MoneyFormatter.toInt(pd.to)));
        }
        return sb.toString();
    }

    /**
     * A goodsNumberTo of 0 shows a single quantity; otherwise the quantity is shown as a range
     * "from-to". The unit follows directly. The L x W x H dimensions are appended only when at
     * least one of them is non-zero.
     */
    private String formatGoods(PublishData pd) {
        StringBuilder sb = new StringBuilder();
        sb.append(pd.goodsName).append("  ");
        sb.append(pd.goodsNumber);
        if (pd.goodsNumberTo != 0) {
            sb.append("-").append(pd.goodsNumberTo);
        }
        sb.append(pd.goodsUint).append("  ");
        if (pd.goodsSizeLength != 0 || pd.goodsSizeWidth != 0 || pd.goodsSizeHeight != 0) {
            sb.append(pd.goodsSizeLength).append("x").append(pd.goodsSizeWidth).append("x").append(pd.goodsSizeHeight);
        }
        return sb.toString();
    }

    /**
     * Each part is added only when present, so a record with none of them yields "". bindData
     * relies on that to hide the row.
     */
    private String formatCar(PublishData pd) {
        StringBuilder sb = new StringBuilder();
        if (pd.carLengthString != null && pd.carLengthString.length() > 0) {
            sb.append(pd.carLengthString).append("米  ");
        }
        if (pd.carName != null && pd.carName.length() > 0) {
            sb.append(pd.carName).append("  ");
        }
        if (pd.carNumber != 0) {
            sb.append(pd.carNumber).append("辆");
        }
        return sb.toString();
    }

    /**
     * Returns "" when goodsFreight is 0, which hides the price row; otherwise it returns the
     * amount, then "元/", then the freight unit.
     */
    private String formatFreight(PublishData pd) {
        StringBuilder sb = new StringBuilder();
        if (pd.goodsFreight != 0) {
            sb.append(pd.goodsFreight).append("元/").append(pd.goodsFreightUint);
        }
        return sb.toString();
    }

    /**
     * Tab click handler: it moves the underline left by one tab width over 300 ms and swaps the
     * selection and list visibility only when the animation ends. It does nothing if the visitors
     * tab is already selected.
     */
    public void showVisitedList(View view) {
        if (!tipView.isSelected()) {
            // 横线移动到左边标志下面
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabLine.getLayoutParams();
            int start = lp.leftMargin;
            ValueAnimator animator = ValueAnimator.ofInt(start, start - tipView.getWidth());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int margin = (int) animation.getAnimatedValue();
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabLine.getLayoutParams();
                    lp.leftMargin = margin;
                    tabLine.setLayoutParams(lp);
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    tipView.setSelected(true);
                    visitedListView.setVisibility(View.VISIBLE);
                    recommendTipView.setSelected(false);
                    recommendListView.setVisibility(View.GONE);
                }
            });
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(300);
            animator.start();
        }
    }

    /**
     * Mirror of showVisitedList: the underline moves right by one tab width, then the recommended
     * list becomes the visible, selected tab.
     */
    public void showRecommendList(View view) {
        if (!recommendTipView.isSelected()) {
            // 横线移动到右边标志下面
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabLine.getLayoutParams();
            int start = lp.leftMargin;
            ValueAnimator animator = ValueAnimator.ofInt(start, start + tipView.getWidth());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int margin = (int) animation.getAnimatedValue();
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabLine.getLayoutParams();
                    lp.leftMargin = margin;
                    tabLine.setLayoutParams(lp);
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    tipView.setSelected(false);
                    visitedListView.setVisibility(View.GONE);
                    recommendTipView.setSelected(true);
                    recommendListView.setVisibility(View.VISIBLE);
                }
            });
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(300);
            animator.start();
        }
    }


    @Override
    public void onVisitedLoaded(int count, List<VisitedItem> visitedItems) {
        // Cleared and refilled in place because the adapter holds this same list object.
        this.visitedItems.clear();
        this.visitedItems.addAll(visitedItems);
        visitedAdapter.notifyDataSetChanged();
        visitedListView.onRefreshComplete();
        hideWaiting();
    }

    @Override
    public void onVisitedLoadedMore(List<VisitedItem> visitedItems) {
        // Next page appended to the shared list; the waiting indicator is not involved in paging.
        this.visitedItems.addAll(visitedItems);
        visitedAdapter.notifyDataSetChanged();
        visitedListView.onRefreshComplete();
    }

    @Override
    public void onVisitedLoadFailed(int code, String msg) {
        tip("加载失败", msg + "(" + code + ")");
        visitedListView.onRefreshComplete();
        hideWaiting();
    }

    @Override
    public void onUserInfoLoaded(ExMsgUser user) {
        StringBuilder sb = new StringBuilder();
        // Missing or empty fields are shown as "-" by valueOrDash.
        sb.append("姓名：").append(valueOrDash(user.realname)).append("\n");
        sb.append("电话：").append(valueOrDash(user.tel1)).append("\n");
        sb.append("手机：").append(valueOrDash(user.mobile)).append("\n");
        sb.append("单位：").append(valueOrDash(user.company)).append("\n");
        sb.append("地址：").append(valueOrDash(user.address));
        final String mobile = user.mobile;
        TipDialog dialog = TipDialog.create(this).setTitle("用户信息").setContent(sb.toString())
                .setContentGravity(Gravity.LEFT).setCancelButton("取消");
        // The dial button is added only when a mobile number exists; otherwise the dialog offers
        // only cancel.
        if (mobile != null && !mobile.isEmpty()) {
            dialog.setOkButton("拨打电话", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callPhone(mobile);
                }
            });
        }
        dialog.show();
    }

    @Override
    public void onNearbyRefreshed(List<NearbyItem> list) {
        // Refresh results replace the adapter's rows.
        recommendAdapter.setData(list);
    }

    @Override
    public void onNearbyLoadedMore(List<NearbyItem> list) {
        // Paging results are appended after the existing rows.
        recommendAdapter.appendData(list);
    }

    @Override
    public void onLoadFinished() {
        // Posting defers completion to a later message on the UI thread, so it lands after any
        // setRefreshing made earlier in the same call chain.
        recommendListView.post(new Runnable() {
            @Override
            public void run() {
                recommendListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onExNearbyInfoLoaded(ExNearbyInfo info) {
        NearbyInfoDialog dialog = new NearbyInfoDialog(this, info);
        dialog.setCallListener(new NearbyInfoDialog.OnMobileCallListener() {
            @Override
            public void onCall(String mobile) {
                callPhone(mobile);
            }
        });
        dialog.show();
    }

    private String valueOrDash(String str) {
        // Null and "" both map to "-".
        return str == null || "".equals(str) ? "-" : str;
    }

    private void callPhone(String phone) {
        PhoneValidator.dial(this, phone);
    }

    public void findCar(View view) {
        // Opens the find-car service with the record's origin and its first destination; the
        // destination is 0 when pd.to yields no ints.
        PublishData pd = publishHistory.getFormatData();
        int loc = pd.from;
        int[] to = MoneyFormatter.splitToInts(pd.to, " ");
        int targetSite = to == null || to.length <= 0 ? 0 : to[0];
        Router.create(ServiceApi.class).findCar(loc, targetSite).start(this);
    }

}
