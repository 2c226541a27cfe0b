/*
 * Builds an exact search condition from a goods-or-car source, lists of start and end region
 * codes, and keywords, then stores it in search history and returns it as this activity's result.
 * Regions come from a single-city picker or from a multi-select screen (request codes 15 and 20).
 * The history screen (10) can restore an earlier condition. All of these rewrite beginLocationIds
 * and endLocationIds, which search joins into space-separated strings. Keywords live in keys,
 * shown through keyAdapter, and addKey drops duplicates and overlapping entries. Switching to
 * fuzzy search (5) passes that screen's result straight back, and cancelling it closes this screen
 * as well.
 */
package com.cyderia.message.tradition;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.cyderia.common.account.CargoCatalog;
import com.cyderia.common.account.CurrentUser;
import com.cyderia.common.api.MessageApi;
import com.cyderia.common.guard.SessionManager;
import com.cyderia.common.tinker.AppLike;
import com.cyderia.common.ui.dialog.OptionDialog;
import com.cyderia.common.ui.dialog.SelectLocationDialog;
import com.cyderia.message.res.MessageLayoutIds;
import com.cyderia.message.res.MessageViewIds;
import com.cyderia.message.common.adapter.SelectedItemAdapter;
import com.cyderia.message.tradition.dialog.SearchGuidePopup;
import com.cyderia.region.MpcApi;
import com.soltevio.common.util.MoneyFormatter;
import com.soltevio.common.ui.BaseActivity;
import com.soltevio.dao.database.SearchHistoryDao;
import com.soltevio.dao.model.SearchHistory;
import com.soltevio.gxt.model.SearchCondition;
import com.soltevio.gxt.model.User;
import com.soltevio.gxt.prefs.DataPrefs;
import com.soltevio.gxt.prefs.RecentPrefs;
import com.soltevio.gxt.prefs.UserPrefs;
import com.soltevio.router.Router;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 搜索精准找货
 *
 */
public class SearchAccurateActivity extends BaseActivity implements View.OnClickListener {

    private User user;

    private TextView goodsView;             //货源
    private TextView carView;               //车源
    private TextView beginLocationView;     //出发地
    private TextView endLocationView;       //目的地
    private GridView keyGrid;               //关键字
    private EditText keyInput;              //关键字输入

    private SelectedItemAdapter keyAdapter;

