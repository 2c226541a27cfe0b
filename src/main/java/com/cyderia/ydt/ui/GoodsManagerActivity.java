/*
 * Lets the user choose which goods entries are selected by tapping items between two grids, then
 * saves the selection as one comma-joined string. initData fills two lists that the two adapters
 * keep as their backing data. Every move or reset mutates those same list objects and then
 * notifies both adapters. A tap moves an item from one grid to the other within fixed count
 * limits, and saveGoods persists the selected list through UserData and closes the screen.
 */
package com.cyderia.ydt.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyderia.ydt.R;
import com.cyderia.ydt.data.UserData;
import com.cyderia.ydt.ui.adapter.BasicAdapter;
import com.cyderia.ydt.ui.adapter.ViewHolder;
import com.soltevio.common.ui.view.ScrollGridView;
import com.cyderia.ydt.util.OptionData;

import java.util.ArrayList;
import java.util.List;

public class GoodsManagerActivity extends BasicActivity {

    private ScrollGridView selectedGridView;
    private ScrollGridView unselectedGridView;

    private GoodsManagerAdapter selectedAdapter;
    private GoodsManagerAdapter unselectedAdapter;

    /**
     * These list instances go to the adapters and are never replaced; initData clears and refills
     * them in place, so the adapters always show the current contents.
     */
    private List<String> selectedDataList = new ArrayList<>();
    private List<String> unselectedDataList = new ArrayList<>();

    @Override
    protected int getContentLayout() {
        return R.layout.activity_goods_manager;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitleContent("货物管理");

        selectedGridView = (ScrollGridView) findView(R.id.goods_manager_selected_grid_view);
        unselectedGridView = (ScrollGridView) findView(R.id.goods_manager_unselected_grid_view);

        // Must run before the adapters are built, since each adapter is created over a list that
        // this call fills.
        initData(false);

        selectedAdapter = new GoodsManagerAdapter(this, selectedDataList, true);
        selectedGridView.setAdapter(selectedAdapter);
        selectedGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Removal is refused while 11 or fewer entries remain, so taps never take the
                // selection below 11. For example, at 12 a tap moves one out, leaving 11, and the
                // next tap only shows the toast.
                if (11 >= selectedDataList.size()) {
                    toast("至少选择11个货物");
                } else {
                    String data = selectedDataList.get(position);
                    selectedDataList.remove(position);
                    unselectedDataList.add(data);
                    selectedAdapter.notifyDataSetChanged();
                    unselectedAdapter.notifyDataSetChanged();
                }
            }
        });

        unselectedAdapter = new GoodsManagerAdapter(this, unselectedDataList, false);
        unselectedGridView.setAdapter(unselectedAdapter);
        unselectedGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Additions are refused once 43 entries are selected, so taps never push the
                // selected grid past 43.
                if (43 <= selectedDataList.size()) {
                    toast("选择已达到上限");
                } else {
                    String data = unselectedDataList.get(position);
                    unselectedDataList.remove(position);
                    selectedDataList.add(data);
                    selectedAdapter.notifyDataSetChanged();
                    unselectedAdapter.notifyDataSetChanged();
                }
            }
        });

        final ScrollView scrollView = (ScrollView) findView(R.id.goods_manager_layout);
        // Scrolling to the top is posted with a 50 ms delay so it runs after the grids are laid
        // out inside the ScrollView, and the page opens at its top.
        scrollView.postDelayed(new Runnable() {

            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        }, 50);
    }

    /**
     * isReset picks the source list: true copies the full OptionData.GOODS, false copies the saved
     * selection from OptionData.getSelectedGoods().
     */
    private void initData(boolean isReset) {
        selectedDataList.clear();
        unselectedDataList.clear();

        if (isReset) {
            for (String data : OptionData.GOODS) {
                selectedDataList.add(data);
            }
        } else {
            for (String data : OptionData.getSelectedGoods()) {
                selectedDataList.add(data);
            }
        }

        // The last entry of whichever source was copied is always dropped, so the source must hold
        // at least one entry or remove(-1) throws.
        selectedDataList.remove(selectedDataList.size() - 1);

        // The unselected grid gets every FILTER_GOODS entry not already selected, in FILTER_GOODS
        // order. Selected entries missing from FILTER_GOODS stay only in the selected grid.
        for (String data : OptionData.FILTER_GOODS) {
            if (!selectedDataList.contains(data)) {
                unselectedDataList.add(data);
            }
        }
    }

    /**
     * 重置数据
     *
     * @param view
     */
    public void resetData(View view) {
        // Refilling the shared lists in place and notifying both adapters is enough to redraw both
        // grids.
        initData(true);
        selectedAdapter.notifyDataSetChanged();
        unselectedAdapter.notifyDataSetChanged();
    }

    /**
     * 保存
     *
     * @param view
     */
    public void saveGoods(View view) {
        StringBuilder goodBuilder = new StringBuilder();

        for (String data : selectedDataList) {
            goodBuilder.append(data).append(",");
        }

        // Drops the trailing comma: selections A and B build "A,B," and are saved as "A,B". This
        // relies on at least one entry being selected.
        goodBuilder.deleteCharAt(goodBuilder.length() - 1);

        UserData.saveLastSelectedGoods(goodBuilder.toString());

        // The screen closes right after saving without returning a result to its caller.
        finish();
    }

    /**
     * Renders one goods label per cell. The isSelected flag, fixed at construction, picks the
     * styling for every cell of its grid.
     */
    public class GoodsManagerAdapter extends BasicAdapter<String> {

        private boolean isSelected;

        public GoodsManagerAdapter(Context context, List<String> dataList, boolean isSelected) {
            super(context, dataList);
            this.isSelected = isSelected;
        }

        @Override
        protected int getLayout() {
            return R.layout.item_goods_manager;
        }

        @Override
        protected void initView(ViewHolder holder, int position, String item) {
            RelativeLayout contentLayout = holder.getView(R.id.item_goods_manager_layout);
            TextView contentView = holder.getView(R.id.item_goods_manager_content);
            contentView.setText(item);
            TextView tipView = holder.getView(R.id.item_goods_manager_tip);
            // Selected cells get the positive background, white text and a × mark for removal.
            // Unselected cells get grey text and a √ mark for adding.
            if (isSelected) {
                contentLayout.setBackgroundResource(R.drawable.button_positive_background);
                contentView.setTextColor(Color.WHITE);
                tipView.setTextColor(Color.WHITE);
                tipView.setText("×");
            } else {
                contentLayout.setBackgroundResource(R.drawable.option_item_background);
                contentView.setTextColor(Color.parseColor("#7c7c7c"));
                tipView.setTextColor(Color.parseColor("#7c7c7c"));
                tipView.setText("√");
            }
        }
    }
}
