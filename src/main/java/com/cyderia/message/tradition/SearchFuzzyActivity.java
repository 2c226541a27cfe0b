/*
 * Collects the conditions for a fuzzy message search and returns them to the calling screen as a
 * SearchCondition. The conditions are a source (all, car or goods), a site with an optional
 * radius, a list of cities and a list of keywords. Region pickers call loadRegions, which fills
 * the shared locations list; the pickers and the add buttons then read from it, so each selection
 * depends on the most recent load. Tapping an item in either grid removes it. search() checks
 * limits, saves a history row and finishes with RESULT_OK. onActivityResult either fills the form
 * back in from a saved condition or passes on the result of the accurate-search screen.
 */
package com.cyderia.message.tradition;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyderia.common.account.CargoCatalog;
import com.cyderia.common.account.CurrentUser;
import com.cyderia.common.api.MessageApi;
import com.cyderia.common.guard.LocationCodes;
import com.cyderia.common.guard.SessionManager;
import com.cyderia.common.tinker.AppLike;
import com.cyderia.common.ui.dialog.OptionDialog;
import com.cyderia.common.ui.dialog.SelectLocationDialog;
import com.cyderia.message.common.adapter.SelectedItemAdapter;
import com.cyderia.message.common.popup.SelectRadiusDialog;
import com.cyderia.message.tradition.dialog.SearchGuidePopup;
import com.cyderia.message.res.MessageLayoutIds;
import com.cyderia.message.res.MessageViewIds;
import com.cyderia.region.MpcApi;
import com.cyderia.region.NetUtils;
import com.soltevio.common.util.MoneyFormatter;
import com.soltevio.common.ui.BaseActivity;
import com.soltevio.common.ui.view.ScrollGridView;
import com.soltevio.dao.database.SearchHistoryDao;
import com.soltevio.dao.model.SearchHistory;
import com.soltevio.gxt.model.LocationItem;
import com.soltevio.gxt.model.SearchCondition;
import com.soltevio.gxt.model.User;
import com.soltevio.gxt.prefs.DataPrefs;
import com.soltevio.gxt.prefs.RecentPrefs;
import com.soltevio.gxt.prefs.PrefsHolder;
import com.soltevio.gxt.prefs.UserPrefs;
import com.soltevio.router.Router;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchFuzzyActivity extends BaseActivity implements View.OnClickListener {
    private TextView siteView;
    private TextView radiusView;

    private TextView goodsSourceView;
    private TextView carSourceView;
    private TextView allSourceView;

    private ScrollGridView selectedCityGrid;
    private ScrollGridView selectedKeyGrid;

    private TextView provinceView;
    private TextView cityView;
    private TextView countyView;

    private EditText keywordInput;

    private CheckBox exactToBox;
    private CheckBox exactFromBox;

    /**
     * Site 0 is allowed (the site picker is built with setIncludeAll) and blocks radius selection;
     * search() then also requires at least one city or keyword.
     */
    private int siteId;
    /**
     * Holds numeric region ids and plain city or county names in one list; joinCityIds and
     * joinCityNames split them again when the search is built.
     */
    private List<String> selectedCities = new ArrayList<>();
    private List<String> selectedKeys = new ArrayList<>();
    private SelectedItemAdapter cityAdapter;
    private SelectedItemAdapter keyAdapter;

    /**
     * Zero means nothing is chosen at that level; the pickers and add buttons check these ids
     * before they act.
     */
    private int provinceId = 0;
    private int cityId = 0;
    /**
     * True when the chosen city entry has iscity == 0, in which case addCity adds the province id
     * instead of the city id, matching the rule in loadRegions.
     */
    private boolean cityItemFlag = false;
    private int countyId = 0;
    /**
     * Replaced by every loadRegions call; regionIdAt and isCityItemAt index into it by picker
     * position.
     */
    private List<LocationItem> locations;

    private SelectRadiusDialog radiusPicker;
    /**
     * Records which region level the open picker belongs to, so the shared listener knows which
     * fields to update.
     */
    private int pickerLevel;

    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MessageLayoutIds.activity_search_fuzzy);
        user = CurrentUser.get();
        // With no current user the session is cleared and the views are never set up, so the
        // handlers below must not run.
        if (user == null) {
            SessionManager.clearSession(this);
        } else {
            // A saved state takes precedence so that a site picked before recreation is kept;
            // otherwise the intent extra is used, defaulting to the user's msgsite.
            if (savedInstanceState != null) {
                siteId = savedInstanceState.getInt("site_field", 0);
            } else {
                siteId = getIntent().getIntExtra("site_field", user.msgsite);
            }
            initViews();
            showGuide();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("site_field", siteId);
    }

    private void initViews() {
        goodsSourceView = (TextView) findViewById(MessageViewIds.search_fuzzy_source_goods);
        carSourceView = (TextView) findViewById(MessageViewIds.search_fuzzy_source_car);
        allSourceView = (TextView) findViewById(MessageViewIds.search_fuzzy_source_all);
        siteView = (TextView) findViewById(MessageViewIds.search_fuzzy_site);
        radiusView = (TextView) findViewById(MessageViewIds.search_fuzzy_radius);

        selectedCityGrid = (ScrollGridView) findViewById(MessageViewIds.search_fuzzy_selected_city);
        selectedKeyGrid = (ScrollGridView) findViewById(MessageViewIds.search_fuzzy_selected_key);

        provinceView = (TextView) findViewById(MessageViewIds.search_fuzzy_select_province);
        cityView = (TextView) findViewById(MessageViewIds.search_fuzzy_select_city);
        countyView = (TextView) findViewById(MessageViewIds.search_fuzzy_select_county);
        keywordInput = (EditText) findViewById(MessageViewIds.search_fuzzy_select_key);

        exactToBox = (CheckBox) findViewById(MessageViewIds.search_fuzzy_exact_to);
        exactFromBox = (CheckBox) findViewById(MessageViewIds.search_fuzzy_exact_from);


        goodsSourceView.setOnClickListener(this);
        carSourceView.setOnClickListener(this);
        allSourceView.setOnClickListener(this);
        // The form starts with the all-source option selected, which search() maps to source 0.
        allSourceView.setSelected(true);
        siteView.setOnClickListener(this);
        radiusView.setOnClickListener(this);

        // A missing or non-positive site falls back to usersite, so site 0 only appears later
        // through the picker or a restored history entry.
        if (siteId <= 0) {
            siteId = user.usersite;
        }
        siteView.setText(MpcApi.getSiteIdName(siteId));

        cityAdapter = new SelectedItemAdapter(this, selectedCities);
        selectedCityGrid.setAdapter(cityAdapter);
        selectedCityGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedCities.remove(position);
                cityAdapter.notifyDataSetChanged();
            }
        });

        keyAdapter = new SelectedItemAdapter(this, selectedKeys);
        selectedKeyGrid.setAdapter(keyAdapter);
        selectedKeyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedKeys.remove(position);
                keyAdapter.notifyDataSetChanged();
            }
        });

        // The saved state is applied before the listener is attached, so restoring it does not
        // write the preference again and does not change the keyword hint.
        exactToBox.setChecked(isExactTo());
        exactToBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                saveExactTo(isChecked);
                if (isChecked) {
                    keywordInput.setHint("地名前面加*");
                } else {
                    keywordInput.setHint("");
                }
            }
        });

        exactFromBox.setChecked(isExactFrom());
        exactFromBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                saveExactFrom(isChecked);
            }
        });
    }

    private boolean isExactTo() {
        return PrefsHolder.getPreferences().getBoolean("com.cyderia.cet.data.fuzzy_exact_to", false);
    }

    private void saveExactTo(boolean isChecked) {
        SharedPreferences.Editor editor = PrefsHolder.getPreferences().edit();
        editor.putBoolean("com.cyderia.cet.data.fuzzy_exact_to", isChecked);
        // commit() writes synchronously, so the value is stored before the next read in isExactTo.
        editor.commit();
    }

    private boolean isExactFrom() {
        return PrefsHolder.getPreferences().getBoolean("com.cyderia.cet.data.fuzzy_exact_from", false);
    }

    private void saveExactFrom(boolean isChecked) {
        SharedPreferences.Editor editor = PrefsHolder.getPreferences().edit();
        editor.putBoolean("com.cyderia.cet.data.fuzzy_exact_from", isChecked);
        editor.commit();
    }

    /**
     * Opens the accurate search with request code 5. onActivityResult then finishes this screen
     * whatever the outcome, forwarding the data only on RESULT_OK.
     */
    public void switchSearchMode(View view){
        Router.create(MessageApi.class).searchAccurate()
                .startWithRequestCode(this, 5);
        DataPrefs.setSearchMode(2);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MessageViewIds.search_fuzzy_source_goods) {
            goodsSourceView.setSelected(true);
            carSourceView.setSelected(false);
            allSourceView.setSelected(false);

        } else if (v.getId() == MessageViewIds.search_fuzzy_source_car) {
            goodsSourceView.setSelected(false);
            carSourceView.setSelected(true);
            allSourceView.setSelected(false);

        } else if (v.getId() == MessageViewIds.search_fuzzy_source_all) {
            goodsSourceView.setSelected(false);
            carSourceView.setSelected(false);
            allSourceView.setSelected(true);

        } else if (v.getId() ==MessageViewIds.search_fuzzy_site) {
            showSitePicker();

        } else if (v.getId() == MessageViewIds.search_fuzzy_radius) {
            selectRadius();
        }
    }

    private void showSitePicker() {
        SelectLocationDialog
                .stationBuilder(this)
                .setIncludeAll()
                .setRequireCity()
                .setListener(new SelectLocationDialog.EmptyLocationSelectListener() {
                    @Override
                    public void onStationSelected(int stationId, String stationName) {
                        siteId = stationId;
                        siteView.setText(stationName);
                    }
                })
                .build()
                .show();
    }

    private void selectRadius() {
        // A radius needs a concrete site, so site 0 shows a toast instead of the dialog.
        if (siteId == 0) {
            toast("全国不能选周边");
        } else {
            // The dialog is created once and reused, and its options are refreshed for the current
            // siteId each time it is shown.
            if (radiusPicker == null) {
                radiusPicker = new SelectRadiusDialog(this);
                radiusPicker.setOnRadiusSelectListener(new SelectRadiusDialog.OnRadiusSelectListener() {
                    @Override
                    public void onRadiusSelected(int radius) {
                        // A radius of 0 leaves the field empty; search() parses that text back
                        // with MoneyFormatter.parseInt.
                        if (radius == 0) {
                            radiusView.setText("");
                        } else {
                            radiusView.setText(String.valueOf(radius));
                        }
                    }
                });
            }
            radiusPicker.showRadiusOptions(siteId);
        }
    }

    public void selectProvince(View view) {
        // Passing isView=true makes loadRegions return display names, and it also replaces
        // locations, so a picked position maps back to an id through regionIdAt.
        String[] names = loadRegions(0, false, true);
        if (names == null) {
            toast("获取省失败");
        } else {
            showRegionPicker("省", 1, names);
        }
    }

    public void selectCity(View view) {
        // Cities are loaded under the chosen province id, so a province must be picked first;
        // selectCounty applies the same rule to the city.
        if (provinceId == 0) {
            toast("请先选择省");
        } else {
            String[] names = loadRegions(provinceId, false, true);
            if (names == null) {
                toast("获取市失败");
            } else {
                showRegionPicker("市", 2, names);
            }
        }
    }

    public void selectCounty(View view) {
        if (cityId == 0) {
            toast("请先选择市");
        } else {
            String[] names = loadRegions(cityId, false, true);
            if (names == null) {
                toast("获取区/县失败");
            } else {
                showRegionPicker("区/县", 3, names);
            }
        }
    }

    private void showRegionPicker(String title, int level, String[] items) {
        // pickerLevel is set before the dialog is shown; the listener reads it later, when the
        // choice is made.
        pickerLevel = level;
        OptionDialog.create(this, title, items, 2)
                .setListener(new OptionDialog.OnOptionSelectedListener() {
                    @Override
                    public void onSelected(String value, int position) {
                        switch (pickerLevel) {
                            case 1:
                                provinceView.setText(value);
                                // Changing the province clears city and county, and changing the
                                // city clears county, so a lower level never refers to a parent
                                // that is no longer selected.
                                provinceId = regionIdAt(position);
                                cityView.setText("");
                                cityId = 0;
                                countyView.setText("");
                                countyId = 0;
                                break;
                            case 2:
                                cityView.setText(value);
                                cityId = regionIdAt(position);
                                cityItemFlag = isCityItemAt(position);
                                countyView.setText("");
                                countyId = 0;
                                break;
                            case 3:
                                countyView.setText(value);
                                countyId = regionIdAt(position);
                                break;
                        }
                    }
                }).show();
    }


    public void addCity(View view) {
        if (provinceId == 0) {
            toast("请先选择省");
        } else if (cityId == 0) {
            toast("请先选择市");
        } else {
            // Example: for an entry with iscity == 0 under province 100, cityItemFlag is true and
            // "100" is added rather than the entry's own id.
            if (cityItemFlag) {
                addCities(String.valueOf(provinceId));
            } else {
                addCities(String.valueOf(cityId));
            }
            cityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds every city under the province as ids (isView=false, isCounty=false); non-city entries
     * become the province id and addCities drops repeats, so several such entries add that id only
     * once.
     */
    public void addAllCity(View v) {
        if (provinceId == 0) {
            toast("请先选择省");
        } else {
            String[] names = loadRegions(provinceId, false, false);
            if (names == null) {
                toast("获取市失败");
            } else {
                addCities(names);
                cityAdapter.notifyDataSetChanged();
            }
        }
    }

    public void addCounty(View view) {
        if (countyId == 0) {
            toast("请先选择县");
        } else {
            // Adds the county's name, not its id, so it ends up in the city-names part of the
            // search.
            addCities(countyView.getText().toString());
            cityAdapter.notifyDataSetChanged();
        }
    }

    public void addAllCounty(View view) {
        if (cityId == 0) {
            toast("请先选择市");
        } else {
            // isCounty=true makes loadRegions return names, so all counties are added as names,
            // like addCounty.
            String[] names = loadRegions(cityId, true, false);
            if (names == null) {
                toast("获取区/县失败");
            } else {
                addCities(names);
                cityAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Adds each value unless an equal string is already present, so repeats from one call or from
     * earlier calls are skipped. The grid adapter is not refreshed here; each caller does that.
     */
    private void addCities(String... cities) {
        for (String id : cities) {
            boolean exist = false;
            for (String existId : selectedCities) {
                exist = existId.equals(id) ? true : exist;
            }
            if (!exist) {
                selectedCities.add(id);
            }
        }
    }

    /**
     * Returns null when the lookup gives no result, reports success 0, or its items do not parse;
     * callers show a toast in that case. On any result that parses, locations is replaced as a
     * side effect.
     */
    private String[] loadRegions(int regionId, boolean isCounty, boolean isView) {
        String[] items = null;

        String result = MpcApi.getLocName(regionId);
        if (result != null) {
            if (NetUtils.getIntField(result, "success") != 0) {
                String list = NetUtils.getStringField(result, "items");
                locations = JSON.parseArray(list, LocationItem.class);
                if (locations != null) {
                    items = new String[locations.size()];
                    for (int i = 0; i < locations.size(); i++) {
                        // Display lists (isView) and county lists use names; the rest use numeric
                        // ids as strings.
                        if (isView) {
                            items[i] = locations.get(i).name;
                        } else if (isCounty) {
                            items[i] = locations.get(i).name;
                        } else {
                            int id = locations.get(i).id;
                            // non-city entries under a province code are stored as the province id
                            if (LocationCodes.isProvinceCode(regionId)
                                    && locations.get(i).iscity == 0) {
                                id = regionId;
                            }
                            items[i] = String.valueOf(id);
                        }
                    }
                }
            }
        }
        return items;
    }

    /**
     * Valid only while locations is the list the open picker was built from; a newer loadRegions
     * call changes what a position points to.
     */
    private int regionIdAt(int position) {
        LocationItem location = locations.get(position);
        return location.id;
    }

    private boolean isCityItemAt(int position) {
        LocationItem location = locations.get(position);
        return location.iscity == 0;
    }

    public void selectGoods(View view) {
        OptionDialog.create(this, "货物", CargoCatalog.getCargoTypes(), 2)
                .setRecent(RecentPrefs.getRecentGoods())
                .setHighlightLast(AppLike.isYdt())
                .setListener(new OptionDialog.OnOptionSelectedListener() {
                    @Override
                    public void onSelected(String value, int position) {
                        // When AppLike.isYdt() is true, the last cargo type opens the goods
                        // manager instead of being added as a keyword or stored as recent.
                        if (AppLike.isYdt() && position == CargoCatalog.getCargoTypes().length-1) {
                            Router.create(MessageApi.class).goodsManager().start(SearchFuzzyActivity.this);
                        } else {
                            RecentPrefs.addRecentGoods(value);
                            addKey(value);
                        }
                    }
                })
                .show();
    }

    public void selectCar(View view) {
        OptionDialog.create(this, "车辆", CargoCatalog.truckTypesWithLength, 2)
                .setListener(new OptionDialog.OnOptionSelectedListener() {
                    @Override
                    public void onSelected(String value, int position) {
                        addKey(value);
                    }
                })
                .show();
    }

    public void addKey(View view) {
        // A typed entry is split by a leading "*": with text after it, the rest is added as a city
        // name; otherwise the whole text, including a lone "*", becomes a keyword. The input is
        // cleared in both cases, even when addKey rejects the keyword.
        if (keywordInput.length() == 0) {
            toast("请输入条件");
        } else {
            String key = keywordInput.getText().toString();
            // a leading * adds the rest as a city name instead of a keyword
            if (key.startsWith("*") && key.length() > 1) {
                addCities(key.substring(1));
                cityAdapter.notifyDataSetChanged();

                keywordInput.setText("");
            } else {
                addKey(key);

                keywordInput.setText("");
            }
        }
    }

    /**
     * Keeps the keyword list free of overlapping entries. An equal keyword is rejected with a
     * toast. Existing keywords that contain the new one are removed. If the new one contains an
     * existing keyword, it is not added.
     */
    private void addKey(String key) {
        for (Iterator it = selectedKeys.iterator(); it.hasNext();) {
            String existKey=(String)it.next();
            if (existKey.equals(key)) {
                toast("已经存在这个条件，无需再添加");
                return;
            } else if (existKey.contains(key)) {
                it.remove();
            }
            // This check returns before the later entries are visited, so entries after this one
            // are not examined for removal.
            if (key.contains(existKey)) {
                return;
            }
        }

        selectedKeys.add(key);
        keyAdapter.notifyDataSetChanged();
    }

    public void search(View view) {
        // Source codes: all is 0, car is 1, anything else is goods (2). onActivityResult maps the
        // same codes back to the views.
        int source = 0;
        if (allSourceView.isSelected()) {
            source = 0;
        } else if (carSourceView.isSelected()) {
            source = 1;
        } else {
            source = 2;
        }

        // The city limit is checked before the pending keyword is added, and the keyword limit
        // after, so a keyword typed but not yet added still counts toward the 20.
        if (selectedCities.size() > 50) {
            toast("选择的城市不能超过50个");
        } else {
            // Text still in the input box is used without pressing add. The same "*" rule and
            // addKey's overlap checks apply.
            if (keywordInput.length() != 0) {
                addKey(view);
                keyAdapter.notifyDataSetChanged();
            }

            if (selectedKeys.size() > 20) {
                toast("选择的关键字不能超过20个");
            } else if (siteId == 0 && selectedCities.size() == 0 && selectedKeys.size() == 0) {
                toast("选择全国必须加上城市或者关键字");
            } else {
                SearchHistory history = new SearchHistory();
                history.setUser(user.userident);

                SearchCondition keyData = new SearchCondition();
                // searchMode 1 marks this fuzzy form; switchSearchMode stores 2 for the accurate
                // screen.
                keyData.searchMode = 1;
                keyData.site = siteId;
                keyData.source = source;
                keyData.radius = MoneyFormatter.parseInt(radiusView.getText().toString());
                keyData.cityIds = joinCityIds();
                keyData.city = joinCityNames();
                keyData.key = joinKeys();
                // Both exact flags are stored as 1 or 0.
                keyData.exactTo = exactToBox.isChecked() ? 1 : 0;
                keyData.exactFrom = exactFromBox.isChecked() ? 1 : 0;
                history.setCondition(keyData);

                // A history row is written only when at least one city id, city name or keyword is
                // present, so a search on site, source and radius alone is not recorded.
                if (!"".equals(keyData.city) || !"".equals(keyData.key) || !"".equals(keyData.cityIds)) {
                    new SearchHistoryDao().insert(history);
                }

                Intent intent = new Intent();
                // The condition is returned to the caller as an extra, and the screen then closes.
                intent.putExtra("search_data_field", keyData);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Joins with single spaces and drops the trailing one, e.g. ["101", "102"] gives "101 102"; an
     * empty list gives "".
     */
    private String joinCityIds() {
        StringBuilder cityIds = new StringBuilder();
        for (String item: selectedCities) {
            // Entries that MoneyFormatter.isNumber accepts count as ids; joinCityNames takes the
            // rest, so each entry goes into exactly one of the two strings.
            if (MoneyFormatter.isNumber(item)) {
                cityIds.append(item);
                cityIds.append(" ");
            }
        }
        if (cityIds.length() > 0) {
            cityIds.deleteCharAt(cityIds.length() - 1);
        }
        return cityIds.toString();
    }

    private String joinCityNames() {
        StringBuilder cityNames = new StringBuilder();
        for (String item: selectedCities) {
            if (!MoneyFormatter.isNumber(item)) {
                cityNames.append(item);
                cityNames.append(" ");
            }
        }
        if (cityNames.length() > 0) {
            cityNames.deleteCharAt(cityNames.length() - 1);
        }
        return cityNames.toString();
    }

    private String joinKeys() {
        StringBuilder keys = new StringBuilder();
        for (String item: selectedKeys) {
            keys.append(item);
            keys.append(" ");
        }
        if (keys.length() > 0) {
            keys.deleteCharAt(keys.length() - 1);
        }
        return keys.toString();
    }

    public void goHistory(View view) {
        // Opens search history with request code 10; the chosen SearchCondition comes back as
        // "result_field" in onActivityResult.
        Router.create(MessageApi.class).searchHistory(3)
                .startWithRequestCode(this, 10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Restoring a history entry overwrites every form field, including both exact flags
            // and their preferences, through the checkbox listeners.
            if (requestCode == 10) {
                SearchCondition result = (SearchCondition) data.getSerializableExtra("result_field");
                if (result != null) {
                    // An unknown source code leaves the current source selection as it is.
                    switch (result.source) {
                        case 0:
                            allSourceView.setSelected(true);
                            carSourceView.setSelected(false);
                            goodsSourceView.setSelected(false);
                            break;
                        case 1:
                            allSourceView.setSelected(false);
                            carSourceView.setSelected(true);
                            goodsSourceView.setSelected(false);
                            break;
                        case 2:
                            allSourceView.setSelected(false);
                            carSourceView.setSelected(false);
                            goodsSourceView.setSelected(true);
                            break;
                    }

                    // The site is taken as stored, so 0 is possible here even though initViews
                    // would replace it at startup.
                    siteId = result.site;
                    siteView.setText(MpcApi.getSiteIdName(siteId));

                    radiusView.setText(result.radius == 0 ? "" : String.valueOf(result.radius));

                    selectedCities.clear();
                    // Cities are rebuilt from cityIds and city, split on the single spaces
                    // joinCityIds and joinCityNames produce.
                    if (!"".equals(result.cityIds)) {
                        // Ids are added before names, so the restored grid order can differ from
                        // the order in which the items were first added. addCities is bypassed, so
                        // no duplicate check is made here.
                        String[] cities = result.cityIds.split(" ");
                        for (String cityId : cities) {
                            selectedCities.add(cityId);
                        }
                    }
                    if (!"".equals(result.city)) {
                        String[] cityNames = result.city.split(" ");
                        for (String cityName : cityNames) {
                            selectedCities.add(cityName);
                        }
                    }
                    cityAdapter.notifyDataSetChanged();

                    selectedKeys.clear();
                    if (!"".equals(result.key)) {
                        String[] keys = result.key.split(" ");
                        for (String key : keys) {
                            selectedKeys.add(key);
                        }
                    }
                    keyAdapter.notifyDataSetChanged();

                    exactFromBox.setChecked(result.exactFrom == 1);
                    exactToBox.setChecked(result.exactTo == 1);
                }
            } else if (requestCode == 5) {
                setResult(RESULT_OK, data);
                finish();
            }
        } else {
            // A cancelled accurate search also closes this screen, so the user returns to the
            // caller rather than to the fuzzy form.
            if (requestCode == 5) {
                finish();
            }
        }
    }

    private void showGuide() {
        // The popup is posted 50 ms later on the layout view rather than shown inside onCreate,
        // when the anchor views have not been laid out yet. It is shown only when
        // UserPrefs.checkSearchGuide() returns true.
        if (UserPrefs.checkSearchGuide()) {
            findViewById(MessageViewIds.search_fuzzy_layout).postDelayed(new Runnable() {
                @Override
                public void run() {
                    SearchGuidePopup guidePopup = new SearchGuidePopup(SearchFuzzyActivity.this);
                    guidePopup.showAt(findViewById(MessageViewIds.search_fuzzy_layout),
                            findViewById(MessageViewIds.search_fuzzy_item));
                }
            }, 50);
        }
    }

}
