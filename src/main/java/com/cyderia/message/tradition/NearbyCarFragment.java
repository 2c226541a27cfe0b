/*
 * Shows a pull-to-refresh list of nearby items for category 1, fetched through NearbyPresenter
 * using the device's last known location and the signed-in user's location id. Pulling down starts
 * a fresh load and pulling up asks the presenter for the next page. The presenter reports back
 * through showItems, appendItems and finishLoading, and a tapped row triggers a detail request
 * whose answer arrives in showExInfo as a dialog. When no location is known yet, the load is
 * deferred through loadPending and retried from onLocationChanged. The fragment registers with
 * LocationService in initView and unregisters in onDestroyView.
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

public class NearbyCarFragment extends UIFragment<NearbyPresenter> implements NearbyView, LocationService.LocationListener {
    private PullToRefreshListView listView;
    private NearbyAdapter adapter;

    private User user;
    /**
     * Set when a load was requested before any location was available; onLocationChanged consumes
     * it to run that load once.
     */
    private boolean loadPending;

    @Override
    protected boolean init() {
        user = CurrentUser.get();
        // Short-circuits without calling super.init when no user is signed in, since loadNearby
        // later reads the user's location ids without a null check.
        return user != null && super.init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_nearby_car;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        listView = (PullToRefreshListView) findViewById(R.id.nearby_car_list);
        // BOTH enables the header for refresh and the footer for load-more; the listener below
        // tells them apart by getCurrentMode.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout headerLoadingLayout = listView.getLoadingLayoutProxy(true, false);
        headerLoadingLayout.setPullLabel("下拉刷新");
        headerLoadingLayout.setRefreshingLabel("正在刷新");
        headerLoadingLayout.setReleaseLabel("放开刷新");
        ILoadingLayout footerLoadingLayout = listView.getLoadingLayoutProxy(false, true);
        footerLoadingLayout.setPullLabel("上拉加载");
        footerLoadingLayout.setRefreshingLabel("正在载入");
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
                // offset for the list header
                int adPosition = position - 1;
                // The category argument 1 matches the setCat(1) used for the list, so the detail
                // is requested for the same kind of item.
                present.getExNearbyInfo(adapter.getNearbyItem(adPosition).ident, 1, adapter.getNearbyItem(adPosition).name);
            }
        });

        adapter = new NearbyAdapter(getActivity());
        listView.setAdapter(adapter);

        // Registered before the first load so that a location fix arriving while that load is
        // pending reaches onLocationChanged.
        LocationService.addListener(this);
        loadNearby();
    }

    @Override
    public void onDestroyView() {
        // Unregistering here pairs with addListener in initView; otherwise the service would keep
        // calling into a fragment whose list is gone.
        LocationService.removeListener(this);
        super.onDestroyView();
    }

    private void loadNearby() {
        GeoLocation location = LocationService.getLastLocation();
        if (location == null) {
            showToast("正在获取位置...");
            loadPending = true;
            // Ends the header spinner now, because no presenter call will report finishLoading for
            // this attempt.
            listView.onRefreshComplete();
        } else {
            NearbyCondition condition = new NearbyCondition();
            condition.setCat(1);
            // Prefers the user's loc_id; when it is 0, falls back to msgloc, reduced with
            // normalizeCode when hasCityPart says it carries a city part. Example: loc_id 0 and a
            // msgloc with a city part send normalizeCode(msgloc).
            int locationId = user.loc_id;
            if (locationId == 0) {
                locationId = user.msgloc;
                if (LocationCodes.hasCityPart(locationId)) {
                    locationId = LocationCodes.normalizeCode(locationId);
                }
            }
            condition.setLoc(locationId);
            condition.setMessage(location);
            // A search radius of 50 is set only for this category; the site list sends none.
            condition.setRadius(50);

            present.load(condition, false);
        }
    }

    private void loadMoreNearby() {
        present.loadMore();
    }

    @Override
    public void showItems(List<NearbyItem> items) {
        // setData replaces the whole list for a fresh load, while appendItems below extends it
        // after loadMore.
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
    public void showExInfo(ExNearbyInfo info) {
        NearbyInfoDialog dialog = new NearbyInfoDialog(getActivity(), info);
        dialog.setCallListener(new NearbyInfoDialog.OnMobileCallListener() {
            @Override
            public void onCall(String mobile) {
                // The number tapped in the dialog is handed to PhoneValidator.call with the
                // hosting activity as context.
                PhoneValidator.call(getActivity(), mobile);
            }
        });
        dialog.show();
    }

    @Override
    public void onLocationChanged(GeoLocation location) {
        if (loadPending) {
            // Only a load that was deferred for lack of a location is replayed; later location
            // updates do not reload the list.
            loadNearby();
            loadPending = false;
        }
    }
}