    /**
     * keyAdapter shows this list directly, so every change is followed by notifyDataSetChanged.
     */
    private List<String> keys = new ArrayList<>();          //关键字
    /**
     * The single-city picker never stores 0 here, but initViews seeds the start list with the
     * user's loc_id even when that is 0.
     */
    private List<Integer> beginLocationIds = new ArrayList<>();
    private List<Integer> endLocationIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MessageLayoutIds.activity_search_accurate);

        user = CurrentUser.get();
        if (user == null) {
            SessionManager.clearSession(this);
        }else {
            initViews();

            showGuide();
        }
    }

    private void initViews() {
        goodsView = (TextView) findViewById(MessageViewIds.search_accurate_source_goods);
        carView = (TextView) findViewById(MessageViewIds.search_accurate_source_car);
        beginLocationView = (TextView) findViewById(MessageViewIds.search_accurate_location_begin);
        endLocationView = (TextView) findViewById(MessageViewIds.search_accurate_location_end);
        keyGrid = (GridView) findViewById(MessageViewIds.search_accurate_selected_key);
        keyInput = (EditText) findViewById(MessageViewIds.search_accurate_select_key);

        goodsView.setOnClickListener(this);
        carView.setOnClickListener(this);
        // Goods is the default source. search checks only carView's selected state.
        goodsView.setSelected(true);

        beginLocationView.setOnClickListener(this);
        endLocationView.setOnClickListener(this);

        int userCode = user.loc_id;
        if (userCode != 0) {
            beginLocationView.setText(MpcApi.getSiteLabel(userCode));
        }
        // Added whether or not the code is 0, so the start list begins with one entry even while
        // the start text stays blank.
        beginLocationIds.add(userCode);

        keyAdapter = new SelectedItemAdapter(this, keys);
        keyGrid.setAdapter(keyAdapter);
        keyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a keyword cell removes that keyword.
                keys.remove(position);  //去掉一个
                keyAdapter.notifyDataSetChanged();
            }
        });
    }

    public void switchSearchMode(View view) {
        // Request code 5: onActivityResult forwards the fuzzy screen's OK result as this
        // activity's own result, and finishes on any other result. Search mode 1 is saved as the
        // user's choice.
        Router.create(MessageApi.class)
                .searchFuzzy(0)
                .startWithRequestCode(this, 5);

        //保存用户选择
        DataPrefs.setSearchMode(1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MessageViewIds.search_accurate_source_goods) {
            goodsView.setSelected(true);
            carView.setSelected(false);
        }else if (v.getId() == MessageViewIds.search_accurate_source_car) {
            goodsView.setSelected(false);
            carView.setSelected(true);
        }else if (v.getId() == MessageViewIds.search_accurate_location_begin) {
            showLocationPicker(1);
        }else if (v.getId() == MessageViewIds.search_accurate_location_end) {
            showLocationPicker(2);
        }
    }

    /**
     * target 1 edits the start list, and any other value edits the end list. It is also passed to
     * the picker as its scope.
     */
    private void showLocationPicker(final int target) {
        SelectLocationDialog.cityBuilder(this)
                .setIncludeAll()
                .setShowCounty()
                .setScope(target)
                .setListener(new SelectLocationDialog.EmptyLocationSelectListener() {
                    @Override
                    public void onCitySelected(int code, String name) {
                        if (target == 1) {
                            // Choosing "全国" blanks the text. A code of 0 leaves the list empty, so
                            // that side sends no region.
                            beginLocationView.setText("全国".equals(name) ? "" : name);
                            beginLocationIds.clear();
                            if (code != 0) {
                                beginLocationIds.add(code);
                            }
                        }else {
                            endLocationView.setText("全国".equals(name) ? "" : name);
                            endLocationIds.clear();
                            if (code != 0) {
                                endLocationIds.add(code);
                            }
                        }
                    }
                })
                .build().show();
    }

    public void moreBeginLocation(View view) {  //多选出发地
        // Passes null when nothing is selected. Otherwise the list is copied into an int array of
        // the same length, for example two codes give a two-element array.
        int[] ids = null;
        if (beginLocationIds.size() > 0) {
            ids = new int[beginLocationIds.size()];
            for (int i=0;i<beginLocationIds.size();++i) {
                ids[i] = beginLocationIds.get(i);
            }
        }
        Router.create(MessageApi.class)
                .selectMoreLocation("选择更多出发地", ids)
                .startWithRequestCode(this, 15);
    }

    public void moreEndLocation(View view) {    //多选目的地
        int[] ids = null;
        if (endLocationIds.size() > 0) {
            ids = new int[endLocationIds.size()];
            for (int i=0;i<endLocationIds.size();++i) {
                ids[i] = endLocationIds.get(i);
            }
        }
        Router.create(MessageApi.class)
                .selectMoreLocation("选择更多目的地", ids)
                .startWithRequestCode(this, 20);
    }

    public void selectGoods(View view) {    //选择货物
        OptionDialog.create(this, "货物", CargoCatalog.getCargoTypes(), 2)
                .setRecent(RecentPrefs.getRecentGoods())
                .setHighlightLast(AppLike.isYdt())
                .setListener(new OptionDialog.OnOptionSelectedListener() {
                    @Override
                    public void onSelected(String value, int index) {
                        // When AppLike.isYdt() is true, the last cargo type opens goods management
                        // instead of adding a keyword. setHighlightLast marks that same entry.
                        if (AppLike.isYdt() && index == CargoCatalog.getCargoTypes().length - 1) {
                            Router.create(MessageApi.class).goodsManager().start(SearchAccurateActivity.this);
                        }else {
                            // Every other pick is recorded in the recent-goods list and added as a
                            // keyword.
                            RecentPrefs.addRecentGoods(value);
                            addKey(value);
                        }
                    }
                })
                .show();
    }

    public void selectCar(View view) {      //选择车辆
        OptionDialog.create(this, "车辆", CargoCatalog.truckTypesWithLength, 2)
                .setListener(new OptionDialog.OnOptionSelectedListener() {
                    @Override
                    public void onSelected(String value, int index) {
                        addKey(value);
                    }
                })
                .show();
    }

    public void addKey(View view) {                         //添加输入的关键字
        // Empty input only shows a toast. Otherwise the text goes through the addKey rules and the
        // input is cleared.
        if (keyInput.length() == 0) {
            toast("请输入条件");
        }else {
            addKey(keyInput.getText().toString());
            keyInput.setText("");
        }
    }

    private void addKey(String key) {                       //添加关键字
        // When keywords overlap, the shorter one wins. With ["steel pipe"], adding "steel" removes
        // "steel pipe" and then adds "steel". With ["steel"], adding "steel pipe" returns at the
        // second check and adds nothing. An exact duplicate returns with a toast before anything
        // is removed.
        for (Iterator<String> iter = keys.iterator();iter.hasNext();) {
            String item = iter.next();
            if (item.equals(key)) {
                toast("已经存在这个条件，无需再添加");
                return;
            }

            if (item.contains(key)) {
                iter.remove();
            }

            if (key.contains(item)) {
                keyAdapter.notifyDataSetChanged();
                return;
            }
        }

        keys.add(key);

        keyAdapter.notifyDataSetChanged();
    }

    public void search(View view) {
        // A selected car view gives source 1. Otherwise the source is 2, which is goods.
        int source = carView.isSelected() ? 1 : 2;

        int len = beginLocationIds.size();

        // Only the sizes of the lists are checked, so the start entry seeded in initViews is
        // enough to pass.
        if (len == 0 && endLocationIds.size() == 0) {
            toast("请选择出发地或者目的地");
            return;
        }

        // Text still in the input is added as a key under the addKey rules. The 20-key limit
        // below counts it.
        if (keyInput.length() != 0) {
            addKey(view);
        }
        // More than 20 is rejected, so exactly 20 keywords are allowed.
        if(keys.size()>20){
            toast("选择的关键字不能超过20个");
            return;
        }

        //保存并返回
        SearchHistory history = new SearchHistory();
        // History entries are tied to the user's ident.
        history.setUser(user.userident);

        SearchCondition condition = new SearchCondition();
        // Mode 4 marks an exact search. restoreCondition reads froms and tos only for this mode.
        condition.searchMode = 4;
        condition.source = source;

        // Codes are joined with single spaces, so [a, b] gives "a b" and an empty list gives "".
        condition.froms = joinBeginIds();
        condition.tos = joinEndIds();
        condition.key = joinKeys();

        history.setCondition(condition);
        // The entry is saved before the result is returned, so it already appears in history.
        new SearchHistoryDao().insert(history);

        Intent data = new Intent();
        // The caller reads the condition under "search_data_field".
        data.putExtra("search_data_field", condition);
        setResult(RESULT_OK, data);
        finish();
    }

    private String joinBeginIds() {
        StringBuilder s = new StringBuilder();
        for (Integer id : beginLocationIds) {
            s.append(id).append(" ");
        }
        if (s.length() > 0)
            s.deleteCharAt(s.length() - 1);
        return s.toString();
    }

    private String joinEndIds() {
        StringBuilder s = new StringBuilder();
        for (Integer id : endLocationIds) {
            s.append(id).append(" ");
        }
        if (s.length() > 0)
            s.deleteCharAt(s.length() - 1);
        return s.toString();
    }

    private String joinKeys() {
        StringBuilder s = new StringBuilder();
        for (String key : keys) {
            s.append(key).append(" ");
        }
        // Unlike the code joins, the trailing space is kept, so ["a", "b"] gives "a b ".
        return s.toString();
    }

    public void goHistory(View view) {  //历史记录
        Router.create(MessageApi.class)
                .searchHistory(2)
                .startWithRequestCode(this, 10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode)  {
                case 5:
                    // Passes the fuzzy-search result Intent on unchanged and closes this screen.
                    setResult(RESULT_OK, data);
                    finish();
                    break;
                case 10:
                    // History returns its condition under "result_field". The multi-select screens
                    // return an int array under "data_result".
                    SearchCondition condition = (SearchCondition) data.getSerializableExtra("result_field");
                    restoreCondition(condition);
                    break;
                case 15:
                    int[] beginData = data.getIntArrayExtra("data_result");
                    setLocations(beginLocationView, beginData);
                    break;
                case 20:
                    int[] endData = data.getIntArrayExtra("data_result");
                    setLocations(endLocationView, endData);
                    break;
            }
        }else if (requestCode == 5) {
            finish();   //如果取消，需要结束自己
        }
    }

    private void restoreCondition(SearchCondition condition) {
        if (condition != null) {
            if (condition.source == 1) {
                carView.setSelected(true);
                goodsView.setSelected(false);
            }else {
                carView.setSelected(false);
                goodsView.setSelected(true);
            }

            // Exact-mode history holds space-separated code strings that are split back into int
            // arrays. Other modes supply condition.from and condition.to directly.
            if (condition.searchMode == 4) {    //精准找货
                setLocations(beginLocationView, MoneyFormatter.splitToInts(condition.froms, " "));
                setLocations(endLocationView, MoneyFormatter.splitToInts(condition.tos, " "));
            }else {
                setLocations(beginLocationView, condition.from);
                setLocations(endLocationView, condition.to);
            }

            keys.clear();
            // An empty key string leaves keys empty. Otherwise it is split on spaces, and
            // String.split drops the trailing empty part left by joinKeys.
            if (!"".equals(condition.key)) {
                String[] tkeys = condition.key.split(" ");
                for (String k : tkeys) {
                    keys.add(k);
                }
            }

            keyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the list that belongs to the given view, and any view other than beginLocationView
     * counts as the end. The text shows province names joined by commas, for example two codes
     * give "name1,name2", while search still sends the codes themselves.
     */
    private void setLocations(TextView view, int... locIds) {
        if (view == beginLocationView) {
            beginLocationIds.clear();
        }else {
            endLocationIds.clear();
        }

        StringBuilder s = new StringBuilder();
        for (int lid : locIds) {
            s.append(MpcApi.getProvinceName(lid)).append(",");

            if (view == beginLocationView) {
                beginLocationIds.add(lid);
            }else {
                endLocationIds.add(lid);
            }
        }
        if (s.length() > 0)
            s.deleteCharAt(s.length() - 1);

        view.setText(s.toString());
    }

    private void showGuide() {  //显示引导
        // Runs only when UserPrefs.checkSearchGuide allows it. The popup is posted 50 ms later on
        // the root layout, so it is shown after layout, anchored to the search item.
        if (UserPrefs.checkSearchGuide()) {
            findViewById(MessageViewIds.search_accurate_layout).postDelayed(new Runnable() {
                @Override
                public void run() {
                    SearchGuidePopup guidePopup = new SearchGuidePopup(SearchAccurateActivity.this);
                    guidePopup.showAt(findViewById(MessageViewIds.search_accurate_layout), findViewById(MessageViewIds.search_accurate_item));
                }
            }, 50);
        }
    }
}
