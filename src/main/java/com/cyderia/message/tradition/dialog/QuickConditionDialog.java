/*
 * Lets the user pick one cargo type, one truck length and one truck type from three grids, each
 * list starting with a "不限" entry that is preselected. Each grid keeps its pick in the matching
 * selected* field, and the grid's click handler moves that pick. The OK button joins every pick
 * that is not "不限" into one condition string and passes it to OnConditionSelectListener.
 * needsReload records how the dialog was last closed: after OK or the goods-manager jump it is
 * false, and the next show() rebuilds the goods list, keeping the earlier goods pick if its text
 * still exists in the catalog.
 */
package com.cyderia.message.tradition.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ScrollView;

import com.cyderia.common.account.CargoCatalog;
import com.cyderia.common.api.MessageApi;
import com.cyderia.common.tinker.AppLike;
import com.cyderia.common.ui.nearby.SelectDialogAdapter;
import com.cyderia.message.res.MessageLayoutIds;
import com.cyderia.message.res.MessageViewIds;
import com.soltevio.common.ui.dialog.BaseDialog;
import com.soltevio.common.ui.view.ScrollGridView;
import com.soltevio.gxt.model.SelectDialogAdapterItem;
import com.soltevio.gxt.model.SelectDialogItem;
import com.soltevio.router.Router;

import java.util.ArrayList;
import java.util.List;

public class QuickConditionDialog extends BaseDialog {

    private ScrollView scrollView;

    private ScrollGridView goodsGrid;
    private ScrollGridView carLenGrid;
    private ScrollGridView carNameGrid;

    private SelectDialogAdapter goodsAdapter;
    private SelectDialogAdapter carLenAdapter;
    private SelectDialogAdapter carNameAdapter;

    private List<SelectDialogAdapterItem> goodsItems;
    private List<SelectDialogAdapterItem> carLenItems;
    private List<SelectDialogAdapterItem> carNameItems;

    /**
     * The current pick of each grid. Each starts as that grid's "不限" head item, and a click clears
     * the old pick before marking the new one, so one item per grid shows as selected.
     */
    private SelectDialogItem selectedGoods;
    private SelectDialogItem selectedCarLen;
    private SelectDialogItem selectedCarName;

    private OnConditionSelectListener listener;

    /**
     * Starts true, and resetData sets it back to true. OK and the goods-manager jump set it false,
     * which makes the next show() rebuild the goods grid and scroll back to the top.
     */
    private boolean needsReload = true;

    private Activity activity;

    /**
     * loadItems adds to goodsItems, carLenItems and carNameItems, which only initViews creates, so
     * this depends on those lists being non-null at this point.
     */
    public QuickConditionDialog(Activity activity) {
        super(activity);

        this.activity = activity;
        loadItems();
    }

    @Override
    protected int getLayoutId() {
        return MessageLayoutIds.dialog_select_quick_condition;
    }

