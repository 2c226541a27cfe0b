/*
 * Shows three grids of single-choice options (goods, car length, car name) and turns the chosen
 * entries into one condition string for a listener when OK is pressed. Each grid starts with a
 * "不限" entry. initData fills the three lists, and the adapters wrap those same list objects, so
 * later clears and refills show up after notifyDataSetChanged. Each grid keeps its current choice
 * in a field, and a click moves the selected flag from the old item to the new one. Clicking the
 * last goods cell opens GoodsManagerActivity instead of selecting it. Once the dialog has been
 * hidden by its own buttons, show rebuilds the goods list and keeps the earlier choice if it is
 * still there.
 */
package com.cyderia.ydt.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ScrollView;

import com.cyderia.ydt.R;
import com.cyderia.ydt.model.SelectDialogItem;
import com.cyderia.ydt.ui.GoodsManagerActivity;
import com.cyderia.ydt.ui.adapter.SelectDialogAdapter;
import com.soltevio.common.ui.view.ScrollGridView;
import com.cyderia.ydt.util.OptionData;

import java.util.ArrayList;
import java.util.List;

public class SelectQuickConditionDialog extends BaseDialog {

    /**
     * Current choice of each grid; each one points to an element of its own list whose flag is
     * set, so a click can clear it without searching.
     */
    private SelectDialogItem selectedGoods;
    private SelectDialogItem selectedCarlen;
    private SelectDialogItem selectedCarname;

    /**
     * These lists are shared by reference with the adapters. They are cleared and refilled in
     * place, never replaced, so the adapters keep showing current content.
     */
    private List<SelectDialogAdapter.SelectDialogAdapterItem> goodsDataList = new ArrayList<>();
    private List<SelectDialogAdapter.SelectDialogAdapterItem> carlenDataList = new ArrayList<>();
    private List<SelectDialogAdapter.SelectDialogAdapterItem> carnameDataList = new ArrayList<>();

    private SelectDialogAdapter goodsAdapter;
    private SelectDialogAdapter carlenAdapter;
    private SelectDialogAdapter carnameAdapter;

    /**
     * Becomes false after OK or the goods-manager cell hides the dialog, which makes the next show
     * reload goods and scroll up; resetData sets it back to true.
     */
    private boolean isFiestShow = true;
    private OnSelectedConditionListener onSelectedConditionListener;

    /**
     * Field initializers run after the BaseDialog constructor returns, so these lookups happen
     * only after super(activity).
     */
    private ScrollView scrollView = (ScrollView) findView(R.id.select_quick_condition_scroll_view);
    private ScrollGridView goodsGridView = (ScrollGridView) findView(R.id.select_quick_condition_goods_grid_view);
    private ScrollGridView carlenGridView = (ScrollGridView) findView(R.id.select_quick_condition_carlen_grid_view);
    private ScrollGridView carnameGridView = (ScrollGridView) findView(R.id.select_quick_condition_carname_grid_view);

