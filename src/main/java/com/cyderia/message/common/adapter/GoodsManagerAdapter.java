/*
 * Binds each goods name to a row whose background, text colors and tip mark depend on one selected
 * flag fixed at construction, so every row in one adapter shows the same state. When the row at
 * the last position is bound, an optional listener is told, so the owner can react once the list
 * has reached its end.
 */
package com.cyderia.message.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderia.message.res.MessageDrawableIds;
import com.cyderia.message.res.MessageLayoutIds;
import com.cyderia.message.res.MessageViewIds;
import com.soltevio.common.ui.adapter.CommonAdapter;
import com.soltevio.common.ui.adapter.ViewHolder;

import java.util.List;

public class GoodsManagerAdapter extends CommonAdapter<String> {
	/**
	 * Applies to all rows rather than to single items; when true, rows get the positive
	 * background, white text and a cross mark.
	 */
	private boolean selected;
	private OnLastItemListener listener;

	public GoodsManagerAdapter(Context context, List<String> goods,
			boolean selected) {
		super(context, goods);
		this.selected = selected;
	}

	public interface OnLastItemListener {
		void onBound();
	}

	public void setOnLastItemListener(OnLastItemListener listener) {
		this.listener = listener;
	}

	@Override
	protected void convert(ViewHolder holder, final int position, String item) {
		RelativeLayout background = (RelativeLayout) holder
				.findView(MessageViewIds.item_goods_manager_layout);
		TextView content = (TextView) holder
				.findView(MessageViewIds.item_goods_manager_content);
		content.setText(item);
		TextView tip = (TextView) holder
				.findView(MessageViewIds.item_goods_manager_tip);
		if (selected) {
			background.setBackgroundResource(MessageDrawableIds.button_positive_background);
			content.setTextColor(Color.WHITE);
			tip.setTextColor(Color.WHITE);
			tip.setText("×");
		} else {
			background.setBackgroundResource(MessageDrawableIds.option_item_background);
			content.setTextColor(Color.parseColor("#7c7c7c"));
			tip.setTextColor(Color.parseColor("#7c7c7c"));
			tip.setText("√");
		}
		// Fires on every bind of the last position, so scrolling back to it or refreshing calls
		// onBound again; with no listener set, nothing happens.
		if (position == items.size() - 1 && listener != null) {
			listener.onBound();
		}
	}

	@Override
	protected int getLayoutId() {
		return MessageLayoutIds.item_goods_manager;
	}
}
