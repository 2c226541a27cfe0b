/*
 * Shows the same nearby-list screen as the car variant, but for category 2, with no radius and
 * true passed to the presenter's load. The list only pulls from the end, so the first page comes
 * from loadNearby in initView or, if no location was known, from onLocationChanged. Further pages
 * come from NearbyPresenter.loadMore. Presenter results flow back through showItems, appendItems
 * and finishLoading, and a tapped row requests extended info that is shown as a dialog with a call
 * action. LocationService registration lasts from initView to onDestroyView.
 */
package com.cyderia.message.tradition;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyderia.common.account.CurrentUser;
import com.cyderia.common.guard.LocationCodes;
import com.cyderia.common.ui.dialog.NearbyInfoDialog;
import com.cyderia.common.ui.nearby.NearbyAdapter;
import com.cyderia.message.R;
import com.cyderia.message.common.mvp.NearbyView;
import com.cyderia.message.common.presenter.NearbyPresenter;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soltevio.common.model.GeoLocation;
import com.soltevio.common.ui.mvp.UIFragment;
import com.soltevio.common.util.PhoneValidator;
import com.soltevio.gxt.model.ExNearbyInfo;
import com.soltevio.gxt.model.NearbyCondition;
import com.soltevio.gxt.model.NearbyItem;
import com.soltevio.gxt.model.User;
import com.soltevio.map.LocationService;

import java.util.List;

public class NearbySiteFragment extends UIFragment<NearbyPresenter> implements NearbyView, LocationService.LocationListener {
    private PullToRefreshListView listView;
    private NearbyAdapter adapter;

    private User user;
    private boolean loadPending;

    @Override
    protected boolean init() {
        user = CurrentUser.get();
        // Refuses to initialise when no user is signed in, because loadNearby dereferences user
        // without checking.
        return user != null && super.init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_nearby_site;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        listView = (PullToRefreshListView) findViewById(R.id.nearby_site_list);
        // Only the footer is active, so user gestures reach the PULL_FROM_END branch below and
        // trigger loadMore.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        ILoadingLayout footerLoadingLayout = listView.getLoadingLayoutProxy(false, true);
        footerLoadingLayout.setPullLabel("上拉加载");
        footerLoadingLayout.setRefreshingLabel("正在载入...");
        footerLoadingLayout.setReleaseLabel("放开加载");
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    // refresh
                    loadNearby();
                } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    // load more
                    loadMoreNearby();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one for the header row the pull-to-refresh list places before the
                // adapter's items: the first data row arrives as position 1 and maps to adapter
                // index 0.
                int adPosition = position - 1;
                // Category 2 here matches setCat(2) in loadNearby.
                present.getExNearbyInfo(adapter.getNearbyItem(adPosition).ident, 2, adapter.getNearbyItem(adPosition).name);
            }
        });

        adapter = new NearbyAdapter(getActivity());
        listView.setAdapter(adapter);

        // The listener is added before the first load attempt so that a late location fix can
        // complete a deferred load.
        LocationService.addListener(this);
        loadNearby();
    }

    @Override
    public void onDestroyView() {
        LocationService.removeListener(this);
        super.onDestroyView();
    }

    private void loadNearby() {
        GeoLocation location = LocationService.getLastLocation();
        if (location == null) {
            toast("正在获取位置...");
            // onLocationChanged retries this load once a location arrives.
            loadPending = true;
        } else {
            NearbyCondition condition = new NearbyCondition();
            condition.setCat(2); // nearby site
            // The location id comes from loc_id, or from msgloc (normalized when it has a city
            // part) when loc_id is 0.
            int locationId = user.loc_id;
            if (locationId == 0) {
                locationId = user.msgloc;
                if (LocationCodes.hasCityPart(locationId)) {
                    locationId = LocationCodes.normalizeCode(locationId);
                }
            }
            condition.setLoc(locationId);
            condition.setMessage(location);

            // Unlike the car list, no radius is set and true is passed as the second argument.
            present.load(condition, true);
        }
    }

    private void loadMoreNearby() {
        present.loadMore();
    }

    @Override
    public void showItems(List<NearbyItem> items) {
        // Replaces the adapter contents with the presenter's first page; appendItems extends them
        // on later pages.
        adapter.setData(items);
    }

    @Override
    public void appendItems(List<NearbyItem> items) {
        adapter.appendData(items);
    }

    @Override
    public void finishLoading() {
        // Ends the footer's loading state once the presenter has finished either kind of load.
        listView.onRefreshComplete();
    }

    @Override
    public void showExInfo(ExNearbyInfo info) {
        NearbyInfoDialog dialog = new NearbyInfoDialog(getActivity(), info);
        dialog.setCallListener(new NearbyInfoDialog.OnMobileCallListener() {
            @Override
            public void onCall(String mobile) {
                PhoneValidator.call(getActivity(), mobile);
            }
        });
        dialog.show();
    }

    @Override
    public void onLocationChanged(GeoLocation location) {
        if (loadPending) {
            // Runs the deferred load, then clears the flag so that later location updates do not
            // reload.
            loadNearby();
            loadPending = false;
        }
    }
}
