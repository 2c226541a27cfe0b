/*
 * Shows a pull-to-refresh list of nearby entries in category 1 around the device's last known
 * location, narrowed by radius, minimum length, minimum load and destination filters. Each
 * filter's current value is held only as the text of its TextView, and loadCondition rebuilds a
 * NearbyCondition from those texts for every query. Query results come back from NearbyPresenter
 * through the NearbyView callbacks, which replace or append adapter data and end the refresh
 * indicator. When no location fix exists yet, the query is deferred by a flag that
 * onLocationChanged checks. On resume, the car state banner is refreshed from stored preferences,
 * except for user type 1.
 */
package com.cyderia.message.simple;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderia.common.account.CargoCatalog;
import com.cyderia.common.account.CurrentUser;
import com.cyderia.common.api.MessageApi;
import com.cyderia.common.guard.LocationCodes;
import com.cyderia.common.guard.SessionManager;
import com.cyderia.common.ui.dialog.NearbyInfoDialog;
import com.cyderia.common.ui.dialog.OptionDialog;
import com.cyderia.common.ui.dialog.SelectLocationDialog;
import com.cyderia.common.ui.nearby.NearbyAdapter;
import com.cyderia.message.common.mvp.NearbyView;
import com.cyderia.message.common.popup.SelectRadiusDialog;
import com.cyderia.message.common.presenter.NearbyPresenter;
import com.cyderia.message.res.MessageLayoutIds;
import com.cyderia.message.res.MessageViewIds;
import com.cyderia.region.MpcApi;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soltevio.common.model.GeoLocation;
import com.soltevio.common.ui.mvp.UIFragment;
import com.soltevio.common.util.PhoneValidator;
import com.soltevio.gxt.prefs.DataPrefs;
import com.soltevio.gxt.model.CarState;
import com.soltevio.gxt.model.ExNearbyInfo;
import com.soltevio.gxt.model.NearbyCondition;
import com.soltevio.gxt.model.NearbyItem;
import com.soltevio.gxt.model.User;
import com.soltevio.map.LocationService;
import com.soltevio.router.Router;

import java.util.List;

public class NearbyFragment extends UIFragment<NearbyPresenter> implements View.OnClickListener, NearbyView, LocationService.LocationListener {
    /**
     * Filter state lives in these labels: loadCondition parses them back, so any text written to
     * them must be empty or end with the unit suffix it strips.
     */
    private TextView radiusText;
    private TextView lenText;
    private TextView loadText;
    private TextView destText;
    private PullToRefreshListView listView;

    private RelativeLayout carStateLayout;
    private TextView carStateText;
    private TextView carMobileText;
    private TextView carExpDirText;
    private RelativeLayout carTipLayout;

    /**
     * Created on first use in selectRadius and reused after that, so its listener is attached
     * once.
     */
    private SelectRadiusDialog radiusPicker;

    private NearbyAdapter adapter;
    /**
     * Destination filter sent as-is by setDest. It stays 0 until a city is picked in selectDest.
     */
    private int destId;
    /**
     * Set when a load could not run for lack of a location fix. onLocationChanged retries the load
     * once and then clears it.
     */
    private boolean pendingLocation;
    private CarState carState;
    private User user;
    /**
     * With no current user, the session is cleared and false is returned without calling
     * super.init(). The user is cached for the location fallback in loadCondition and the type
     * check in onResume.
     */
    @Override
    protected boolean init() {
        user = CurrentUser.get();
        if (user == null) {
            SessionManager.clearSession(getActivity());
            return false;
        }
        return super.init();
    }

