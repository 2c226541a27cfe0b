/*
 * Lets the user pick a location by drilling down from province to city to county, in station mode
 * (1) or city mode (2), and reports the pick to a LocationSelectListener. The choices for each
 * level come from MpcApi as a JSON reply, are parsed into LocationItem rows and are shown in one
 * shared grid. The province, city and county text views show the chosen names and double as tabs
 * for jumping back to a level. The chosen ids, together with currentLevel, are the state shared by
 * the click handlers, loadLocations and confirm. A second grid offers recent picks read from
 * RecentPrefs, and confirmed picks are written back there.
 */
package com.cyderia.common.ui.dialog;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyderia.common.AppResources;
import com.cyderia.common.guard.LocationCodes;
import com.cyderia.common.ui.nearby.SelectDialogAdapter;
import com.cyderia.region.MpcApi;
import com.cyderia.region.NetUtils;
import com.soltevio.common.ui.dialog.BaseDialog;
import com.soltevio.gxt.prefs.RecentPrefs;
import com.soltevio.gxt.model.LocationItem;
import com.soltevio.gxt.model.SelectDialogAdapterItem;

import java.util.ArrayList;
import java.util.List;

public class SelectLocationDialog extends BaseDialog implements View.OnClickListener {

    private TextView titleView;
    private TextView provinceView;
    private TextView cityView;
    private TextView countyView;
    private TextView cancelView;
    private TextView okView;
    private GridView gridView;

    private SelectDialogAdapter locationAdapter;

    /**
     * Set to 1 by stationBuilder and 2 by cityBuilder; loadLocations, showRecent, confirm and
     * notifyResult all branch on it.
     */
    private int mode;
    private boolean includeAll;
    private boolean showCounty;
    private boolean requireCity;
    /**
     * Used only outside station mode: 1 reads and writes the "from" recent list, and any other
     * value, including the Builder default 0, uses the "to" list.
     */
    private int scope;
    private LinearLayout recentLayout;
    private GridView recentGridView;

    private LocationSelectListener listener;

    // 1 = province, 2 = city, 3 = county
    private int currentLevel = -1;
    /**
     * 0 means not chosen, and provinceId becomes -1 once the nationwide entry is picked. show
     * resets all three, and the province and city tabs clear the level below them.
     */
    private int provinceId;
    private int cityId;
    private int countyId;
    /**
     * This is the backing list of the location grid's adapter. loadLocations refills this same
     * instance in place, so assigning a new list would leave the adapter showing the old one.
     */
    private List<SelectDialogAdapterItem> items = new ArrayList<>();