    @Override
    protected void initViews() {
        scrollView = (ScrollView) findView(MessageViewIds.select_quick_condition_scroll_view);

        goodsGrid = (ScrollGridView) findView(MessageViewIds.select_quick_condition_goods);
        carLenGrid = (ScrollGridView) findView(MessageViewIds.select_quick_condition_car_len);
        carNameGrid = (ScrollGridView) findView(MessageViewIds.select_quick_condition_car_name);

        // loadItems, resetData and resetSelectionItems change these lists in place and then call
        // notifyDataSetChanged; the lists are never replaced after this.
        goodsItems = new ArrayList<SelectDialogAdapterItem>();
        carLenItems = new ArrayList<SelectDialogAdapterItem>();
        carNameItems = new ArrayList<SelectDialogAdapterItem>();

        goodsAdapter = new SelectDialogAdapter(getContext(), goodsItems);
        carLenAdapter = new SelectDialogAdapter(getContext(), carLenItems);
        carNameAdapter = new SelectDialogAdapter(getContext(), carNameItems);

        goodsGrid.setAdapter(goodsAdapter);
        carLenGrid.setAdapter(carLenAdapter);
        carNameGrid.setAdapter(carNameAdapter);

        goodsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // When AppLike.isYdt() is true, the last goods cell jumps to goods management
                // instead of being picked. The selection stays as it was, needsReload goes false
                // so the goods list is rebuilt from the catalog on the next show, and the dialog
                // closes.
                if (AppLike.isYdt() && position == goodsItems.size() - 1) {
                    needsReload = false;
                    Router.create(MessageApi.class).goodsManager().start(activity);
                    dismiss();
                } else {
                    // Clicking the cell that is already selected just clears and re-sets the same
                    // item.
                    selectedGoods.setSelected(false);
                    selectedGoods = (SelectDialogItem) goodsItems.get(position);
                    selectedGoods.setSelected(true);
                    goodsAdapter.notifyDataSetChanged();
                }
            }
        });

        carLenGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                selectedCarLen.setSelected(false);
                selectedCarLen = (SelectDialogItem) carLenItems.get(position);
                selectedCarLen.setSelected(true);
                carLenAdapter.notifyDataSetChanged();
            }
        });

        carNameGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                selectedCarName.setSelected(false);
                selectedCarName = (SelectDialogItem) carNameItems.get(position);
                selectedCarName.setSelected(true);
                carNameAdapter.notifyDataSetChanged();
            }
        });

        Button okBtn = (Button) findView(MessageViewIds.select_quick_condition_ok);
        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Appends "+value " for each grid whose pick is not "不限", then drops the final
                // space. For example, goods A, length "不限" and type B give "+A +B". If all three
                // are "不限", the result is an empty string.
                StringBuilder builder = new StringBuilder();
                if (!"不限".equals(selectedGoods.getContent())) {
                    builder.append("+" + selectedGoods.getContent()).append(" ");
                }
                if (!"不限".equals(selectedCarLen.getContent())) {
                    builder.append("+" + selectedCarLen.getContent()).append(" ");
                }
                if (!"不限".equals(selectedCarName.getContent())) {
                    builder.append("+" + selectedCarName.getContent()).append(" ");
                }
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }

                // Without a listener the choice is dropped, but the dialog still closes.
                if (listener != null) {
                    listener.onConditionSelected(builder.toString());
                }

                needsReload = false;
                dismiss();
            }
        });
    }

    /**
     * Each list gets a "不限" head item, preselected and stored as the current pick, followed by one
     * unselected item per catalog string, in catalog order.
     */
    private void loadItems() {

        String[] goods = CargoCatalog.getCargoTypes();
        selectedGoods = new SelectDialogItem("不限");
        selectedGoods.setSelected(true);
        goodsItems.add(selectedGoods);
        for (String s : goods) {
            SelectDialogItem item = new SelectDialogItem(s);
            goodsItems.add(item);
        }

        String[] carLen = CargoCatalog.truckLengths;
        selectedCarLen = new SelectDialogItem("不限");
        selectedCarLen.setSelected(true);
        carLenItems.add(selectedCarLen);
        for (String s : carLen) {
            SelectDialogItem item = new SelectDialogItem(s);
            carLenItems.add(item);
        }
        // Drops the last entry taken from CargoCatalog.truckLengths so that it is never offered.
        // If that array is empty, this removes the "不限" head instead, which leaves the grid empty
        // while selectedCarLen still refers to the removed item.
        carLenItems.remove(carLenItems.size() - 1);

        String[] carName = CargoCatalog.getTruckTypes();
        selectedCarName = new SelectDialogItem("不限");
        selectedCarName.setSelected(true);
        carNameItems.add(selectedCarName);
        for (String s : carName) {
            SelectDialogItem item = new SelectDialogItem(s);
            carNameItems.add(item);
        }
    }

    /**
     * Rebuilds only the goods grid from the current catalog and carries the previous pick over by
     * matching its text. The length and type grids keep their items and their picks.
     */
    private void resetSelectionItems() {

        // Records whether the old goods text was found among the new catalog strings.
        boolean flag = false;

        goodsItems.clear();

        String[] goods = CargoCatalog.getCargoTypes();

        SelectDialogItem selectDialogItem = new SelectDialogItem("不限");
        goodsItems.add(selectDialogItem);

        for (String s : goods) {

            SelectDialogItem item = new SelectDialogItem(s);

            // A new item whose text equals the old pick becomes selectedGoods. If the catalog
            // repeats that text, each copy is marked selected and the last copy becomes
            // selectedGoods.
            if (selectedGoods.getContent().equals(s)) {
                item.setSelected(true);
                selectedGoods = item;
                flag = true;
            }

            goodsItems.add(item);
        }

        // When nothing matches, including when the old pick was "不限" itself, the selection falls
        // back to the new "不限" head.
        if (!flag) {
            selectDialogItem.setSelected(true);
            selectedGoods = selectDialogItem;
        }

        goodsAdapter.notifyDataSetChanged();
    }

    /**
     * Refilling all three lists returns every grid to "不限". needsReload goes true, so the next
     * show() skips the goods rebuild.
     */
    public void resetData() {
        goodsItems.clear();
        carLenItems.clear();
        carNameItems.clear();

        loadItems();

        goodsAdapter.notifyDataSetChanged();
        carLenAdapter.notifyDataSetChanged();
        carNameAdapter.notifyDataSetChanged();

        needsReload = true;
    }

    @Override
    public void show() {
        // Only after OK or the goods-manager jump is the goods list resynced with the catalog and
        // the scroll reset to the top.
        if (!needsReload) {
            resetSelectionItems();
            scrollView.fullScroll(ScrollView.FOCUS_UP);
        }
        super.show();
    }

    public void setOnConditionSelectListener(OnConditionSelectListener listener) {
        this.listener = listener;
    }

    public interface OnConditionSelectListener {
        void onConditionSelected(String condition);
    }

}
