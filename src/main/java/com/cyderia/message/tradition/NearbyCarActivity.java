/*
 * Shows a pull-to-refresh list of vehicles near the last known device location, filtered by search
 * radius, minimum truck length, minimum load and destination. Each filter picker writes its choice
 * into a TextView, and loadNearby reads those TextViews back, strips the units and builds a
 * NearbyCondition for the presenter. Results arrive through showItems, appendItems, finishLoading
 * and showExInfo. When there is no location fix yet, the load is deferred by setting
 * waitingLocation and retried once from onLocationChanged. Tapping a row asks the presenter for
 * extended info, shown in a dialog that can dial the listed number.
 */
package com.cyderia.message.tradition;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyderia.common.account.CargoCatalog;
import com.cyderia.common.account.CurrentUser;
import com.cyderia.common.guard.LocationCodes;
import com.cyderia.common.guard.SessionManager;
import com.cyderia.common.ui.dialog.NearbyInfoDialog;
import com.cyderia.common.ui.dialog.OptionDialog;
import com.cyderia.common.ui.dialog.SelectLocationDialog;
import com.cyderia.common.ui.nearby.NearbyAdapter;
import com.cyderia.message.res.MessageLayoutIds;
import com.cyderia.message.res.MessageViewIds;
import com.cyderia.message.common.mvp.NearbyView;
import com.cyderia.message.common.popup.SelectRadiusDialog;
import com.cyderia.message.common.presenter.NearbyPresenter;
import com.cyderia.region.MpcApi;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soltevio.common.util.PhoneValidator;
import com.soltevio.common.model.GeoLocation;
import com.soltevio.common.ui.mvp.UIActivity;
import com.soltevio.gxt.model.ExNearbyInfo;
import com.soltevio.gxt.model.NearbyCondition;
import com.soltevio.gxt.model.NearbyItem;
import com.soltevio.gxt.model.User;
import com.soltevio.gxt.prefs.LocationPrefs;
import com.soltevio.map.LocationService;

import java.util.List;

/**
 * 附近的车
 *
 */
public class NearbyCarActivity extends UIActivity<NearbyPresenter> implements NearbyView, LocationService.LocationListener {

    /**
     * Signed-in user from CurrentUser. Its loc_id and msgloc supply the region code for every
     * query, so the views are set up only when it is non-null.
     */
    private User user;

    private TextView currentLocationView;
    private PullToRefreshListView listView;
    private NearbyAdapter adapter;

    /**
     * These filter views also hold the filter state. loadNearby parses their text, so empty text
     * means no filter, and any text set on them must keep its unit suffix, for example "30km".
     */
    private TextView radiusView;    //查找半径
    private TextView lengthView;    //车长
    private TextView loadView;      //载重
    private TextView destView;      //目的地

    /**
     * Created on the first radius tap and reused afterwards, so its listener is registered only
     * once.
     */
    private SelectRadiusDialog radiusPicker;

