/*
 * A location picker for either the origin or the destination side, with the side chosen by
 * setLocation. The user drills down a location hierarchy in the candidate grid and picks codes
 * from it or from a recent-history grid. Picked codes go into a selected list in which no code is
 * repeated or lies inside another selected code: adding a code prunes the selected codes it
 * contains, refuses codes already covered, and records the choice in DataPrefs and in the
 * in-memory history. The confirm button passes the side and the codes to the
 * LocationSelectListener and hides the panel, and setSelectedList must be called before the
 * candidate grid has any rows.
 */
package com.cyderia.message.simple.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyderia.common.guard.LocationCodes;
import com.cyderia.message.R;
import com.cyderia.region.MpcApi;
import com.cyderia.region.NetUtils;
import com.soltevio.common.ui.adapter.CommonAdapter;
import com.soltevio.common.ui.adapter.ViewHolder;
import com.soltevio.common.ui.view.ScrollGridView;
import com.soltevio.common.util.ToastUtils;
import com.soltevio.gxt.prefs.DataPrefs;
import com.soltevio.gxt.model.LocationItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectLocationLayout extends FrameLayout implements View.OnClickListener {
    public interface LocationSelectListener {
        void onLocationSelected(int locationType, List<Integer> codes);
    }

    /**
     * 1 marks the origin side. Every other value, including the default 0 before setLocation runs,
     * takes the destination branches for labels and DataPrefs.
     */
    private int locationType;

    private TextView selectedTip;
    private TextView canSelectTip;
    private TextView backButton;

    private ScrollGridView selectedGrid;
    private SelectedLocationAdapter selectedAdapter;
    private TextView clearButton;

    private ScrollGridView historyGrid;
    private HistoryLocationAdapter historyAdapter;

    private GridView canSelectGrid;
    private LocationItemAdapter canSelectAdapter;

    /**
     * Selected codes, newest first. The click handlers never store code 0; choosing it clears the
     * list instead.
     */
    private List<Integer> selectedCodes = new ArrayList<>();
    /**
     * Recent codes, newest first, shown in historyGrid. The list is filled from DataPrefs by
     * setLocation and reordered on each accepted candidate pick or history tap.
     */
    private List<Integer> historyCodes = new ArrayList<>();

    private List<LocationItem> locationItems = new ArrayList<>();
    /**
     * The code whose children fill the candidate grid, with 0 as the top level. It is changed by
     * drilling down, by the back button and by setSelectedList.
     */
    private int currentParentId = 0;

    private LocationSelectListener locationListener;

    public SelectLocationLayout(Context context, AttributeSet attrs){
        super(context, attrs);
        @SuppressLint("InflateParams")
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_select_location, null);

        selectedTip = (TextView) rootView.findViewById(R.id.select_location_selected_tip);
        canSelectTip = (TextView) rootView.findViewById(R.id.select_location_can_select_tip);

        backButton = (TextView) rootView.findViewById(R.id.select_location_can_select_back);
        backButton.setOnClickListener(this);

        selectedGrid = (ScrollGridView) rootView.findViewById(R.id.select_location_selected);
        selectedAdapter = new SelectedLocationAdapter(context, selectedCodes);
        selectedGrid.setAdapter(selectedAdapter);
        selectedGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List<Integer>.remove with an int argument removes by index, here the tapped
                // position, not by value.
                selectedCodes.remove(position);
                selectedAdapter.notifyDataSetChanged();
                clearButton.setVisibility(selectedCodes.size() == 0 ? GONE : VISIBLE);
            }
        });

        clearButton = (TextView) rootView.findViewById(R.id.select_location_clear);
        clearButton.setOnClickListener(this);

        historyGrid = (ScrollGridView) rootView.findViewById(R.id.select_location_history);
        historyAdapter = new HistoryLocationAdapter(context, historyCodes);
        historyGrid.setAdapter(historyAdapter);
        historyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // History taps stop at eight selected codes while candidate taps allow twelve. The
                // check runs before any pruning, so a broader code cannot be added from history at
                // that size even if it would replace several.
                if (selectedCodes.size() >= 8) {
                    showToast("最多选择8个");
                    return;
                }

                boolean insert = true;
                // remove(int) returns the code at that index. It is moved to the front of the
                // history and written to DataPrefs before the duplicate checks, so the history
                // reorders even when the code is then refused.
                int historyCode = historyCodes.remove(position);
                historyCodes.add(0, historyCode);
                historyAdapter.notifyDataSetChanged();
                if (locationType == 1) {
                    DataPrefs.addFromLocation(historyCode);
                } else {
                    DataPrefs.addToLocation(historyCode);
                }

                // Code 0 is the top-level "all" entry built by loadLocations; picking it clears
                // the selection instead of adding it.
                if (historyCode != 0) {
                    // Walks the selection once. An equal code, or a selected code that contains
                    // the new one, refuses the insert and stops the walk. Selected codes contained
                    // by the new one are removed through the iterator, which avoids a
                    // ConcurrentModificationException.
                    Iterator<Integer> ite = selectedCodes.iterator();
                    while (ite.hasNext()) {
                        int selectedCode = ite.next();
                        if (selectedCode == historyCode) {
                            insert = false;
                            showToast(MpcApi.getProvinceName(historyCode) + "已经存在");
                            break;
                        }
                        if (isContained(selectedCode, historyCode)) {
                            insert = false;
                            showToast("【" + MpcApi.getProvinceName(selectedCode)
                                    + "】已经包括【" + MpcApi.getProvinceName(historyCode) + "】");
                            break;
                        }
                        if (isContained(historyCode, selectedCode)) {
                            ite.remove();
                        }
                    }

                    if (insert) {
                        selectedCodes.add(0, historyCode);
                        selectedAdapter.notifyDataSetChanged();
                        clearButton.setVisibility(selectedCodes.size() == 0 ? GONE : VISIBLE);
                    }
                } else {
                    selectedCodes.clear();
                    selectedAdapter.notifyDataSetChanged();
                    clearButton.setVisibility(selectedCodes.size() == 0 ? GONE : VISIBLE);
                }
            }
        });

        canSelectGrid = (GridView) rootView.findViewById(R.id.select_location_can_select);
        canSelectAdapter = new LocationItemAdapter(context, locationItems);
        canSelectGrid.setAdapter(canSelectAdapter);
        canSelectGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (selectedCodes.size() >= 12) {
                    showToast("最多选择12个");
                } else {
                    int selectedCode = locationItems.get(position).id;
                    // Position 0 is the current level's "all" entry and is always selectable. Any
                    // other entry whose code has no city part opens as a new level instead:
                    // currentParentId becomes its code and the grid reloads with that code's
                    // children.
                    if (position != 0 && !LocationCodes.hasCityPart(selectedCode)) {
                        currentParentId = selectedCode;
                        loadLocations();
                    } else {
                        boolean insert = true;
                        if (selectedCode != 0) {
                            Iterator<Integer> ite = selectedCodes.iterator();
                            while (ite.hasNext()) {
                                int code = ite.next();
                                if (code == selectedCode) {
                                    insert = false;
                                    showToast(MpcApi.getProvinceName(selectedCode) + "已经存在");
                                    break;
                                }
                                if (isContained(code, selectedCode)) {
                                    insert = false;
                                    showToast("【" + MpcApi.getProvinceName(code)
                                            + "】已经包括【" + MpcApi.getProvinceName(selectedCode) + "】");
                                    break;
                                }
                                if (isContained(selectedCode, code)) {
                                    ite.remove();
                                }
                            }

                            if (insert) {
                                selectedCodes.add(0, selectedCode);
                                selectedAdapter.notifyDataSetChanged();

                                clearButton.setVisibility(selectedCodes.size() == 0 ? GONE : VISIBLE);
                                if (locationType == 1) {
                                    DataPrefs.addFromLocation(selectedCode);
                                } else {
                                    DataPrefs.addToLocation(selectedCode);
                                }

                                // Here remove takes an Integer, so it removes the code by value,
                                // dropping any earlier copy before the code goes to the front.
                                historyCodes.remove(Integer.valueOf(selectedCode));
                                historyCodes.add(0, selectedCode);
                                // Trims after inserting: a history of seven grows to eight and
                                // drops its last entry, so this path leaves at most seven. History
                                // loaded by setLocation is not trimmed.
                                if (historyCodes.size() >= 8) {
                                    historyCodes.remove(historyCodes.size() - 1);
                                }
                                historyAdapter.notifyDataSetChanged();
                            }
                        } else {
                            selectedCodes.clear();
                            selectedAdapter.notifyDataSetChanged();
                            clearButton.setVisibility(selectedCodes.size() == 0 ? GONE : VISIBLE);
                        }
                    }
                }
            }
        });

        Button sureButton = (Button) rootView.findViewById(R.id.select_location_ok);
        sureButton.setOnClickListener(this);

        addView(rootView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Replaces the selection with the given codes and resets the candidate grid to the top level.
     * The constructor loads no candidates, so this call is what first fills that grid.
     */
    public void setSelectedList(List<Integer> form) {
        selectedCodes.clear();
        selectedCodes.addAll(form);
        selectedAdapter.notifyDataSetChanged();

        currentParentId = 0;
        loadLocations();
        clearButton.setVisibility(form.size() == 0 ? GONE : VISIBLE);
    }

    /**
     * Sets both labels for the side and appends that side's stored history to historyCodes,
     * keeping any entries already there.
     */
    public void setLocation(int type) {
        locationType = type;
        if (type == 1) {
            selectedTip.setText("已选出发地");
            canSelectTip.setText("请选出发地");
        } else {
            selectedTip.setText("已选目的地");
            canSelectTip.setText("请选目的地");
        }

        String locations;
        if (type == 1) {
            locations = DataPrefs.getFromLocations();
        } else {
            locations = DataPrefs.getToLocations();
        }
        // Stored history is a space-separated list of codes. For example, "12 ab 34" yields 12 and
        // 34, because the catch skips the non-numeric token.
        String[] items = locations.split(" ");
        for (String item : items) {
            try {
                historyCodes.add(Integer.parseInt(item));
            } catch (Exception e) {
                // entries that are not numbers are skipped
            }
        }
    }

    public void showPanel() {
        if (!isPanelShown()) {
            setVisibility(VISIBLE);
        }
    }

    public void hidePanel() {
        if (isPanelShown()) {
            setVisibility(GONE);
        }
    }

    public boolean isPanelShown() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Rebuilds the candidates for currentParentId. An "all" entry whose id is the parent code
     * itself comes first, followed by the children parsed from the items field returned for that
     * parent. The back button is shown and enabled only below the top level.
     */
    private void loadLocations() {
        locationItems.clear();
        List<LocationItem> list = JSON.parseArray(NetUtils.getStringField(MpcApi.getLocName(currentParentId), "items"), LocationItem.class);
        LocationItem all = new LocationItem();
        all.id = currentParentId;
        all.name = (currentParentId == 0 ? "全国" : "全" + MpcApi.getProvinceName(currentParentId));
        locationItems.add(all);
        locationItems.addAll(list);
        canSelectAdapter.notifyDataSetChanged();
        backButton.setVisibility(currentParentId == 0 ? GONE : VISIBLE);
        backButton.setEnabled(currentParentId != 0);
    }

    public void setOnSelectedLocationListener(LocationSelectListener listener) {
        locationListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.select_location_clear) {
            selectedCodes.clear();
            selectedAdapter.notifyDataSetChanged();
            clearButton.setVisibility(GONE);
        } else if (v.getId() == R.id.select_location_can_select_back) {
            if (currentParentId == 0) {
                return;
            }

            // Moves up one level with normalizeCode, the same step isContained uses to find
            // enclosing codes. The early return above keeps the top level from being normalized.
            currentParentId = LocationCodes.normalizeCode(currentParentId);
            loadLocations();
        } else if (v.getId() == R.id.select_location_ok) {
            if (null != locationListener) {
                // The listener receives the panel's own selectedCodes list, not a copy.
                locationListener.onLocationSelected(locationType, selectedCodes);
            }
            hidePanel();
        }
    }

    public class HistoryLocationAdapter extends CommonAdapter<Integer> {

        public HistoryLocationAdapter(Context context, List<Integer> items) {
            super(context, items);
        }

        @Override
        protected void convert(ViewHolder holder, int position, Integer code) {
            holder.getItemView().setBackgroundResource(R.drawable.message_can_selected_item_background);
            TextView textView = (TextView) holder.findView(R.id.item_select_content);
            // History rows use the primary color with white text, which sets them apart from
            // candidate rows.
            textView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
            textView.setTextColor(Color.WHITE);
            textView.setText(MpcApi.getProvinceName(code));
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_select;
        }
    }

    public class LocationItemAdapter extends CommonAdapter<LocationItem> {

        public LocationItemAdapter(Context context, List<LocationItem> items) {
            super(context, items);
        }

        @Override
        protected void convert(ViewHolder holder, int position, LocationItem item) {
            holder.getItemView().setBackgroundResource(R.drawable.message_can_selected_item_background);
            TextView textView = (TextView) holder.findView(R.id.item_select_content);
            textView.setText(item.name);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_select;
        }
    }

    public class SelectedLocationAdapter extends CommonAdapter<Integer> {

        public SelectedLocationAdapter(Context context, List<Integer> items) {
            super(context, items);
        }

        @Override
        protected void convert(ViewHolder holder, int position, Integer codeId) {
            holder.getItemView().setBackgroundColor(Color.parseColor("#9c9c9c"));
            TextView textView = (TextView) holder.findView(R.id.item_select_content);
            textView.setText(MpcApi.getProvinceName(codeId));
            textView.setTextColor(Color.WHITE);

            View deleteButton = holder.findView(R.id.item_select_delete);
            deleteButton.setVisibility(View.VISIBLE);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_select;
        }
    }

    /**
     * True when code2 reaches code1 in one or two normalizeCode steps, which the click handlers
     * treat as code1 enclosing code2. The handlers test plain equality separately before calling
     * this.
     */
    private boolean isContained(int code1, int code2) {
        int b = LocationCodes.normalizeCode(code2);
        if (b == code1) {
            return true;
        }
        b = LocationCodes.normalizeCode(b);
        return b == code1;
    }

    private void showToast(String msg) {
        ToastUtils.show(getContext(), msg);
    }
}
