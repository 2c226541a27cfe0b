/*
 * Edits a route search condition made of a source tab, start places, end places and keywords, and
 * returns it to the calling screen. The starting condition comes from the saved state or the
 * launching intent and is split into three string lists, each shown in its own grid through a
 * SelectedItemAdapter. Places come from a location dialog and are stored as numeric codes in
 * string form, while keywords come from a text field or option dialogs, and both follow merge
 * rules that drop overlapping entries. set() checks the lists, joins each with spaces into a new
 * SearchCondition, has the presenter save it to history and finishes with it as the result.
 */
package com.cyderia.message.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.cyderia.common.account.CurrentUser;
import com.cyderia.common.account.CargoCatalog;
import com.cyderia.common.api.MessageApi;
import com.cyderia.common.guard.LocationCodes;
import com.cyderia.common.guard.SessionManager;
import com.cyderia.common.tinker.AppLike;
import com.cyderia.common.ui.dialog.OptionDialog;
import com.cyderia.common.ui.dialog.SelectLocationDialog;
import com.cyderia.message.res.MessageLayoutIds;
import com.cyderia.message.res.MessageViewIds;
import com.cyderia.message.common.adapter.SelectedItemAdapter;
import com.cyderia.message.common.mvp.SettingsView;
import com.cyderia.message.common.presenter.SetRoutePresenter;
import com.cyderia.region.MpcApi;
import com.soltevio.common.ui.mvp.UIActivity;
import com.soltevio.gxt.model.SearchCondition;
import com.soltevio.gxt.model.User;
import com.soltevio.gxt.prefs.RecentPrefs;
import com.soltevio.router.Router;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SetRouteActivity extends UIActivity<SetRoutePresenter> implements View.OnClickListener, SettingsView {

    /**
     * Signed-in user, whose userident keys the history saved in set(); when it is null onCreate
     * clears the session and never sets up the views.
     */
    private User user;

    private TextView goodsTab, carTab;
    private EditText keyInput;
    private GridView beginGrid, endGrid, keyGrid;

    /**
     * The grids' adapters are built over these same list instances, which are only cleared and
     * refilled in place, and each change is followed by notifyDataSetChanged on the matching
     * adapter.
     */
    private List<String> beginList = new ArrayList<>();
    private List<String> endList = new ArrayList<>();
    private List<String> keyList = new ArrayList<>();

    private SelectedItemAdapter beginAdapter, endAdapter, keyAdapter;

    /**
     * Condition the screen opened with; set() builds a fresh one instead of changing this.
     */
    private SearchCondition searchCondition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MessageLayoutIds.activity_set_route);
        // Saved state is preferred over the intent, so a recreated screen keeps what
        // onSaveInstanceState stored rather than the condition it was launched with.
        if (savedInstanceState != null) {
            searchCondition = (SearchCondition) savedInstanceState.getSerializable("search_condition_field");
        } else {
            searchCondition = (SearchCondition) getIntent().getSerializableExtra("search_condition_field");
        }

        user = CurrentUser.get();
        // Without a user the views are never looked up, which is why onSaveInstanceState checks
        // carTab for null before writing the lists.
        if (user == null) {
            SessionManager.clearSession(this);
        } else {
            initViews();
            // restoreEdits must run after initViews because it needs the tabs and adapters created
            // there, and it overwrites the lists initViews filled from searchCondition; the begin
            // key exists only if views were set up when the state was saved.
            if (savedInstanceState != null && savedInstanceState.containsKey("begin_list_field")) {
                restoreEdits(savedInstanceState);
            }
        }
    }

    /**
     * Replaces the tab choice and all three lists with the values written by onSaveInstanceState.
     */
    private void restoreEdits(Bundle state) {
        boolean car = state.getBoolean("car_selected_field");
        carTab.setSelected(car);
        goodsTab.setSelected(!car);
        beginList.clear();
        beginList.addAll(state.getStringArrayList("begin_list_field"));
        endList.clear();
        endList.addAll(state.getStringArrayList("end_list_field"));
        keyList.clear();
        keyList.addAll(state.getStringArrayList("key_list_field"));
        beginAdapter.notifyDataSetChanged();
        endAdapter.notifyDataSetChanged();
        keyAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The condition passed in is saved together with the current tab and lists, so a
        // recreated screen keeps the edits made since.
        outState.putSerializable("search_condition_field", searchCondition);
        if (carTab != null) {
            outState.putBoolean("car_selected_field", carTab.isSelected());
            outState.putStringArrayList("begin_list_field", new ArrayList<>(beginList));
            outState.putStringArrayList("end_list_field", new ArrayList<>(endList));
            outState.putStringArrayList("key_list_field", new ArrayList<>(keyList));
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Binds the views and listeners, fills the lists from searchCondition when one was given, and
     * only then creates the adapters over those lists.
     */
    private void initViews() {
        goodsTab = (TextView) findViewById(MessageViewIds.set_route_source_goods);
        carTab = (TextView) findViewById(MessageViewIds.set_route_source_car);

        beginGrid = (GridView) findViewById(MessageViewIds.set_route_selected_begin);
        endGrid = (GridView) findViewById(MessageViewIds.set_route_selected_end);
        keyGrid = (GridView) findViewById(MessageViewIds.set_route_selected_key);

        keyInput = (EditText) findViewById(MessageViewIds.set_route_key);

        goodsTab.setOnClickListener(this);
        carTab.setOnClickListener(this);
        // Goods is the selected tab when no condition was passed in.
        goodsTab.setSelected(true);

        // In each of the three grids, tapping a cell deletes the list entry at the tapped position
        // and refreshes that grid.
        beginGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                beginList.remove(position);
                beginAdapter.notifyDataSetChanged();
            }
        });

        endGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                endList.remove(position);
                endAdapter.notifyDataSetChanged();
            }
        });

        keyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                keyList.remove(position);
                keyAdapter.notifyDataSetChanged();
            }
        });

        if (searchCondition != null) {

            // Source 2 selects the goods tab; any other value selects the car tab.
            if (searchCondition.source == 2) {
                goodsTab.setSelected(true);
                carTab.setSelected(false);
            } else {
                goodsTab.setSelected(false);
                carTab.setSelected(true);
            }
            // froms and tos hold space-separated codes, the same format joinWithSpaces writes in
            // set().
            String[] begins = searchCondition.froms.split(" ");
            if (begins != null) {
                for (String b : begins) {
                    beginList.add(b);
                }
            }
            String[] ends = searchCondition.tos.split(" ");
            if (ends != null) {
                for (String e : ends) {
                    endList.add(e);
                }
            }
            // An empty key is skipped so the keyword list stays empty instead of getting one blank
            // entry from split.
            if (!"".equals(searchCondition.key)) {
                String[] keys = searchCondition.key.split(" ");
                if (keys != null) {
                    for (String k : keys) {
                        keyList.add(k);
                    }
                }
            }
        }

        beginAdapter = new SelectedItemAdapter(this, beginList);
        beginGrid.setAdapter(beginAdapter);

        endAdapter = new SelectedItemAdapter(this, endList);
        endGrid.setAdapter(endAdapter);

        keyAdapter = new SelectedItemAdapter(this, keyList);
        keyGrid.setAdapter(keyAdapter);
    }

    /**
     * Place 1 picks a start place; pickPlace treats any other value as an end place.
     */
    public void addBegin(View v) {
        pickPlace(1);
    }

    public void clearBegin(View v) {
        beginList.clear();
        beginAdapter.notifyDataSetChanged();
    }

    public void addEnd(View v) {
        pickPlace(2);
    }

    public void clearEnd(View v) {
        endList.clear();
        endAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MessageViewIds.set_route_source_goods) {
            goodsTab.setSelected(true);
            carTab.setSelected(false);
        } else if (v.getId() == MessageViewIds.set_route_source_car) {
            goodsTab.setSelected(false);
            carTab.setSelected(true);
        }
    }

    /**
     * Shows a city picker that can include counties, scoped by the place kind, and merges the
     * picked code into the begin or end list.
     */
    private void pickPlace(final int place) {
        SelectLocationDialog.cityBuilder(this).setShowCounty().setScope(place).setListener(new SelectLocationDialog.EmptyLocationSelectListener() {
            @Override
            public void onCitySelected(final int code, String text) {

                if (place == 1) {
                    // The limit is checked before merging, so a pick is refused once the list
                    // holds ten codes even if it would replace narrower ones.
                    if (beginList.size() < 10) {
                        // Each stored code is compared with the pick: an equal code or a stored
                        // region that covers the pick rejects it with a toast, while stored codes
                        // that the pick covers are removed so only the wider region remains.
                        for (Iterator<String> iter = beginList.iterator(); iter.hasNext(); ) {
                            int b = Integer.parseInt(iter.next());
                            if (b == code) {
                                toast(MpcApi.getProvinceName(code) + "已经存在");
                                return;
                            } else if (isInRegion(b, code)) {
                                toast("【" + MpcApi.getProvinceName(b) + "】已经包括【" + MpcApi.getProvinceName(code) + "】");
                                return;
                            } else if (isInRegion(code, b)) {
                                iter.remove();
                            }
                        }
                        // Codes are kept as decimal strings; the loop above parses them back with
                        // Integer.parseInt.
                        beginList.add(String.valueOf(code));
                        beginAdapter.notifyDataSetChanged();
                    } else {
                        toast("出发地不能超过10个");
                    }
                } else {
                    // Same limit and merge rules as the begin branch, applied to the end list.
                    if (endList.size() < 10) {
                        for (Iterator<String> iter = endList.iterator(); iter.hasNext(); ) {
                            int e = Integer.parseInt(iter.next());
                            if (e == code) {
                                toast(MpcApi.getProvinceName(code) + "已经存在");
                                return;
                            } else if (isInRegion(e, code)) {
                                toast("【" + MpcApi.getProvinceName(e) + "】已经包括【" + MpcApi.getProvinceName(code) + "】");
                                return;
                            } else if (isInRegion(code, e)) {
                                iter.remove();
                            }
                        }
                        endList.add(String.valueOf(code));
                        endAdapter.notifyDataSetChanged();
                    } else {
                        toast("目的地不能超过10个");
                    }
                }

            }
        }).build().show();
    }

    /**
     * True when leftCode equals rightCode after one or two passes of LocationCodes.normalizeCode;
     * pickPlace reads this as leftCode covering rightCode, and checks plain equality separately
     * before calling it.
     */
    private boolean isInRegion(int leftCode, int rightCode) {
        rightCode = LocationCodes.normalizeCode(rightCode);
        return rightCode == leftCode || LocationCodes.normalizeCode(rightCode) == leftCode;
    }

    /**
     * Offers the cargo types along with the recently used goods.
     */
    public void selectGoods(View v) {
        OptionDialog.create(this, "货物", CargoCatalog.getCargoTypes(), 2)
                .setRecent(RecentPrefs.getRecentGoods())
                .setHighlightLast(AppLike.isYdt())
                .setListener(new OptionDialog.OnOptionSelectedListener() {
                    @Override
                    public void onSelected(String item, int pos) {
                        // When isYdt is true the last option opens the goods manager screen
                        // instead of adding a keyword; any other pick is remembered as recent and
                        // merged as a keyword.
                        if (AppLike.isYdt() && pos == CargoCatalog.getCargoTypes().length - 1) {
                            Router.create(MessageApi.class).goodsManager().start(SetRouteActivity.this);
                        } else {
                            RecentPrefs.addRecentGoods(item);
                            addKey(item);
                        }
                    }
                })
                .show();
    }

    /**
     * Vehicle types are merged as keywords directly, without being recorded as recent.
     */
    public void selectCar(View v) {
        OptionDialog.create(this, "车辆", CargoCatalog.getVehicleTypes(), 2).setListener(new OptionDialog.OnOptionSelectedListener() {
            @Override
            public void onSelected(String item, int pos) {
                addKey(item);
            }
        }).show();
    }

    /**
     * Adds the typed text as a keyword: an exact match is refused with a toast, a stored keyword
     * that contains the new one is dropped, and a stored keyword that the new one contains ends
     * the call without adding. Example: with [steel pipe], typing steel removes steel pipe and
     * stores steel; typing steel pipe while steel is stored changes nothing and leaves the text in
     * the field.
     */
    public void addKey(View v) {
        if (keyInput.length() == 0) {
            toast("请输入条件");
            return;
        }
        String key = keyInput.getText().toString();
        for (Iterator<String> iter = keyList.iterator(); iter.hasNext(); ) {
            String k = iter.next();
            if (k.equals(key)) {
                toast("已经存在这个条件，无需再添加");
                return;
            } else if (k.contains(key)) {
                iter.remove();
            } else if (key.contains(k)) {
                return;
            }
        }
        // The field is cleared only when the keyword was actually added.
        keyList.add(key);
        keyAdapter.notifyDataSetChanged();
        keyInput.setText("");
    }

    /**
     * Same merge rules as addKey(View), for text from the option dialogs or from set(); it does
     * not touch the input field.
     */
    private void addKey(String key) {
        for (Iterator<String> iter = keyList.iterator(); iter.hasNext(); ) {
            String k = iter.next();
            if (k.equals(key)) {
                toast("已经存在这个条件，无需再添加");
                return;
            } else if (k.contains(key)) {
                iter.remove();
            } else if (key.contains(k)) {
                return;
            }
        }
        keyList.add(key);
        keyAdapter.notifyDataSetChanged();
    }

    public void set(View v) {
        // The car tab maps to source 1 and the goods tab to source 2.
        int source = carTab.isSelected() ? 1 : 2;
        if (beginList.size() == 0) {
            toast("出发地最少选择一个");
        } else if (endList.size() == 0) {
            toast("目的地最少选择一个");
        } else {
            // Text still in the input is added as a key under the addKey rules before the limit
            // check, so it counts toward the 20.
            if (keyInput.length() != 0) {
                String s = keyInput.getText().toString();
                addKey(s);
                keyAdapter.notifyDataSetChanged();
                keyInput.setText("");
            }

            // The count of twenty is enforced only here, since neither addKey limits the list.
            if (keyList.size() > 20) {
                toast("选择的关键字不能超过20个");
                return;
            }

            // A local condition shadows the field, so the condition passed in stays as it was;
            // searchMode is set to 3 on every save.
            SearchCondition searchCondition = new SearchCondition();
            searchCondition.searchMode = 3;
            searchCondition.source = source;
            searchCondition.froms = joinWithSpaces(beginList);
            searchCondition.tos = joinWithSpaces(endList);
            searchCondition.key = joinWithSpaces(keyList);
            // The presenter saves the condition under the user's userident before it is returned
            // under set_router_result_field and the screen finishes.
            present.saveSetRouteHistory(user.userident, searchCondition);
            Intent data = new Intent();
            data.putExtra("set_router_result_field", searchCondition);
            setResult(RESULT_OK, data);

            finish();
        }
    }

    /**
     * Joins entries with single spaces and drops the trailing one: [a, b] gives "a b" and an empty
     * list gives an empty string, which split(" ") turns back into entries when a condition is
     * loaded.
     */
    private String joinWithSpaces(List<String> list) {

        StringBuilder sb = new StringBuilder();
        for (String s : list) {
            sb.append(s).append(" ");
        }

        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    public void goHistory(View v) {
        // Opens the search history with argument 4; request code 10 is what onActivityResult
        // matches.
        Router.create(MessageApi.class).searchHistory(4).startWithRequestCode(this, 10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A condition picked from history replaces the tab and all three lists outright, unlike
        // the pickers, which merge.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            SearchCondition condition = (SearchCondition) data.getSerializableExtra("result_field");
            if (condition != null) {
                // Here source 1 selects the car tab and any other value selects the goods tab.
                if (condition.source == 1) {
                    carTab.setSelected(true);
                    goodsTab.setSelected(false);
                } else {
                    carTab.setSelected(false);
                    goodsTab.setSelected(true);
                }
                beginList.clear();
                endList.clear();
                String[] begins = condition.froms.split(" ");
                if (begins != null) {
                    for (String b : begins) {
                        beginList.add(b);
                    }
                }
                beginAdapter.notifyDataSetChanged();
                String[] ends = condition.tos.split(" ");
                if (ends != null) {
                    for (String e : ends) {
                        endList.add(e);
                    }
                }
                endAdapter.notifyDataSetChanged();
                keyList.clear();
                if (!"".equals(condition.key)) {
                    String[] keys = condition.key.split(" ");
                    if (keys != null) {
                        for (String k : keys) {
                            keyList.add(k);
                        }
                    }
                }
                keyAdapter.notifyDataSetChanged();
            }
        }
    }
}