    public SelectQuickConditionDialog(final Activity activity) {
        super(activity);

        // Must run before the adapters are built, because they wrap the lists it fills. It also
        // sets the three selection fields that the click handlers use without null checks.
        initData();

        this.goodsAdapter = new SelectDialogAdapter(activity, goodsDataList);
        this.carlenAdapter = new SelectDialogAdapter(activity, carlenDataList);
        this.carnameAdapter = new SelectDialogAdapter(activity, carnameDataList);

        this.goodsGridView.setAdapter(goodsAdapter);
        this.carlenGridView.setAdapter(carlenAdapter);
        this.carnameGridView.setAdapter(carnameAdapter);

        goodsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last goods position is not a selectable value: it opens GoodsManagerActivity
                // and hides the dialog, leaving selectedGoods unchanged.
                if (position == goodsDataList.size() - 1) {
                    isFiestShow = false;

                    Intent intent = new Intent(SelectQuickConditionDialog.this.activity, GoodsManagerActivity.class);
                    SelectQuickConditionDialog.this.activity.startActivity(intent);
                    hide();
                } else {
                    // The old flag is cleared before the new item is taken. Clicking the cell that
                    // is already selected clears and then sets the same item, so it stays
                    // selected.
                    selectedGoods.setSelected(false);
                    selectedGoods = (SelectDialogItem) goodsDataList.get(position);
                    selectedGoods.setSelected(true);

                    goodsAdapter.notifyDataSetChanged();
                }
            }
        });

        carlenGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unlike goods, every car length position, including "不限" at index 0, is
                // selectable.
                selectedCarlen.setSelected(false);
                selectedCarlen = (SelectDialogItem) carlenDataList.get(position);
                selectedCarlen.setSelected(true);

                carlenAdapter.notifyDataSetChanged();
            }
        });

        carnameGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedCarname.setSelected(false);
                selectedCarname = (SelectDialogItem) carnameDataList.get(position);
                selectedCarname.setSelected(true);

                carnameAdapter.notifyDataSetChanged();
            }
        });

        Button okButton = (Button) findView(R.id.select_quick_condition_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: goods "A", length "不限" and car name "B" build "+A +B ", and the
                // trailing space is then removed to give "+A +B". If all three are "不限", the
                // result is an empty string, which is still delivered.
                StringBuilder conditionBuilder = new StringBuilder();

                if (!"不限".equals(selectedGoods.getContent())) {
                    conditionBuilder.append(("+" + selectedGoods.getContent())).append(" ");
                }

                if (!"不限".equals(selectedCarlen.getContent())) {
                    conditionBuilder.append("+" + selectedCarlen.getContent()).append(" ");
                }

                if (!"不限".equals(selectedCarname.getContent())) {
                    conditionBuilder.append("+" + selectedCarname.getContent()).append(" ");
                }

                // Without this guard, deleteCharAt(-1) on an empty builder would throw.
                if (conditionBuilder.length() > 0) {
                    conditionBuilder.deleteCharAt(conditionBuilder.length() - 1);
                }

                if (onSelectedConditionListener != null) {
                    onSelectedConditionListener.onSelectedCondition(conditionBuilder.toString());
                }

                isFiestShow = false;
                hide();
            }
        });
    }

    /**
     * Each list gets a selected "不限" item at index 0, stored in its selection field, followed by
     * one unselected item per option string. Callers must clear the lists first, or entries are
     * duplicated.
     */
    private void initData() {
        String[] goods = OptionData.getSelectedGoods();

        selectedGoods = new SelectDialogItem("不限");
        selectedGoods.setSelected(true);
        goodsDataList.add(selectedGoods);

        for (String data : goods) {
            goodsDataList.add(new SelectDialogItem(data));
        }

        String[] carlen = OptionData.LEN;

        selectedCarlen = new SelectDialogItem("不限");
        selectedCarlen.setSelected(true);
        carlenDataList.add(selectedCarlen);

        for (String data : carlen) {
            carlenDataList.add(new SelectDialogItem(data));
        }

        // 去掉最后一个车长选项
        carlenDataList.remove(carlenDataList.size() - 1);

        String[] carname = OptionData.CARNAME;

        selectedCarname = new SelectDialogItem("不限");
        selectedCarname.setSelected(true);
        carnameDataList.add(selectedCarname);

        for (String data : carname) {
            carnameDataList.add(new SelectDialogItem(data));
        }
    }

    /**
     * Rebuilds only the goods list from the current option data and keeps the earlier choice by
     * matching its text. Example: if "A" was chosen and is still present, the new "A" item becomes
     * selected; if "A" is gone, or "不限" was chosen, the new "不限" item is selected.
     */
    private void resetGoodsData() {
        goodsDataList.clear();

        String[] goods = OptionData.getSelectedGoods();

        SelectDialogItem newSelectedGoods = new SelectDialogItem("不限");

        goodsDataList.add(newSelectedGoods);

        boolean isSelected = false;
        for (String data : goods) {
            SelectDialogItem dataItem = new SelectDialogItem(data);

            // The comparison uses selectedGoods, which may already have been replaced by an equal
            // item, so a repeated string flags every copy, and the field keeps the last one.
            if (selectedGoods.getContent().equals(data)) {
                dataItem.setSelected(true);

                isSelected = true;

                selectedGoods = dataItem;
            }

            goodsDataList.add(dataItem);
        }

        if (!isSelected) {
            newSelectedGoods.setSelected(true);

            selectedGoods = newSelectedGoods;
        }

        goodsAdapter.notifyDataSetChanged();
    }

    /**
     * Restores all three grids to "不限" and marks the next show as a first show, so show skips
     * resetGoodsData.
     */
    public void resetData() {
        goodsDataList.clear();
        carlenDataList.clear();
        carnameDataList.clear();

        initData();

        goodsAdapter.notifyDataSetChanged();
        carlenAdapter.notifyDataSetChanged();
        carnameAdapter.notifyDataSetChanged();

        isFiestShow = true;
    }

    @Override
    public void show() {
        // On a first show the lists are already fresh from initData; later shows rebuild goods and
        // scroll back to the top before the base show.
        if (!isFiestShow) {
            // 每次都重新加载商品数据，因为在商品界面可以修改商品数据
            resetGoodsData();

            scrollView.fullScroll(ScrollView.FOCUS_UP);
        }

        super.show();
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_select_quick_condition;
    }

    /**
     * If no listener is set, OK only hides the dialog.
     */
    public void setOnSelectedConditionListener(OnSelectedConditionListener onSelectedConditionListener) {
        this.onSelectedConditionListener = onSelectedConditionListener;
    }

    /**
     * The condition may be an empty string when nothing but "不限" is chosen.
     */
    public interface OnSelectedConditionListener {
        void onSelectedCondition(String condition);
    }

}
