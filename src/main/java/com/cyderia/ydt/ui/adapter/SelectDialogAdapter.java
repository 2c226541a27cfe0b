/*
 * Lists items that supply their own display text and selection state through
 * SelectDialogAdapterItem. The item's flag drives the TextView's selected state, so styling that
 * depends on that state follows it.
 */
package com.cyderia.ydt.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.cyderia.ydt.R;

import java.util.List;

public class SelectDialogAdapter extends BasicAdapter<SelectDialogAdapter.SelectDialogAdapterItem> {
    public SelectDialogAdapter(Context context, List<SelectDialogAdapterItem> dataList) {
        super(context, dataList);
    }

    @Override
    protected void initView(ViewHolder holder, int position, SelectDialogAdapterItem data) {
        TextView textView = (TextView) holder.getView(R.id.item_select_dialog_name);
        textView.setText(data.getContent());
        // Selected is set in both branches so a reused row never keeps a previous item's
        // selection.
        if (data.isSelected()) {
            textView.setSelected(true);
        } else {
            textView.setSelected(false);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.item_select_dialog;
    }

    /**
     * Any type implementing this can be listed. Callers change isSelected's result and rebind rows
     * to move the highlight.
     */
    public static interface SelectDialogAdapterItem {
        public String getContent();

        public boolean isSelected();
    }
}
