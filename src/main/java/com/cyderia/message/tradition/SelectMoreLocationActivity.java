/*
 * Lets the user build a list of location ids, at most 20, and returns them as an int array under
 * "data_result". Ids are picked by drilling down through province, city and county with
 * OptionDialog pickers whose entries come from MpcApi.getLocName. The user can add one entry or
 * all children of a level, or add ids near a centre id at radius 50, 100, 150 or 200; the centre
 * id is taken from the first incoming id. loadLocations overwrites the shared locations list on
 * every call, and picker positions are resolved against that list, so each picker must be shown
 * right after the load that produced its items. The selection is kept as strings in
 * selectedLocations, shared with the grid adapter that displays it.
 */
package com.cyderia.message.tradition;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyderia.common.guard.LocationCodes;
import com.cyderia.common.ui.dialog.OptionDialog;
import com.cyderia.message.R;
import com.cyderia.message.common.adapter.SelectedItemAdapter;
import com.cyderia.region.MpcApi;
import com.cyderia.region.NetUtils;
import com.soltevio.common.ui.BaseActivity;
import com.soltevio.gxt.model.LocationItem;

import java.util.ArrayList;
import java.util.List;

public class SelectMoreLocationActivity extends BaseActivity {
    private TextView provinceView;
    private TextView cityView;
    private TextView countyView;
    private TextView radius50CityView;
    private TextView radius100CityView;
    private TextView radius150CityView;
    private TextView radius200CityView;
    private GridView selectedGrid;
    private LinearLayout radiusLayout;

    private SelectedItemAdapter locationAdapter;
    /**
     * Backs the grid adapter directly, so every change here must be followed by
     * notifyDataSetChanged before it shows.
     */
    private List<String> selectedLocations = new ArrayList<>();