    @Override
    protected int getLayoutId() {
        return MessageLayoutIds.fragment_nearby;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        radiusText = (TextView) findViewById(MessageViewIds.nearby_condition_radius);
        lenText = (TextView) findViewById(MessageViewIds.nearby_condition_len);
        loadText = (TextView) findViewById(MessageViewIds.nearby_condition_load);
        destText = (TextView) findViewById(MessageViewIds.nearby_condition_dest);
        listView = (PullToRefreshListView) findViewById(MessageViewIds.nearby_list);
        carStateText = (TextView) findViewById(MessageViewIds.nearby_car_state);
        carMobileText = (TextView) findViewById(MessageViewIds.nearby_car_mobile);
        carExpDirText = (TextView) findViewById(MessageViewIds.nearby_car_exp_dir);
        carStateLayout = (RelativeLayout) findViewById(MessageViewIds.nearby_car_state_layout);
        carTipLayout = (RelativeLayout) findViewById(MessageViewIds.nearby_car_tip_layout);
        radiusText.setOnClickListener(this);
        lenText.setOnClickListener(this);
        loadText.setOnClickListener(this);
        destText.setOnClickListener(this);
        // BOTH enables pull-down and pull-up; the listener below maps pull-down to a fresh query
        // with a toast hint and pull-up to the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout loadingLayout = listView.getLoadingLayoutProxy(true, false);
        loadingLayout.setPullLabel("下拉刷新");
        loadingLayout.setRefreshingLabel("正在刷新");
        loadingLayout.setReleaseLabel("放开刷新");
        loadingLayout = listView.getLoadingLayoutProxy(false, true);
        loadingLayout.setPullLabel("上拉加载");
        loadingLayout.setRefreshingLabel("正在载入");
        loadingLayout.setReleaseLabel("放开加载");
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    loadCondition(true);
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
                // The adjusted position indexes the adapter directly; both the item's ident and
                // its name are passed with code 1 to fetch details, which arrive in showExInfo.
                present.getExNearbyInfo(adapter.getNearbyItem(position).ident, 1, adapter.getNearbyItem(position).name);
            }
        });
        adapter = new NearbyAdapter(getActivity());
        listView.setAdapter(adapter);
        carStateLayout.setOnClickListener(this);
        carTipLayout.setOnClickListener(this);
        // The first query runs with no toast. If no fix exists yet, it only sets pendingLocation,
        // and the listener registered on the next line picks it up.
        loadCondition(false);
        LocationService.addListener(this);
    }

    /**
     * Runs on every resume, so a car state saved on the settings screen opened by
     * goSettingCarState appears on return. The user is re-read if init left it null.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (user == null) {
            user = CurrentUser.get();
            if (user == null) {
                SessionManager.clearSession(getActivity());
                return;
            }
        }
        // For user type 1, both car layouts are hidden and no car state is read.
        if (user.getUserType() == 1) {
            carStateLayout.setVisibility(View.GONE);
            carTipLayout.setVisibility(View.GONE);
            return;
        }
        carState = DataPrefs.getCarState();
        if (carState == null) {
            carStateLayout.setVisibility(View.GONE);
            carTipLayout.setVisibility(View.VISIBLE);
        } else {
            carStateLayout.setVisibility(View.VISIBLE);
            carTipLayout.setVisibility(View.GONE);
            carStateText.setText(carState.carState ? "满载中" : "空车中");
            // Shows only the first stored mobile number. An empty array shows the fallback label
            // instead.
            if (carState.mobiles.length > 0) {
                carMobileText.setText(carState.mobiles[0]);
            } else {
                carMobileText.setText("不明确");
            }
            carExpDirText.setText(formatExpDirs(carState.expDir));
        }
    }

    /**
     * Joins one label per direction, each followed by a space, so {0, x} gives the fixed
     * nationwide label, a space, x's site label and a trailing space. A null or empty array gives
     * "".
     */
    private String formatExpDirs(int[] expDir) {
        StringBuilder dsb = new StringBuilder();
        if (expDir != null) {
            for (int dir : expDir) {
                String label = dir == 0 ? "全国" : MpcApi.getSiteLabel(dir);
                dsb.append(label).append(" ");
            }
        }
        return dsb.toString();
    }

    /**
     * Unregisters the listener added in initView so that location callbacks no longer reach this
     * fragment once its views are gone.
     */
    @Override
    public void onDestroyView() {
        LocationService.removeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MessageViewIds.nearby_condition_radius) {
            selectRadius();
        } else if (v.getId() == MessageViewIds.nearby_condition_len) {
            selectLen();
        } else if (v.getId() == MessageViewIds.nearby_condition_load) {
            selectLoad();
        } else if (v.getId() == MessageViewIds.nearby_condition_dest) {
            selectDest();
        } else if (v.getId() == MessageViewIds.nearby_car_state_layout
                || v.getId() == MessageViewIds.nearby_car_tip_layout) {
            goSettingCarState();
        }
    }

    /**
     * The radius options are based on the current fix converted by MpcApi.posToLoc when one
     * exists, otherwise on the user's stored loc_id.
     */
    private void selectRadius() {
        if (radiusPicker == null) {
            radiusPicker = new SelectRadiusDialog(getActivity());
            radiusPicker.setOnRadiusSelectListener(new SelectRadiusDialog.OnRadiusSelectListener() {
                @Override
                public void onRadiusSelected(int radius) {
                    // Radius 0 clears the label so no radius is sent. Any other value is written
                    // as, e.g., "25km", which loadCondition turns back into 25.
                    radiusText.setText(radius == 0 ? "" : String.valueOf(radius) + "km");
                    loadCondition(true);
                }
            });
        }
        int loc = user.loc_id;
        GeoLocation location = LocationService.getLastLocation();
        if (location != null) {
            loc = MpcApi.posToLoc(location.getLongitude(), location.getLatitude(), location.getType().getType());
        }
        radiusPicker.showRadiusOptions(loc);
    }

    /**
     * Picking the last entry of truckLengths clears the label and so removes the length filter.
     * Any other option text is shown and later parsed by loadCondition.
     */
    private void selectLen() {
        OptionDialog.create(getActivity(),
                "选择最小车长", CargoCatalog.truckLengths, 1)
                .setListener(new OptionDialog.OnOptionSelectedListener() {
            @Override
            public void onSelected(String option, int index) {
                if (index == CargoCatalog.truckLengths.length - 1) {
                    lenText.setText("");
                } else {
                    lenText.setText(option);
                }
                loadCondition(true);
            }
        }).show();
    }

    /**
     * Mirrors selectLen for tonnage: the last entry of truckTonnages clears the filter, and any
     * other option is shown as picked.
     */
    private void selectLoad() {
        OptionDialog.create(getActivity(),
                "选择最小载重", CargoCatalog.truckTonnages, 1)
                .setListener(new OptionDialog.OnOptionSelectedListener() {
            @Override
            public void onSelected(String option, int index) {
                if (index == CargoCatalog.truckTonnages.length - 1) {
                    loadText.setText("");
                } else {
                    loadText.setText(option);
                }
                loadCondition(true);
            }
        }).show();
    }

    /**
     * setIncludeAll lets the dialog offer an all-locations entry. The chosen locId becomes destId,
     * and its site label is shown before re-querying.
     */
    private void selectDest() {
        SelectLocationDialog dialog = SelectLocationDialog.cityBuilder(getActivity())
                .setIncludeAll()
                .setListener(new SelectLocationDialog.EmptyLocationSelectListener() {
                    @Override
                    public void onCitySelected(int locId, String locName) {
                        destId = locId;
                        destText.setText(MpcApi.getSiteLabel(destId));
                        loadCondition(true);
                    }
                }).build();
        dialog.show();
    }

    /**
     * hint only controls the toast. It is false for the silent first load and true for user-driven
     * reloads.
     */
    private void loadCondition(boolean hint) {
        GeoLocation location = LocationService.getLastLocation();
        if (location == null) {
            if (hint) {
                showToast("正在获取位置...");
            }
            pendingLocation = true;
            // No request is sent in this branch, so the presenter will not call finishLoading; the
            // pull indicator is stopped here instead.
            listView.onRefreshComplete();
            return;
        }
        NearbyCondition condition = new NearbyCondition();
        condition.setCat(1);
        // The region falls back to msgloc when loc_id is 0, and msgloc is passed through
        // LocationCodes.normalizeCode only when hasCityPart reports a city part.
        int loc = user.loc_id;
        if (loc == 0) {
            loc = user.msgloc;
            if (LocationCodes.hasCityPart(loc)) {
                loc = LocationCodes.normalizeCode(loc);
            }
        }
        condition.setLoc(loc);
        condition.setMessage(location);
        String radius = radiusText.getText().toString();
        if (radius.length() != 0) {
            // Strips the suffix written by the radius listener; for example, "25km" becomes 25. An
            // empty label leaves the radius unset.
            condition.setRadius(Integer.parseInt(radius.replace("km", "")));
        }
        String len = lenText.getText().toString();
        if (len.length() != 0) {
            // The unit suffix is stripped and the rest is parsed as a float, so an option reading
            // 9.6 plus the suffix yields 9.6f. An empty label skips the filter.
            condition.setLen(Float.parseFloat(len.replace("米", "")));
        }
        String ton = loadText.getText().toString();
        if (ton.length() != 0) {
            condition.setLoad(Float.parseFloat(ton.replace("吨", "")));
        }
        // destId is always sent, including its initial 0 when no destination was chosen.
        condition.setDest(destId);
        present.load(condition, true);
    }

    private void loadMore() {
        present.loadMore();
    }

    private void goSettingCarState() {
        Router.create(MessageApi.class).settingCarState().start(getActivity());
    }

    /**
     * Called by the presenter with a fresh result set; it replaces the adapter's contents.
     */
    @Override
    public void showItems(List<NearbyItem> items) {
        adapter.setData(items);
    }

    /**
     * Called for a later page after loadMore; the new items go after the existing ones.
     */
    @Override
    public void appendItems(List<NearbyItem> items) {
        adapter.appendData(items);
    }

    /**
     * Ends the refresh animation for both pull directions once the presenter's request completes.
     */
    @Override
    public void finishLoading() {
        listView.onRefreshComplete();
    }

    @Override
    public void showExInfo(ExNearbyInfo datainfo) {
        NearbyInfoDialog dialog = new NearbyInfoDialog(getActivity(), datainfo);
        dialog.setCallListener(new NearbyInfoDialog.OnMobileCallListener() {
            @Override
            public void onCall(String mobile) {
                PhoneValidator.call(getActivity(), mobile);
            }
        });
        dialog.show();
    }

    /**
     * Ignores ordinary fix updates and reloads only when an earlier load was deferred. The flag is
     * cleared afterwards so later fixes do not re-query.
     */
    @Override
    public void onLocationChanged(GeoLocation location) {
        if (pendingLocation) {
            loadCondition(true);
            pendingLocation = false;
        }
    }

}
