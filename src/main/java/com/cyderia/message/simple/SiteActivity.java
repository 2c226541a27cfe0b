/*
 * Lists nearby entries in category 2 around the device's last known location, using the same
 * NearbyPresenter and NearbyView contract as the nearby fragment but with no filters. onCreate
 * checks for a current user, builds the list, registers for location updates and starts the first
 * query. If no fix exists, the query is deferred until onLocationChanged delivers one. Results
 * flow back through showItems and appendItems, and pulling up asks the presenter for the next
 * page.
 */
package com.cyderia.message.simple;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyderia.common.account.CurrentUser;
import com.cyderia.common.guard.LocationCodes;
import com.cyderia.common.guard.SessionManager;
import com.cyderia.common.ui.dialog.NearbyInfoDialog;
import com.cyderia.common.ui.nearby.NearbyAdapter;
import com.cyderia.message.common.mvp.NearbyView;
import com.cyderia.message.common.presenter.NearbyPresenter;
import com.cyderia.message.res.MessageLayoutIds;
import com.cyderia.message.res.MessageViewIds;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soltevio.common.model.GeoLocation;
import com.soltevio.common.ui.mvp.UIActivity;
import com.soltevio.common.util.PhoneValidator;
import com.soltevio.gxt.prefs.LocationPrefs;
import com.soltevio.gxt.model.ExNearbyInfo;
import com.soltevio.gxt.model.NearbyCondition;
import com.soltevio.gxt.model.NearbyItem;
import com.soltevio.gxt.model.User;
import com.soltevio.map.LocationService;

import java.util.List;

public class SiteActivity extends UIActivity<NearbyPresenter> implements NearbyView, LocationService.LocationListener {
    private TextView locationText;
    private PullToRefreshListView listView;
    private NearbyAdapter adapter;

    private User user;
    private boolean pendingLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the user check, so it is already in place even when the session
        // is cleared.
        setContentView(MessageLayoutIds.activity_site);
        user = CurrentUser.get();
        if (user == null) {
            SessionManager.clearSession(this);
            // Returning here skips view setup, listener registration and loading.
            return;
        }
        initViews();
        LocationService.addListener(this);
        loadNearby();
    }

    @Override
    protected void onDestroy() {
        LocationService.removeListener(this);
        super.onDestroy();
    }

    private void initViews() {
        locationText = (TextView) findViewById(MessageViewIds.site_current_location);
        listView = (PullToRefreshListView) findViewById(MessageViewIds.site_list);
        locationText.setText("当前位置：" + LocationPrefs.getLocationName());
        // Only the pull-up gesture is enabled, so the list pages forward but offers no pull-down
        // refresh.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        ILoadingLayout loadingLayout = listView.getLoadingLayoutProxy(false, true);
        loadingLayout.setPullLabel("上拉加载");
        loadingLayout.setRefreshingLabel("正在载入...");
        loadingLayout.setReleaseLabel("放开加载");
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    loadNearby();
                } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    loadMore();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // list positions are offset by the refresh header row
                position -= 1;
                // Same lookup as the fragment but with code 2. The position was shifted by one
                // above to line up with adapter indexes.
                present.getExNearbyInfo(adapter.getNearbyItem(position).ident, 2, adapter.getNearbyItem(position).name);
            }
        });
        adapter = new NearbyAdapter(this);
        listView.setAdapter(adapter);
    }

    /**
     * Builds a category 2 condition from the fix and the user's region only. No radius, size or
     * destination filters are sent.
     */
    private void loadNearby() {
        GeoLocation location = LocationService.getLastLocation();
        if (location == null) {
            toast("正在获取位置...");
            // The toast is always shown here, and the deferred load runs from onLocationChanged.
            pendingLocation = true;
            return;
        }
        NearbyCondition condition = new NearbyCondition();
        condition.setCat(2);
        // Same region fallback as the fragment: msgloc is used when loc_id is 0, normalized if it
        // has a city part.
        int loc = user.loc_id;
        if (loc == 0) {
            loc = user.msgloc;
            if (LocationCodes.hasCityPart(loc)) {
                loc = LocationCodes.normalizeCode(loc);
            }
        }
        condition.setLoc(loc);
        condition.setMessage(location);
        present.load(condition, true);
    }

    private void loadMore() {
        present.loadMore();
    }

    @Override
    public void showItems(List<NearbyItem> items) {
        adapter.setData(items);
    }

    @Override
    public void appendItems(List<NearbyItem> items) {
        adapter.appendData(items);
    }

    @Override
    public void finishLoading() {
        listView.onRefreshComplete();
    }

    @Override
    public void showExInfo(ExNearbyInfo datainfo) {
        NearbyInfoDialog dialog = new NearbyInfoDialog(this, datainfo);
        dialog.setCallListener(new NearbyInfoDialog.OnMobileCallListener() {
            @Override
            public void onCall(String mobile) {
                PhoneValidator.call(SiteActivity.this, mobile);
            }
        });
        dialog.show();
    }

    @Override
    public void onLocationChanged(GeoLocation location) {
        if (pendingLocation) {
            loadNearby();
            pendingLocation = false;
        }
    }

}
