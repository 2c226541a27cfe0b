/*
 * Lets the user move goods names between a selected grid and an unselected grid, add custom names,
 * and save the selection as one comma-joined string in DataPrefs. The two list fields are the
 * shared state. Each grid's adapter is built over one of them, and the click handlers move items
 * between them and then refresh both adapters. The presenter fills them through showOptions after
 * loading, which starts from onCreate or resetData with a waiting indicator that the unselected
 * adapter's last-item callback hides. Removing is refused at 11 or fewer selected, and adding is
 * refused at 43 or more.
 */
package com.cyderia.message.common;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;

import com.cyderia.message.MessageResources.MessageLayoutIds;
import com.cyderia.message.MessageResources.MessageViewIds;
import com.cyderia.message.common.mvp.SearchConditionView;
import com.cyderia.message.common.presenter.GoodsManagerPresenter;
import com.soltevio.common.ui.mvp.UIActivity;
import com.soltevio.common.ui.view.ScrollGridView;
import com.soltevio.gxt.prefs.DataPrefs;

import java.util.ArrayList;
import java.util.List;

public class GoodsManagerActivity extends UIActivity<GoodsManagerPresenter> implements SearchConditionView {

    private ScrollGridView selectedGrid;
    private ScrollGridView unselectedGrid;
    private ScrollView scrollView;
    private EditText defineEdit;

    private com.cyderia.message.common.adapter.GoodsManagerAdapter selectedAdapter;
    private com.cyderia.message.common.adapter.GoodsManagerAdapter unselectedAdapter;
    /**
     * These two lists back the adapters created in initViews, so the same instances must stay in
     * use for as long as the activity lives.
     */
    private List<String> selectedList = new ArrayList<>();
    private List<String> unselectedList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MessageLayoutIds.activity_goods_manager);
        initViews();
        // The load is posted 10 ms later instead of running inline, so it starts after onCreate
        // has returned; it passes false, while resetData passes true.
        selectedGrid.postDelayed(new Runnable() {
            @Override
            public void run() {
                showWaiting();
                present.loadData(false);
            }
        }, 10);
    }

    private void initViews() {
        selectedGrid = (ScrollGridView) findViewById(MessageViewIds.goods_manager_selected);
        unselectedGrid = (ScrollGridView) findViewById(MessageViewIds.goods_manager_unselected);
        scrollView = (ScrollView) findViewById(MessageViewIds.goods_manager_layout);
        defineEdit = (EditText) findViewById(MessageViewIds.goods_manager_define);
        selectedAdapter = new com.cyderia.message.common.adapter.GoodsManagerAdapter(this, selectedList, true);
        selectedGrid.setAdapter(selectedAdapter);
        selectedGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // at least 11 goods must stay selected
                if (selectedList.size() <= 11) {
                    showTip("删除货物失败", "至少保留11个货物");
                } else {
                    // The position indexes selectedList because this grid's adapter wraps that
                    // list. With 12 selected, one item moves and 11 remain; with 11, the tip is
                    // shown and nothing moves.
                    String item = selectedList.get(position);
                    selectedList.remove(position);
                    unselectedList.add(item);
                    selectedAdapter.notifyDataSetChanged();
                    unselectedAdapter.notifyDataSetChanged();
                }
            }
        });
        unselectedAdapter = new com.cyderia.message.common.adapter.GoodsManagerAdapter(this, unselectedList, false);
        // This callback is the only place in this activity that calls hideWaiting, so the
        // indicator shown before each loadData stays up until the unselected adapter reports its
        // last item.
        unselectedAdapter.setOnLastItemListener(new com.cyderia.message.common.adapter.GoodsManagerAdapter.OnLastItemListener() {
            @Override
            public void onBound() {
                hideWaiting();
            }
        });
        unselectedGrid.setAdapter(unselectedAdapter);
        unselectedGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // at most 43 goods can be selected
                if (selectedList.size() >= 43) {
                    showTip("增加货物失败", "选择已达到上限");
                } else {
                    // With 42 selected, one more item is allowed and the count reaches 43. The
                    // moved item is appended to the end of selectedList.
                    String item = unselectedList.get(position);
                    unselectedList.remove(position);
                    selectedList.add(item);
                    selectedAdapter.notifyDataSetChanged();
                    unselectedAdapter.notifyDataSetChanged();
                }
            }
        });
        // scroll back to the top once the grids are laid out
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        }, 50);
    }

    /**
     * Shows the waiting indicator and reloads with true; the result arrives through showOptions,
     * and the indicator is again hidden by the unselected adapter's last-item callback.
     */
    public void resetData(View view) {
        showWaiting();
        present.loadData(true);
    }

    public void saveGoods(View view) {
        StringBuilder builder = new StringBuilder();
        for (String item : selectedList) {
            builder.append(item).append(",");
        }
        // Drops the trailing separator: a selection of a and b builds "a,b," and is stored as
        // "a,b".
        builder.deleteCharAt(builder.length() - 1);
        DataPrefs.setSelectedGoods(builder.toString());
        finish();
    }

    public void addDefine(View view) {
        String value = defineEdit.getText().toString();
        if (value.length() == 0) {
            toast("请输入自定义货物");
        } else if (selectedList.contains(value)) {
            toast("该货物已选择");
        } else if (selectedList.size() >= 43) {
            showTip("增加货物失败", "选择已达到上限");
        } else {
            // Custom names go to the front of the selection, while clicked items are appended.
            // Removing a match from unselectedList stops the name from being listed in both grids.
            selectedList.add(0, value);
            int index = unselectedList.indexOf(value);
            if (index != -1) {
                unselectedList.remove(index);
            }
            selectedAdapter.notifyDataSetChanged();
            unselectedAdapter.notifyDataSetChanged();
            defineEdit.setText("");
        }
    }

    @Override
    public void showOptions(List<String> selected, List<String> unselected) {
        // The lists are cleared and refilled in place rather than reassigned, because the adapters
        // were constructed with these same instances.
        selectedList.clear();
        unselectedList.clear();
        selectedList.addAll(selected);
        unselectedList.addAll(unselected);
        selectedAdapter.notifyDataSetChanged();
        unselectedAdapter.notifyDataSetChanged();
    }

}