    private SelectLocationDialog(Context context,
                                 int mode, boolean includeAll,
                                 boolean showCounty, boolean requireCity,
                                 int scope,
                                 LocationSelectListener listener) {
        super(context);
        this.mode = mode;
        this.includeAll = includeAll;
        this.showCounty = showCounty;
        this.requireCity = requireCity;
        this.scope = scope;
        this.listener = listener;
        // titleView and the other views are assigned only in initViews, yet they are used here
        // right after super, so they have to be bound during the base constructor.
        titleView.setText(getTitle());

        // The hint marks the city as optional in the same cases where confirm accepts a cityId of
        // 0.
        if (requireCity) {
            cityView.setHint("市");
        } else {
            cityView.setHint("(可选)市");
        }
        if (!showCounty) {
            countyView.setVisibility(View.GONE);
        }


        provinceView.setOnClickListener(this);
        cityView.setOnClickListener(this);
        if (showCounty) {
            countyView.setOnClickListener(this);
        }
        // Because one grid serves all three levels, currentLevel tells which level the tapped row
        // belongs to. The position indexes items, which loadLocations keeps in step with the
        // adapter.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LocationItem item = (LocationItem)items.get(position);
                if (currentLevel == 1) {
                    provinceId = item.id;
                    provinceView.setText(item.name);
                    // The order of these branches matters. The -1 nationwide entry confirms at
                    // once. With counties hidden, a row flagged iscity is its own city, and
                    // otherwise a row with a non-zero site supplies the city id directly. For
                    // example, a row with site 1101 and no county tab sets cityId to 1101 and
                    // confirms without loading level 2.
                    if (item.id == -1) {
                        confirm();
                    } else if (item.iscity == 1 && !SelectLocationDialog.this.showCounty) {
                        cityId = provinceId;
                        confirm();
                    } else if (item.site != 0 && !SelectLocationDialog.this.showCounty) {
                        cityId = item.site;
                        confirm();
                    } else {
                        loadLocations(item.id, 2);
                    }
                } else if (currentLevel == 2) {
                    cityId = item.id;
                    cityView.setText(item.name);
                    // Without a county tab, the city is the last level, so choosing one ends the
                    // selection.
                    if (!showCounty) {
                        confirm();
                    } else {
                        loadLocations(item.id, 3);
                    }
                } else if (currentLevel == 3) {
                    countyId = item.id;
                    countyView.setText(item.name);
                    confirm();
                }
            }
        });

        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);
    }

    @Override
    public void show() {
        // Each showing starts with no choices made. However, loadLocations(0, 1) fetches nothing
        // when the grid is already at level 1, so a dialog reopened after a level-1 pick keeps the
        // list it had.
        provinceId = 0;
        cityId = 0;
        countyId = 0;
        provinceView.setText("");
        cityView.setText("");
        countyView.setText("");
        loadLocations(0, 1);
        showRecent();
        super.show();
    }

    private void showRecent() {
        String recent;
        // The list read here is chosen by the same mode and scope rule that confirm uses when
        // writing.
        if (mode == 2) {
            if (scope == 1) {
                recent = RecentPrefs.getRecentLocationFrom();
            } else {
                recent = RecentPrefs.getRecentLocationTo();
            }
        } else {
            recent = RecentPrefs.getRecentSite();
        }
        // The stored value is a semicolon-separated list of ids, so "11;1101" gives two entries.
        // Any exception while parsing an entry or looking up its name drops that entry silently.
        if (!"".equals(recent)) {
            String[] siteId = recent.split(";");
            List<SelectDialogAdapterItem> list = new ArrayList<>();
            final List<Integer> ids = new ArrayList<>();
            for (String str : siteId) {
                try {
                    int id = Integer.parseInt(str);
                    String name;
                    if (mode == 2) {
                        // With counties hidden, city mode skips any id for which
                        // LocationCodes.hasCityPart returns true.
                        if (!showCounty && LocationCodes.hasCityPart(id)) {
                            continue;
                        }
                        name = MpcApi.getCityName(id);
                    } else {
                        name = MpcApi.getSiteIdName(id);
                    }
                    // The name and the id are appended together, so one grid position indexes both
                    // lists.
                    list.add(new LocationItem(name));
                    ids.add(id);
                } catch (Exception e) {
                }
            }
            // The recent section is visible whenever the stored string is non-empty, even if every
            // entry was skipped.
            recentLayout.setVisibility(View.VISIBLE);
            SelectDialogAdapter adapter = new SelectDialogAdapter(getContext(), list);
            recentGridView.setAdapter(adapter);
            // A recent pick bypasses the province, city and county state. It records the id in the
            // matching recent list again, reports it with the same name lookup that confirm uses
            // for the mode, and closes the dialog.
            recentGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mode == 2) {
                        if (scope == 1) {
                            RecentPrefs.addRecentLocationFrom(String.valueOf(ids.get(position)));
                        } else {
                            RecentPrefs.addRecentLocationTo(String.valueOf(ids.get(position)));

                        }
                    } else {
                        RecentPrefs.addRecentSite(String.valueOf(ids.get(position)));
                    }
                    if (listener != null) {
                        if (mode == 2) {
                            listener.onCitySelected(ids.get(position), MpcApi.getSiteLabel(ids.get(position)));
                        } else {
                            listener.onStationSelected(ids.get(position), MpcApi.getSiteIdName(ids.get(position)));
                        }
                    }
                    dismiss();
                }
            });
        } else {
            recentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutIds.dialog_select_location;
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findView(AppResources.ViewIds.select_location_title);
        provinceView = (TextView) findView(AppResources.ViewIds.select_location_province);
        cityView = (TextView) findView(AppResources.ViewIds.select_location_city);
        countyView = (TextView) findView(AppResources.ViewIds.select_location_county);
        cancelView = (TextView) findView(AppResources.ViewIds.select_location_cancel);
        okView = (TextView) findView(AppResources.ViewIds.select_location_ok);
        gridView = (GridView) findView(AppResources.ViewIds.select_location_grid_view);
        recentLayout = (LinearLayout) findView(AppResources.ViewIds.select_location_recent_layout);
        recentGridView = (GridView) findView(AppResources.ViewIds.select_location_recent_grid_view);
    }

    private String getTitle() {
        if (mode == 1) {
            return "选择站点";
        }
        return "选择城市";
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.ViewIds.select_location_province) {
            // Going back to provinces clears the city choice but leaves any county text and
            // countyId as they are.
            loadLocations(0, 1);
            cityView.setText("");
            cityId = 0;
        } else if (id == AppResources.ViewIds.select_location_city) {
            // The city list is fetched for the stored provinceId, not for what the grid currently
            // shows.
            if (provinceId == 0) {
                toast("请先选择省");
            } else {
                loadLocations(provinceId, 2);
                countyView.setText("");
                countyId = 0;
            }
        } else if (id == AppResources.ViewIds.select_location_county) {
            if (cityId == 0) {
                toast("请先选择市");
            } else {
                loadLocations(cityId, 3);
            }
        } else if (id == AppResources.ViewIds.select_location_cancel) {
            dismiss();
        } else if (id == AppResources.ViewIds.select_location_ok) {
            confirm();
        }
    }

    private void loadLocations(int locId, int level) {
        // Nothing is fetched when the grid already shows the requested level, so tapping the tab
        // of the level on screen does nothing.
        if (currentLevel != level) {
            String result;
            // Station mode asks MpcApi.getSiteName and city mode asks MpcApi.getLocName for the
            // children of locId. A locId of 0 requests the province level, which is what show and
            // the province tab pass.
            if (mode == 1) {
                result = MpcApi.getSiteName(locId);
            } else {
                result = MpcApi.getLocName(locId);
            }

            // A null reply or a success field of 0 only logs, leaving the grid and currentLevel
            // unchanged.
            if (result == null) {
                Log.e(getClass().getName(), "获取位置结果为空");
                return;
            }
            if (NetUtils.getIntField(result, "success") == 0) {
                Log.e(getClass().getName(), "获取位置不成功");
                return;
            }

            // currentLevel changes only after parsing, so a null item list leaves the old level
            // as it was.
            List<LocationItem> list = JSON.parseArray(NetUtils.getStringField(result, "items"), LocationItem.class);
            if (list == null) {
                Log.e(getClass().getName(), "获取位置为空");
                return;
            }
            currentLevel = level;
            // The id -1 nationwide entry is prepended only at the province level, making it the
            // first cell.
            if (includeAll) {
                if (currentLevel == 1) {
                    list.add(0, createItem(-1, "全国"));
                }
            }
            // The adapter is created on the first successful load and is only notified afterwards,
            // which relies on items staying the same list object.
            items.clear();
            items.addAll(list);
            if (locationAdapter == null) {
                locationAdapter = new SelectDialogAdapter(getContext(), items);
                gridView.setAdapter(locationAdapter);
            } else {
                locationAdapter.notifyDataSetChanged();
            }
        }
    }

    private LocationItem createItem(int id, String name) {
        LocationItem item = new LocationItem();
        item.id = id;
        item.name = name;
        return item;
    }

    private void confirm() {
        // Checks run in this order: a nationwide pick reports id 0 without saving a recent, then a
        // missing province prompts for one, then a required but missing city prompts for that.
        if (provinceId == -1) {
            notifyResult(0, "全国");
            dismiss();
        } else if (provinceId == 0) {
            toast("请您选择省");
        } else if (requireCity && cityId == 0) {
            toast("请您选择市");
        } else {
            // A recent is saved only when a city was chosen, so a province-only pick is reported
            // but not remembered. The saved id is the most specific one: province 11, city 1101
            // and county 110105 save 110105.
            if (cityId != 0) {
                if (mode == 1) {
                    RecentPrefs.addRecentSite(String.valueOf(getSelectedId()));
                } else {
                    if (scope == 1) {
                        RecentPrefs.addRecentLocationFrom(String.valueOf(getSelectedId()));
                    } else {
                        RecentPrefs.addRecentLocationTo(String.valueOf(getSelectedId()));
                    }
                }
            }
            if (mode == 1) {
                notifyResult(getSelectedId(), MpcApi.getSiteIdName(getSelectedId()));
            } else {
                notifyResult(getSelectedId(), MpcApi.getSiteLabel(getSelectedId()));
            }
            dismiss();
        }
    }

    private void notifyResult(int locId, String locName) {
        if (listener != null) {
            if (mode == 1) {
                listener.onStationSelected(locId, locName);
            } else {
                listener.onCitySelected(locId, locName);
            }
        }
    }

    // The most specific level chosen so far
    private int getSelectedId() {
        // Only positive ids count here, so an unset 0 and the nationwide -1 fall through to the
        // result 0.
        if (countyId > 0) {
            return countyId;
        }
        if (cityId > 0) {
            return cityId;
        }
        if (provinceId > 0) {
            return provinceId;
        }
        return 0;
    }

    public static Builder cityBuilder(Context context) {
        return new Builder(context, 2);
    }

    public static Builder stationBuilder(Context context) {
        return new Builder(context, 1);
    }

    public static class Builder {
        private Context context;
        private int mode;
        private boolean includeAll;
        private boolean showCounty;
        private boolean requireCity;
        private int scope;
        private LocationSelectListener listener;

        public Builder(Context context, int mode) {
            this.context = context;
            this.mode = mode;
            // With scope left at 0, city mode uses the "to" recent list unless setScope(1) is
            // called.
            this.scope = 0;
        }

        public Builder setScope(int scope) {
            this.scope = scope;
            return this;
        }

        /**
         * These flag setters only switch options on; a Builder cannot turn one back off.
         */
        public Builder setIncludeAll() {
            includeAll = true;
            return this;
        }

        public Builder setShowCounty() {
            showCounty = true;
            return this;
        }

        public Builder setRequireCity() {
            requireCity = true;
            return this;
        }

        public Builder setListener(LocationSelectListener listener) {
            this.listener = listener;
            return this;
        }

        public SelectLocationDialog build() {
            return new SelectLocationDialog(
                    context, mode, includeAll, showCounty, requireCity, scope, listener
            );
        }
    }

    public interface LocationSelectListener {
        void onStationSelected(int stationId, String stationName);

        void onCitySelected(int cityId, String cityName);
    }

    /**
     * Its callbacks do nothing, for callers that want to handle one of the two callbacks or
     * neither.
     */
    public static class EmptyLocationSelectListener implements LocationSelectListener {

        @Override
        public void onStationSelected(int stationId, String stationName) {

        }

        @Override
        public void onCitySelected(int cityId, String cityName) {

        }
    }
}
