/*
 * Runs a modal picker that walks a province → city → county hierarchy. The grid is filled with
 * names fetched synchronously from MpService (GetSite in site mode, GetLoc in city mode) and
 * parsed from the JSON "items" array. A grid tap records the id and name for the level being
 * shown, then either loads the next level through loadData or ends through selectedFinish.
 * selectedFinish checks the required levels, passes the ids and joined names to the
 * OnSelectedCityListener and hides the dialog. The three factory methods fix the mode and decide
 * which levels are shown or required.
 */
package com.cyderia.common.ui.dialog;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cyderia.common.R;
import com.cyderia.common.data.MpService;
import com.cyderia.common.model.LocationItem;
import com.cyderia.common.ui.adapter.SelectDialogAdapter;
import com.cyderia.common.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class SelectCityDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Levels of the hierarchy. currentLocation holds the level whose items the grid shows; it
     * starts at -1 so the first load always runs.
     */
    private static final int LOCATION_PROVINCE = 1;
    private static final int LOCATION_CITY = 2;
    private static final int LOCATION_COUNTY = 3;

    private TextView titleView;

    private TextView provinceView;
    private TextView cityView;
    private TextView countyView;

    private TextView cancelView;
    private TextView okView;

    private GridView gridView;

    private SelectDialogAdapter adapter;

    /**
     * itemList holds the parsed items and dataList their names in the same order. The adapter is
     * built on dataList, so the two must be refilled together for grid positions to match items.
     */
    private List<LocationItem> itemList = new ArrayList<>();
    private List<String> dataList = new ArrayList<>();

    private int currentLocation = -1;

    private OnSelectedCityListener listener;

    /**
     * Chosen id for each level: 0 means nothing is chosen, and provinceId -1 means the
     * whole-country entry.
     */
    private int provinceId;
    private int cityId;
    private int countyId;

    /**
     * When set, a whole-country entry with id -1 is put first in the province list.
     */
    private boolean hasConutry;

    /**
     * canCounty shows the county header and makes a city tap load counties. mustCity makes the
     * city level required in city mode and selects the hint text.
     */
    private boolean canCounty = false;
    private boolean mustCity;

    public static final int MODE_SITE = 1;
    public static final int MODE_CITY = 2;

    private int searchMode;

    /**
     * Site mode with an optional country entry; the city is required and counties are off.
     */
    public static SelectCityDialog createFuzzySelectCityDialog(Activity activity, boolean hasCountry) {
        return new SelectCityDialog(activity, MODE_SITE, hasCountry, false, true);
    }

    /**
     * City mode with the country entry; the city is optional and counties are off.
     */
    public static SelectCityDialog createAccurateSelectCityDialog(Activity activity) {
        return new SelectCityDialog(activity, MODE_CITY, true, false, false);
    }

    /**
     * City mode without the country entry; the city is required and counties depend on canCounty.
     */
    public static SelectCityDialog createRouteSelectCity(Activity activity, boolean canCounty) {
        return new SelectCityDialog(activity, MODE_CITY, false, canCounty, true);
    }

    private SelectCityDialog(Activity activity, int mode, boolean hasCountry, boolean canCounty, boolean mustCity) {
        super(activity);

        searchMode = mode;
        hasConutry = hasCountry;
        this.canCounty = canCounty;
        this.mustCity = mustCity;

        // searchMode must be assigned before this line because getTitle reads it.
        titleView = (TextView) findView(R.id.select_city_title);
        titleView.setText(getTitle());

        provinceView = (TextView) findView(R.id.select_city_province);

        cityView = (TextView) findView(R.id.select_city_city);
        if (mustCity) {
            cityView.setHint("市");
        } else {
            cityView.setHint("(可选)市");
        }

        countyView = (TextView) findView(R.id.select_city_county);
        // Without canCounty the county header is hidden and, below, gets no click listener.
        if (!canCounty) {
            countyView.setVisibility(View.GONE);
        }

        cancelView = (TextView) findView(R.id.select_city_cancel);
        okView = (TextView) findView(R.id.select_city_ok);

        provinceView.setOnClickListener(this);
        cityView.setOnClickListener(this);
        if (canCounty) {
            countyView.setOnClickListener(this);
        }
        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);

        gridView = (GridView) findView(R.id.select_city_grid_view);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes itemList directly, because dataList, the adapter's source,
                // holds its names in the same order.
                LocationItem locationItem = itemList.get(position);
                if(currentLocation == LOCATION_PROVINCE){
                    provinceId = locationItem.id;
                    provinceView.setText(locationItem.name);

                    Log.e(getClass().getName(), "location id ：" + locationItem.id);

                    // The country entry (id -1) ends the selection at once.
                    if(locationItem.id == -1){
                        // 全国
                        selectedFinish();
                    } else {
                        // With iscity == 1 the province stands as its own city. For example, a
                        // province item with id 5 gives provinceId = cityId = 5, so getId later
                        // returns 5.
                        if(locationItem.iscity == 1){
                            // 直辖市
                            cityId = provinceId;
                            selectedFinish();
                        } else if(locationItem.site != 0) {
                            // 含站点的市
                            cityId = locationItem.site;
                            // The site field has become the city id, so the selection ends without
                            // a city list being loaded.
                            selectedFinish();
                        } else {
                            // Otherwise this province's cities replace the grid, and
                            // currentLocation moves to the city level.
                            loadData(locationItem.id, LOCATION_CITY);
                        }
                    }
                } else if(currentLocation == LOCATION_CITY){
                    cityId = locationItem.id;
                    cityView.setText(locationItem.name);

                    if (!canCounty) {
                        // 不需要区县
                        selectedFinish();
                    } else {
                        // The tapped city's counties replace the grid.
                        loadData(locationItem.id, LOCATION_COUNTY);
                    }

                } else if(currentLocation == LOCATION_COUNTY){
                    countyId = locationItem.id;
                    countyView.setText(locationItem.name);

                    selectedFinish();
                }
            }
        });

        // Loads provinces at construction. The first show() then skips its own load because
        // currentLocation is already at province level.
        loadData(0, LOCATION_PROVINCE);
    }

    @Override
    public void show() {
        // Clears ids and labels for a fresh pick. Provinces are fetched again only if the grid
        // last showed another level, because loadData skips a level equal to currentLocation.
        provinceId = 0;
        cityId = 0;
        countyId = 0;

        provinceView.setText("");
        cityView.setText("");
        countyView.setText("");

        loadData(0, LOCATION_PROVINCE);

        super.show();
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_select_city;
    }

    private String getTitle(){
        return searchMode == MODE_SITE ? "选择站点" : "选择城市";
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if(viewId == R.id.select_city_province){
            // If provinces are already in the grid, this call does nothing, but the city choice
            // below is still cleared.
            loadData(0, LOCATION_PROVINCE);

            cityView.setText("");
            cityId = 0;
        } else if(viewId == R.id.select_city_city){
            // A city list needs a chosen province as its parent id.
            if(provinceId == 0){
                Toast.makeText(activity, "请先选择省", Toast.LENGTH_SHORT).show();
            } else {
                loadData(provinceId, LOCATION_CITY);

                countyView.setText("");
                countyId = 0;
            }
        } else if(viewId == R.id.select_city_county){
            if(cityId == 0){
                Toast.makeText(activity, "请先选择市", Toast.LENGTH_SHORT).show();
            }else{
                loadData(cityId, LOCATION_COUNTY);
            }
        } else if(viewId == R.id.select_city_cancel){
            hide();
        } else if(viewId == R.id.select_city_ok){
            // OK runs the same checks as a grid tap that ends the selection.
            selectedFinish();
        }
    }

    /**
     * Fetches the children of id (0 for the top level) and shows them as the given level, but only
     * when that level differs from currentLocation. A null response or success == 0 leaves the
     * grid and currentLocation unchanged. A nonzero success moves currentLocation to the new level
     * before the items are parsed.
     */
    private void loadData(int id, int location){
        if(currentLocation != location){
            String result = null;

            if(searchMode == MODE_SITE){
                result = MpService.GetSite(id);
            }else{
                result = MpService.GetLoc(id);
            }

            if(result == null){
                Log.e(getClass().getName(), "获取位置结果为空");
            } else {
                int success = Utils.GetJsonInt(result, "success");

                if(success == 0){
                    Log.e(getClass().getName(), "获取位置不成功");
                } else {
                    currentLocation = location;

                    String resultItemResult = Utils.GetJsonString(result, "items");

                    List<LocationItem> resultItemList = JSON.parseArray(resultItemResult, LocationItem.class);

                    if(resultItemList == null){
                        Log.e(getClass().getName(), "获取位置为空");
                    } else {
                        // The country entry is added only at province level and only when
                        // hasConutry is set; index 0 puts it first.
                        if(hasConutry && currentLocation == LOCATION_PROVINCE){
                            resultItemList.add(0, createEmptyItem());
                        }

                        itemList.clear();
                        itemList.addAll(resultItemList);

                        formatDataList();

                        // The adapter is created on the first successful load. Later loads only
                        // notify it, since dataList is refilled in place rather than replaced.
                        if(adapter == null){
                            adapter = new SelectDialogAdapter(activity, dataList);
                            gridView.setAdapter(adapter);
                        }else{
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }

        }
    }

    private void formatDataList(){
        dataList.clear();

        for(LocationItem item : itemList){
            dataList.add(item.name);
        }
    }

    /**
     * Builds the country entry. Its id of -1 is what the grid handler and selectedFinish test for.
     */
    private LocationItem createEmptyItem(){
        LocationItem locationItem = new LocationItem();
        locationItem.name = "全国";
        locationItem.id = -1;
        return locationItem;
    }

    /**
     * With no listener set, the dialog just hides. A country choice reports id 0 and hides at
     * once. A missing province, or a missing city (in site mode, or in city mode with mustCity),
     * shows a toast and keeps the dialog open. Otherwise the listener gets getId() and the joined
     * names.
     */
    private void selectedFinish(){
        if(listener != null){
            if(searchMode == MODE_SITE){
                if(provinceId == -1){
                    // 全国
                    listener.onSelectedSite(0, getSiteName(), provinceView.getText().toString(), cityView.getText().toString());

                    hide();
                    return;
                }

                if(provinceId == 0){
                    Toast.makeText(activity, "请您选择省", Toast.LENGTH_SHORT).show();
                    return;
                }else if(cityId == 0){
                    Toast.makeText(activity, "请您选择市", Toast.LENGTH_SHORT).show();
                    return;
                }else{
                    listener.onSelectedSite(getId(), getSiteName(), provinceView.getText().toString(), cityView.getText().toString());
                }
            } else if(searchMode == MODE_CITY){
                if(provinceId == -1){
                    // 全国
                    listener.onSelectedCity(0, getCityName(), provinceView.getText().toString(), cityView.getText().toString(), countyView.getText().toString());

                    hide();
                    return;
                }

                if(provinceId == 0){
                    Toast.makeText(activity, "请您选择省", Toast.LENGTH_SHORT).show();
                    return;
                } else if(mustCity && cityId == 0){
                    Toast.makeText(activity, "请您选择市", Toast.LENGTH_SHORT).show();
                    return;
                }else{
                    listener.onSelectedCity(getId(), getCityName(), provinceView.getText().toString(), cityView.getText().toString(), countyView.getText().toString());
                }

            }
        }

        hide();
    }

    /**
     * Returns the deepest positive id: county, then city, then province, else 0. For example,
     * province 5, city 12 and county 0 give 12.
     */
    private int getId(){
        return countyId > 0 ? countyId : cityId > 0 ? cityId : provinceId > 0 ? provinceId : 0;
    }

    /**
     * Joins all three level names with no separator; an empty level adds nothing.
     */
    private String getCityName(){
        return provinceView.getText().toString() + cityView.getText().toString() + countyView.getText().toString();
    }

    /**
     * Joins the province and city names but does not repeat a city named like its province. For
     * example, "A" and "B" give "AB", while "A" and "A" give "A".
     */
    private String getSiteName(){
        String province = provinceView.getText().toString();
        String city = cityView.getText().toString();

        if(!province.equals(city)){
            province += city;
        }

        return province;
    }

    public void setOnSelectedCityListener(OnSelectedCityListener listener) {
        this.listener = listener;
    }

    /**
     * selectedFinish calls onSelectedSite in site mode and onSelectedCity in city mode; both
     * receive id 0 for the country entry.
     */
    public interface OnSelectedCityListener{
        void onSelectedSite(int id, String siteName, String provinceName, String cityName);

        void onSelectedCity(int id, String cityName, String provinceName, String cityPartName, String countyName);
    }
}
