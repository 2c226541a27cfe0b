/*
 * Binds each FilterOption into a one-line list row. The row shows the option's content and
 * reflects its selected flag as the TextView's selected state.
 */
package com.cyderia.money.adapter;

import android.content.Context;
import android.widget.TextView;

import com.cyderia.money.AppResources;
import com.soltevio.common.ui.adapter.CommonAdapter;
import com.soltevio.common.ui.adapter.ViewHolder;
import com.soltevio.gxt.model.FilterOption;

import java.util.List;

public class FilterOptionAdapter extends CommonAdapter<FilterOption> {

    public FilterOptionAdapter(Context context, List<FilterOption> data) {
        super(context, data);
    }

    @Override
    protected void convert(ViewHolder vh, int position, FilterOption data) {
        TextView contentView = (TextView) vh.findView(AppResources.Ids.item_filter_option_content);

        contentView.setText(data.getContent());

        // The selected state is set on every bind, both true and false, because rows are recycled.
        // Otherwise a reused row could stay highlighted.
        contentView.setSelected(data.isSelected());
    }

    @Override
    protected int getLayoutId() {
        return AppResources.Layout2.item_filter_option;
    }
}