    /**
     * Set when a load is requested without a location fix, and cleared after onLocationChanged has
     * retried it, so each deferred load runs once.
     */
    private boolean waitingLocation;    //是否在等待定位完成
    /**
     * Region code chosen in the destination picker. It stays 0 until a choice is made and is sent
     * unchanged as the dest condition.
     */
    private int destId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MessageLayoutIds.activity_nearby_car);

        user = CurrentUser.get();
        // Without a signed-in user the session is cleared and setupViews is skipped, so none of
        // the view fields are assigned in that case.
        if (user == null) {
            SessionManager.clearSession(this);
        }else {
            setupViews();
        }
    }

    @Override
    public void onDestroy() {
        // Removes the location listener that setupViews registers, so later location updates no
        // longer call this activity.
        LocationService.removeListener(this);
        super.onDestroy();
    }

    private void setupViews() {
        currentLocationView = (TextView) findViewById(MessageViewIds.nearby_car_current_location);

        radiusView = (TextView) findViewById(MessageViewIds.nearby_car_condition_radius);
        lengthView = (TextView) findViewById(MessageViewIds.nearby_car_condition_len);
        loadView = (TextView) findViewById(MessageViewIds.nearby_car_condition_load);
        destView = (TextView) findViewById(MessageViewIds.nearby_car_condition_dest);

        listView = (PullToRefreshListView) findViewById(MessageViewIds.nearby_car_list);

        currentLocationView.setText("当前位置：" + LocationPrefs.getLocationName());

        // BOTH enables a pull from the top for a fresh reload and a pull from the bottom for the
        // next page. The two loading-layout proxies below label each end separately.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout pullLabel = listView.getLoadingLayoutProxy(true, false);
        pullLabel.setPullLabel("下拉刷新");
        pullLabel.setRefreshingLabel("正在刷新");
        pullLabel. setReleaseLabel("放开刷新");

        ILoadingLayout loadLabel = listView.getLoadingLayoutProxy(false, true);
        loadLabel.setPullLabel("上拉加载");
        loadLabel.setRefreshingLabel("正在载入");
        loadLabel.setReleaseLabel("放开加载");
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The current mode shows which end was pulled. The start reloads from scratch with
                // the waiting toast allowed, and the end asks the presenter for the next page.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    loadNearby(true);
                }else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    loadMore();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list adds a header row, so list position 1 maps to adapter
                // item 0.
                int index = position - 1;
                // Sends the tapped item's ident and name with a fixed category of 1. The details
                // come back through showExInfo.
                present.getExNearbyInfo(adapter.getNearbyItem(index).ident, 1, adapter.getNearbyItem(index).name);
            }
        });
        adapter = new NearbyAdapter(this);
        listView.setAdapter(adapter);

        // The first load passes false, so no "getting location" toast appears when there is no fix
        // yet. The listener added next lets a later fix trigger the deferred load.
        loadNearby(false);

        LocationService.addListener(this);
    }

    public void selectRadius(View view) {
        if (radiusPicker == null) {
            radiusPicker = new SelectRadiusDialog(this);
            radiusPicker.setOnRadiusSelectListener(new SelectRadiusDialog.OnRadiusSelectListener() {
                @Override
                public void onRadiusSelected(int radius) {
                    // A radius of 0 clears the text, so loadNearby sends no radius. Otherwise 30
                    // becomes "30km", which loadNearby parses back to 30.
                    radiusView.setText(radius == 0 ? "" : String.valueOf(radius) + "km");
                    loadNearby(true);
                }
            });
        }

        // The radius options default to the user's loc_id. When a fix exists, a code derived from
        // its longitude, latitude and coordinate type is used instead.
        int locId = user.loc_id;
        GeoLocation location = LocationService.getLastLocation();
        if (location != null) {
            locId = MpcApi.posToLoc(location.getLongitude(), location.getLatitude(), location.getType().getType());
        }
        radiusPicker.showRadiusOptions(locId);
    }

    public void selectLen(View view) {
        OptionDialog.create(this, "选择最小车长", CargoCatalog.truckLengths, 1)
                .setListener(new OptionDialog.OnOptionSelectedListener() {
                    @Override
                    public void onSelected(String value, int index) {
                        // The last entry in truckLengths counts as no limit: the text is cleared
                        // so loadNearby leaves out the length condition.
                        if (index == CargoCatalog.truckLengths.length - 1) {
                            lengthView.setText("");
                        }else {
                            lengthView.setText(value);
                        }
                        loadNearby(true);
                    }
                })
                .show();
    }

    public void selectLoad(View view) {
        OptionDialog.create(this, "选择最小载重", CargoCatalog.truckTonnages, 1)
                .setListener(new OptionDialog.OnOptionSelectedListener() {
                    @Override
                    public void onSelected(String value, int index) {
                        // The last entry in truckTonnages counts as no limit: the text is cleared
                        // so loadNearby leaves out the load condition.
                        if (index == CargoCatalog.truckTonnages.length - 1) {
                            loadView.setText("");
                        }else {
                            loadView.setText(value);
                        }
                        loadNearby(true);
                    }
                })
                .show();
    }

    public void selectDest(View view) {
        SelectLocationDialog.cityBuilder(this)
                    .setIncludeAll()
                    .setListener(new SelectLocationDialog.EmptyLocationSelectListener() {
                        @Override
                        public void onCitySelected(int code, String name) {
                            // destId keeps the numeric code for the query, while the view shows
                            // only its label, which is never parsed back.
                            destId = code;
                            destView.setText(MpcApi.getSiteLabel(code));
                            loadNearby(true);
                        }
                    })
                    .build().show();
    }

    /**
     * autoDismiss only decides whether the waiting toast appears when there is no fix. Both paths
     * still set waitingLocation.
     */
    private void loadNearby(boolean autoDismiss) {
        GeoLocation location = LocationService.getLastLocation();
        if (location == null) {
            if (autoDismiss)
                showToast("正在获取位置...");
            waitingLocation = true;
            // Ends any running pull animation, because no presenter request is made on this path
            // and finishLoading will not be called.
            listView.onRefreshComplete();
        }else {
            NearbyCondition condition = new NearbyCondition();
            condition.setCat(1);

            int locId = user.loc_id;
            // When the user has no loc_id, msgloc is used instead, and it is normalized through
            // LocationCodes when it has a city part.
            if (locId == 0) {
                locId = user.msgloc;
                if (LocationCodes.hasCityPart(locId)) {
                    locId = LocationCodes.normalizeCode(locId);
                }
            }
            condition.setLoc(locId);
            condition.setMessage(location);

            // Units are stripped before parsing. "30km" gives radius 30, "9.6米" gives length 9.6
            // and "20吨" gives load 20.0. An empty view adds no condition at all.
            String radiusText = radiusView.getText().toString();
            if (radiusText.length() != 0) {
                condition.setRadius(Integer.parseInt(radiusText.replace("km", "")));
            }
            String lenText = lengthView.getText().toString();
            if (lenText.length() != 0) {
                condition.setLen(Float.parseFloat(lenText.replace("米", "")));
            }
            String loadText = loadView.getText().toString();
            if (loadText.length() != 0) {
                condition.setLoad(Float.parseFloat(loadText.replace("吨", "")));
            }
            condition.setDest(destId);

            present.load(condition, false);
        }
    }

    private void loadMore() {
        present.loadMore();
    }

    @Override
    public void showItems(List<NearbyItem> data) {
        // Replaces the whole list after a fresh load. appendItems adds the page fetched by
        // loadMore to the end.
        adapter.setData(data);
    }

    @Override
    public void appendItems(List<NearbyItem> data) {
        adapter.appendData(data);
    }

    @Override
    public void finishLoading() {
        // Stops the refresh indicator at whichever end was pulled.
        listView.onRefreshComplete();
    }

    @Override
    public void showExInfo(ExNearbyInfo info) {
        NearbyInfoDialog dialog = new NearbyInfoDialog(this, info);
        dialog.setCallListener(new NearbyInfoDialog.OnMobileCallListener() {
            @Override
            public void onCall(String mobile) {
                // Dials the number picked in the info dialog through PhoneValidator.
                PhoneValidator.callPhone(NearbyCarActivity.this, mobile);
            }
        });
        dialog.show();
    }

    @Override
    public void onLocationChanged(GeoLocation location) {
        // Reacts only when a load was deferred for lack of a location. Other location updates do
        // not reload the list.
        if (waitingLocation) {
            loadNearby(true);
            waitingLocation = false;
        }
    }
}
