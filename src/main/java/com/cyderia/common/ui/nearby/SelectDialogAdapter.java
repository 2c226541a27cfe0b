/*
 * Shows each item's content in one TextView and copies its selected flag onto that view, so
 * selector-based styling in the layout can reflect the selection. The list passed in is handed
 * directly to CommonAdapter.
 */
package com.cyderia.common.ui.nearby;

import android.content.Context;
import android.widget.TextView;

import com.cyderia.common.AppResources;
import com.soltevio.common.ui.adapter.CommonAdapter;
import com.soltevio.common.ui.adapter.ViewHolder;
import com.soltevio.gxt.model.SelectDialogAdapterItem;

import java.util.List;

public class SelectDialogAdapter extends CommonAdapter<SelectDialogAdapterItem> {

    public SelectDialogAdapter(Context context, List<SelectDialogAdapterItem> items) {
        super(context, items);
    }

    @Override
    protected void convert(ViewHolder holder, int position, SelectDialogAdapterItem item) {
        TextView name = (TextView) holder.findView(AppResources.ViewIds.item_select_dialog_name);
        name.setText(item.getContent());
        // Re-applied on every bind, so a reused row reflects the current item's selection rather
        // than a previous one.
        name.setSelected(item.isSelected());
    }

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutIds.item_select_dialog;
    }
}
