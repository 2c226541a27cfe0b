/*
 * A filter panel in which the user builds a list of up to eight text conditions from three tabs of
 * candidates. Each tab fills one shared candidate list from CargoCatalog. Tapping a candidate
 * prepends it to the selected list unless it is already there, tapping a selected entry removes
 * it, and the clear button empties the list. The confirm button hands the selected list to the
 * registered SelectedConditionListener and hides the panel. Both grids are backed by list fields
 * that are edited in place and followed by notifyDataSetChanged, and the clear button is visible
 * only while the selected list is non-empty.
 */
package com.cyderia.message.simple.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.cyderia.common.account.CargoCatalog;
import com.cyderia.common.tinker.AppLike;
import com.cyderia.message.R;
import com.soltevio.common.ui.adapter.CommonAdapter;
import com.soltevio.common.ui.adapter.ViewHolder;
import com.soltevio.common.ui.view.ScrollGridView;
import com.soltevio.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The panel's shown state is simply this view's visibility; showPanel and hidePanel only toggle
 * it.
 */
public class SelectConditionLayout extends FrameLayout implements View.OnClickListener {

    /**
     * Fired from the confirm button and from the special last candidate; both calls are skipped
     * while no listener is registered.
     */
    public interface SelectedConditionListener {
        void onConditionsChosen(List<String> conditions);
        void onExtraItemClick();
    }

    private TextView clearButton;
    private SelectedConditionAdapter selectedAdapter;
    private ScrollGridView selectedGrid;
    /**
     * Backs selectedAdapter, with the newest entry at index 0. The candidate click handler caps it
     * at eight, but setSelectedList copies in any number.
     */
    private List<String> selectedItems = new ArrayList<>();

    private TextView goodButton;
    private View goodLine;
    private TextView carnameButton;
    private View carnameLine;
    private TextView carlenButton;
    private View carlenLine;
    /**
     * Backs canSelectAdapter and is refilled by setCandidates on each tab switch, so a tapped
     * position always indexes into the current tab's values.
     */
    private List<String> candidateItems = new ArrayList<>();
    private GridView canSelectGrid;
    private CandidateConditionAdapter canSelectAdapter;

    private SelectedConditionListener selectedListener;

