/*
 * Binds each filter option to one text row of the item_filter_option layout, showing its content
 * and copying its selected flag onto the view's selected state.
 */
package com.cyderia.ydt.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.cyderia.ydt.R;
import com.soltevio.gxt.model.FilterOption;

import java.util.List;

public class FilterOptionAdapter extends BasicAdapter<FilterOption> {
	public FilterOptionAdapter(Context context, List<FilterOption> dataList) {
		super(context, dataList);
	}

	@Override
	protected void initView(ViewHolder holder, int position, FilterOption data) {
		TextView contentView = (TextView) holder.getView(R.id.item_filter_option_content);
		contentView.setText(data.getContent());
		// Selection is set on every bind, so a recycled row never keeps the selected state of the
		// option it showed before.
		contentView.setSelected(data.isSelected());
	}

	@Override
	protected int getLayout() {
		return R.layout.item_filter_option;
	}
}