    private String title;
    /**
     * Holds the centre id for the near-location lookups, not a distance; 0 hides the radius row.
     */
    private int radius;
    private int provinceId, cityId, countyId;
    /**
     * The last list returned by loadLocations; getLocationId and isRegionAt index into it by
     * picker position.
     */
    private List<LocationItem> locations;
    /**
     * Remembers which level the open picker is for; the selection callback reads this field.
     */
    private int pickerType;
    /**
     * True when the chosen city entry has iscity 0; addCity then adds the province id instead.
     */
    private boolean cityOnly;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_more_location);

        // On recreation this reads from the saved bundle. onSaveInstanceState does not write
        // "data_field"; it stores the centre id and the selection under their own keys.
        int[] locations;
        // The local int array shadows the locations field and holds the ids from the intent or the
        // bundle.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title_field");
            locations = savedInstanceState.getIntArray("data_field");
            radius = savedInstanceState.getInt("radius_field");
            ArrayList<String> savedSelection = savedInstanceState.getStringArrayList("selected_field");
            if (savedSelection != null) {
                selectedLocations.addAll(savedSelection);
            }
        } else {
            title = getIntent().getStringExtra("title_field");
            locations = getIntent().getIntArrayExtra("data_field");
        }

        // Falls back to a default title when neither the intent nor the bundle supplied one.
        if (title == null) {
            title = "选择更多地方";
        }

        // On recreation the array is null here, so the restored radius and selection are kept as
        // saved. Example: an intent array [7, 9] gives radius 7 and selection "7", "9"; an array
        // starting with 0 preselects nothing and leaves radius 0.
        if (locations != null && locations.length > 0 && locations[0] > 0) {
            radius = locations[0];
            for (int locationId : locations) {
                selectedLocations.add(String.valueOf(locationId));
            }
        }

        setActivityTitle(title);
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The title, the centre id and selectedLocations are stored here.
        outState.putString("title_field", title);
        outState.putInt("radius_field", radius);
        // Copied into an ArrayList because putStringArrayList requires that type.
        outState.putStringArrayList("selected_field", new ArrayList<>(selectedLocations));
        super.onSaveInstanceState(outState);
    }

    private void initViews() {
        selectedGrid = (GridView) findViewById(R.id.select_more_location_selected);
        provinceView = (TextView) findViewById(R.id.select_more_location_province);
        cityView = (TextView) findViewById(R.id.select_more_location_city);
        countyView = (TextView) findViewById(R.id.select_more_location_county);
        radius50CityView = (TextView) findViewById(R.id.select_more_location_radius_50_city);
        radius100CityView = (TextView) findViewById(R.id.select_more_location_radius_100_city);
        radius150CityView = (TextView) findViewById(R.id.select_more_location_radius_150_city);
        radius200CityView = (TextView) findViewById(R.id.select_more_location_radius_200_city);
        radiusLayout = (LinearLayout) findViewById(R.id.select_more_location_radius);

        locationAdapter = new SelectedItemAdapter(this, selectedLocations);
        selectedGrid.setAdapter(locationAdapter);
        selectedGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a selected cell removes it; grid positions match indexes in
                // selectedLocations because the adapter shares this list.
                selectedLocations.remove(position);
                locationAdapter.notifyDataSetChanged();
            }
        });

        if (radius == 0) {
            radiusLayout.setVisibility(View.GONE);
        } else {
            // Each label shows the names MpcApi returns for the centre id at that radius.
            radius50CityView.setText(MpcApi.getNearNames(radius, 50));
            radius100CityView.setText(MpcApi.getNearNames(radius, 100));
            radius150CityView.setText(MpcApi.getNearNames(radius, 150));
            radius200CityView.setText(MpcApi.getNearNames(radius, 200));
        }
    }

    public void selectProvince(View view) {
        // Parent 0 requests the top level, which is used here as the province list.
        String[] provinces = loadLocations(0, true);
        if (provinces == null) {
            toast("获取省失败");
        } else {
            showPicker("省", 1, provinces);
        }
    }

    public void selectCity(View view) {
        // Each level needs its parent chosen first; choosing a province resets city and county, so
        // stale ids are not used.
        if (provinceId == 0) {
            toast("请先选择省");
        } else {
            String[] cities = loadLocations(provinceId, true);
            if (cities == null) {
                toast("获取市失败");
            } else {
                showPicker("市", 2, cities);
            }
        }
    }

    public void selectCounty(View view) {
        if (cityId == 0) {
            toast("请先选择市");
        } else {
            String[] counties = loadLocations(cityId, true);
            if (counties == null) {
                toast("获取区/县失败");
            } else {
                showPicker("区/县", 3, counties);
            }
        }
    }

    public void addCity(View view) {
        if (provinceId == 0) {
            toast("请先选择省");
        } else if (cityId == 0) {
            toast("请先选择市");
        } else {
            // When the city entry was a non-city region, the province id stands for it, matching
            // how loadLocations encodes such entries when all cities are added.
            if (cityOnly) {
                addLocations(String.valueOf(provinceId));
            } else {
                addLocations(String.valueOf(cityId));
            }
        }
    }

    public void addAllCity(View view) {
        if (provinceId == 0) {
            toast("请先选择省");
        } else {
            // Passing withName false makes loadLocations return ids instead of display names.
            String[] cities = loadLocations(provinceId, false);
            if (cities == null) {
                toast("获取市失败");
            } else {
                addLocations(cities);
            }
        }
    }

    public void addCounty(View view) {
        if (countyId == 0) {
            toast("请先选择县");
        } else {
            addLocations(String.valueOf(countyId));
        }
    }

    public void addAllCounty(View view) {
        if (cityId == 0) {
            toast("请先选择市");
        } else {
            String[] counties = loadLocations(cityId, false);
            if (counties == null) {
                toast("获取区/县失败");
            } else {
                addLocations(counties);
            }
        }
    }

    /**
     * Adds each id not already present, keeping selection order; duplicates within the arguments
     * are also skipped, since each add is visible to the next check. Example: selected ["7"],
     * adding "7", "9", "9" leaves ["7", "9"].
     */
    private void addLocations(String... locations) {
        for (String location : locations) {
            boolean exist = false;
            for (String item : selectedLocations) {
                if (item.equals(location)) {
                    exist = true;
                }
            }
            if (!exist) {
                selectedLocations.add(location);
            }
        }
        // Notifies the adapter once after the whole batch rather than once per id.
        locationAdapter.notifyDataSetChanged();
    }

    private void showPicker(String title, final int type, String[] items) {
        // Stored in a field because the listener's switch reads pickerType rather than the
        // captured type parameter.
        pickerType = type;
        OptionDialog.create(this, title, items, 2)
                .setListener(new OptionDialog.OnOptionSelectedListener() {
                    @Override
                    public void onSelected(String text, int position) {
                        switch (pickerType) {
                            case 1: // province
                                provinceView.setText(text);
                                provinceId = getLocationId(position);
                                // A province choice clears city and county, so a later add cannot
                                // combine a new province with an old city or county id.
                                cityView.setText("");
                                cityId = 0;
                                countyView.setText("");
                                countyId = 0;
                                break;
                            case 2: // city
                                cityView.setText(text);
                                cityId = getLocationId(position);
                                // Recorded for addCity, which then adds the province id.
                                cityOnly = isRegionAt(position);
                                countyView.setText("");
                                countyId = 0;
                                break;
                            case 3: // county
                                countyView.setText(text);
                                countyId = getLocationId(position);
                                break;
                        }
                    }
                })
                .show();
    }

    private String[] loadLocations(int parentId, boolean withName) {
        String[] array = null;
        // A null response or a zero "success" field yields null, which callers report with a
        // toast.
        String response = MpcApi.getLocName(parentId);
        if (response != null && NetUtils.getIntField(response, "success") != 0) {
            String data = NetUtils.getStringField(response, "items");
            // Replaces the shared locations list even when only ids are wanted.
            locations = JSON.parseArray(data, LocationItem.class);
            if (locations != null) {
                array = new String[locations.size()];
                for (int index = 0; index < locations.size(); index++) {
                    if (withName) {
                        array[index] = locations.get(index).name;
                    } else {
                        int id = locations.get(index).id;
                        // non-city children of a province are represented by the province itself
                        if (LocationCodes.isProvinceCode(parentId) && locations.get(index).iscity == 0) {
                            // Example: province P with children A (iscity 1) and B (iscity 0)
                            // yields ids ["A", "P"]; a duplicate P is later dropped by
                            // addLocations.
                            id = parentId;
                        }
                        array[index] = String.valueOf(id);
                    }
                }
            }
        }
        return array;
    }

    private int getLocationId(int position) {
        // Valid only while locations is the list the current picker was built from.
        return locations.get(position).id;
    }

    private boolean isRegionAt(int position) {
        return locations.get(position).iscity == 0;
    }

    public void selectRadius50City(View view) {
        addRadiusCities(50);
    }

    public void selectRadius100City(View view) {
        addRadiusCities(100);
    }

    public void selectRadius150City(View view) {
        addRadiusCities(150);
    }

    public void selectRadius200City(View view) {
        addRadiusCities(200);
    }

    private void addRadiusCities(int rad) {
        // Looks up ids near the centre id at the given radius; a null result adds nothing and
        // shows no message.
        String[] cities = MpcApi.getNearIdArray(radius, rad);
        if (cities != null) {
            addLocations(cities);
        }
    }

    public void cancel(View view) {
        finish();
    }

    public void ok(View view) {
        // The limit is checked only here, on confirm; the selection can grow beyond 20 until then.
        if (selectedLocations.size() > 20) {
            toast("选择城市数量不能超过20个");
        } else {
            int[] locationsArray = new int[selectedLocations.size()];
            for (int index = 0; index < selectedLocations.size(); index++) {
                try {
                    // An entry that is not a number is returned as 0 instead of aborting the
                    // result.
                    locationsArray[index] = Integer.parseInt(selectedLocations.get(index));
                } catch (Exception e) {
                    locationsArray[index] = 0;
                }
            }

            Intent intent = new Intent();
            // The caller receives the ids under "data_result" with RESULT_OK; cancel finishes
            // without setting a result.
            intent.putExtra("data_result", locationsArray);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