    public SelectConditionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        @SuppressLint("InflateParams")
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_select_condition, null);
        selectedGrid = (ScrollGridView) rootView.findViewById(R.id.select_condition_selected);
        selectedAdapter = new SelectedConditionAdapter(context, selectedItems);
        selectedGrid.setAdapter(selectedAdapter);
        selectedGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Removes by index, using the tapped row's position, and hides the clear button
                // once the last entry is gone. clearButton is assigned further down in the
                // constructor, but it is only read when a tap arrives.
                selectedItems.remove(position);
                selectedAdapter.notifyDataSetChanged();
                clearButton.setVisibility(selectedItems.size() == 0 ? GONE : VISIBLE);
            }
        });

        clearButton = (TextView) rootView.findViewById(R.id.select_condition_clear);
        clearButton.setOnClickListener(this);

        canSelectGrid = (GridView) rootView.findViewById(R.id.select_condition_can_select);
        canSelectAdapter = new CandidateConditionAdapter(context, candidateItems);
        canSelectGrid.setAdapter(canSelectAdapter);
        canSelectGrid.scrollTo(0, 0);
        canSelectGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // On the goods tab, and only while AppLike.isYdt() is true, the last candidate is
                // not a condition: it fires onExtraItemClick and closes the panel instead of being
                // added. CandidateConditionAdapter colors that same row with the same three-part
                // test, so the two must change together.
                if (canSelectAdapter.getYdtEnabled() && AppLike.isYdt() && position == candidateItems.size() - 1) {
                    if (null != selectedListener) {
                        selectedListener.onExtraItemClick();
                    }
                    hidePanel();
                }
                else {
                    boolean canInsert = true;
                    // At most eight entries: with seven selected a new one is added, and with
                    // eight the toast is shown, even when the tapped item is already selected.
                    if (selectedItems.size() < 8) {
                        String item = candidateItems.get(position);
                        // A linear equals scan keeps the selected list free of duplicates, so a
                        // repeat tap does nothing.
                        for (String string : selectedItems) {
                            if (item.equals(string)) {
                                canInsert = false;
                                break;
                            }
                        }

                        if (canInsert) {
                            // Prepending puts the latest choice first in the selected grid.
                            selectedItems.add(0, item);
                            selectedAdapter.notifyDataSetChanged();
                            clearButton.setVisibility(selectedItems.size() == 0 ? GONE : VISIBLE);
                        }
                    } else {
                        showToast("最多选8个条件");
                    }
                }
            }
        });

        goodButton = (TextView) rootView.findViewById(R.id.select_condition_good);
        goodButton.setOnClickListener(this);
        goodLine = rootView.findViewById(R.id.select_condition_good_line);

        carnameButton = (TextView) rootView.findViewById(R.id.select_condition_carname);
        carnameButton.setOnClickListener(this);
        carnameLine = rootView.findViewById(R.id.select_condition_carname_line);

        carlenButton = (TextView) rootView.findViewById(R.id.select_condition_carlen);
        carlenButton.setOnClickListener(this);
        carlenLine = rootView.findViewById(R.id.select_condition_carlen_line);
        // Starts on the goods tab so the candidate grid is filled before the view is first shown.
        selectTab(goodButton);

        Button sureButton = (Button) rootView.findViewById(R.id.select_condition_ok);
        sureButton.setOnClickListener(this);

        addView(rootView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Copies the given entries into the panel's own list, so later changes to the caller's list do
     * not reach the panel.
     */
    public void setSelectedList(List<String> selectedList) {
        selectedItems.clear();
        selectedItems.addAll(selectedList);
        selectedAdapter.notifyDataSetChanged();
        clearButton.setVisibility(selectedList.size() == 0 ? GONE : VISIBLE);
    }

    public void hidePanel() {
        if (isPanelShown()) {
            setVisibility(GONE);
        }
    }

    public void showPanel() {
        if (!isPanelShown()) {
            setVisibility(VISIBLE);
        }
    }

    public boolean isPanelShown() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Hides the chosen tab's separator and shows the other two, marks only the chosen button as
     * selected, then reloads the candidates. Only the goods tab enables the special last item, and
     * a view with any other id changes nothing.
     */
    private void selectTab(View tab) {
        if (tab.getId() == R.id.select_condition_good) {
            goodLine.setVisibility(GONE);
            carnameLine.setVisibility(VISIBLE);
            carlenLine.setVisibility(VISIBLE);

            goodButton.setSelected(true);
            carnameButton.setSelected(false);
            carlenButton.setSelected(false);

            setCandidates(CargoCatalog.getCargoTypes());
            canSelectAdapter.setYdtEnabled(true);
        } else if (tab.getId() == R.id.select_condition_carname) {
            goodLine.setVisibility(VISIBLE);
            carnameLine.setVisibility(GONE);
            carlenLine.setVisibility(VISIBLE);

            goodButton.setSelected(false);
            carnameButton.setSelected(true);
            carlenButton.setSelected(false);

            setCandidates(CargoCatalog.getTruckTypes());
            canSelectAdapter.setYdtEnabled(false);

        } else if (tab.getId() == R.id.select_condition_carlen) {
            goodLine.setVisibility(VISIBLE);
            carnameLine.setVisibility(VISIBLE);
            carlenLine.setVisibility(GONE);

            goodButton.setSelected(false);
            carnameButton.setSelected(false);
            carlenButton.setSelected(true);

            setCandidates(CargoCatalog.truckLengths);
            canSelectAdapter.setYdtEnabled(false);
        }
    }

    /**
     * Refills the existing list object that was handed to the adapter in the constructor instead
     * of assigning a new list to the field.
     */
    private void setCandidates(String[] args) {
        candidateItems.clear();
        candidateItems.addAll(Arrays.asList(args));
        canSelectAdapter.notifyDataSetChanged();
    }

    /**
     * Resets to the goods tab with the same steps as selectTab(goodButton).
     */
    public void selectDefaultTab() {
        goodLine.setVisibility(GONE);
        carnameLine.setVisibility(VISIBLE);
        carlenLine.setVisibility(VISIBLE);

        goodButton.setSelected(true);
        carnameButton.setSelected(false);
        carlenButton.setSelected(false);

        setCandidates(CargoCatalog.getCargoTypes());
        canSelectAdapter.setYdtEnabled(true);
    }

    public void setOnSelectedConditionListener(SelectedConditionListener listener) {
        selectedListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.select_condition_clear) {
            selectedItems.clear();
            selectedAdapter.notifyDataSetChanged();
            clearButton.setVisibility(GONE);
        } else if (v.getId() == R.id.select_condition_ok) {
            if (null != selectedListener) {
                // Passes the panel's own selectedItems object, not a copy, so the listener sees
                // any later edits made in the panel.
                selectedListener.onConditionsChosen(selectedItems);
            }
            hidePanel();
        } else if (v.getId() == R.id.select_condition_good
                || v.getId() == R.id.select_condition_carname
                || v.getId() == R.id.select_condition_carlen) {
            selectTab(v);
        }
    }

    /**
     * Renders candidate rows. The ydtEnabled flag set by selectTab decides whether the last row
     * gets the highlight color.
     */
    public class CandidateConditionAdapter extends CommonAdapter<String> {

        public CandidateConditionAdapter(Context context, List<String> datas) {
            super(context, datas);
        }

        @Override
        protected void convert(ViewHolder holder, int position, String item) {
            holder.getItemView().setBackgroundResource(R.drawable.message_can_selected_item_background);
            TextView textView = (TextView) holder.findView(R.id.item_select_content);
            textView.setText(item);
            if (ydtEnabled && AppLike.isYdt() && position == items.size() - 1) {
                textView.setTextColor(Color.parseColor("#1e82d2"));
            } else {
                textView.setTextColor(Color.parseColor("#3c3c3c"));
            }
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_select;
        }

        private boolean ydtEnabled;

        public void setYdtEnabled(boolean sign) {
            ydtEnabled = sign;
        }

        public boolean getYdtEnabled() {
            return ydtEnabled;
        }
    }

    public class SelectedConditionAdapter extends CommonAdapter<String> {

        public SelectedConditionAdapter(Context context, List<String> datas) {
            super(context, datas);
        }

        @Override
        protected void convert(ViewHolder holder, int position, String item) {
            // Selected rows use a grey background, white text and a visible delete icon. The tap
            // itself is handled by the grid's item listener, which removes the row.
            holder.getItemView().setBackgroundColor(Color.parseColor("#9c9c9c"));
            TextView textView = (TextView) holder.findView(R.id.item_select_content);
            textView.setText(item);
            textView.setTextColor(Color.WHITE);

            View deleteButton = holder.findView(R.id.item_select_delete);
            deleteButton.setVisibility(View.VISIBLE);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_select;
        }
    }

    private void showToast(String msg) {
        ToastUtils.show(getContext(), msg);
    }
}
