/*
 * Binds rows listing who viewed the user's information or called about it. Each row shows the
 * visitor's name and site, a tip that depends on whether a phone number is present, a time, and
 * two clickable areas. The info area always forwards the row's item to the OnVisitedListener. The
 * location area is coloured and clickable only when userylat is at least 19. The listener is read
 * at click time, so it may be set after rows are bound.
 */
package com.cyderia.message.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.cyderia.message.res.MessageColors;
import com.cyderia.message.res.MessageLayoutIds;
import com.cyderia.message.res.MessageViewIds;
import com.cyderia.region.MpcApi;
import com.soltevio.common.ui.adapter.CommonAdapter;
import com.soltevio.common.ui.adapter.ViewHolder;
import com.soltevio.gxt.model.VisitedItem;

import java.util.List;

public class VisitedAdapter extends CommonAdapter<VisitedItem> {

	private OnVisitedListener listener;

	public VisitedAdapter(Context ctx, List<VisitedItem> datas) {
		super(ctx, datas);
	}

	@Override
	protected void convert(ViewHolder holder, int position, final VisitedItem item) {
		int itemColor;
		// Even positions get white and odd ones light grey.
		if (position % 2 == 0) {
			itemColor = Color.parseColor("#ffffff");
		} else {
			itemColor = Color.parseColor("#f2f2f2");
		}
		holder.getItemView().setBackgroundColor(itemColor);

		// 名称
		TextView name = (TextView) holder.findView(MessageViewIds.item_publish_visited_name);
		name.setText(item.username + " [" + MpcApi.getSiteIdName(item.usersite) + "]");

		// 提示
		TextView tip = (TextView) holder.findView(MessageViewIds.item_publish_visited_tip);
		// A null or empty tel yields the viewed message; otherwise the called message with the
		// number appended.
		if (item.tel == null || item.tel.isEmpty()) {
			tip.setText("在" + MpcApi.getSiteLabel(item.userloc) + "查看了您的信息");
		} else {
			tip.setText("在" + MpcApi.getSiteLabel(item.userloc) + "拨打了您的电话" + item.tel);
		}

		// 时间
		TextView time = (TextView) holder.findView(MessageViewIds.item_publish_visited_time);
		time.setText(item.time);

		// 信息
		holder.findView(MessageViewIds.item_publish_visited_info).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onInfoClick(item);
				}
			}
		});

		// 位置
		if (item.userylat < 19) {
			holder.findView(MessageViewIds.item_publish_visited_location).setBackgroundColor(Color.GRAY);
			holder.findView(MessageViewIds.item_publish_visited_location).setOnClickListener(null);
		} else {
			holder.findView(MessageViewIds.item_publish_visited_location).setBackgroundColor(context.getResources().getColor(MessageColors.colorPrimary));
			holder.findView(MessageViewIds.item_publish_visited_location).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onLocationClick(item);
					}
				}
			});
		}
	}

	@Override
	protected int getLayoutId() {
		return MessageLayoutIds.item_publish_visited;
	}

	/** 被查阅信息操作监听 */
	public void setOnVisitedListener(OnVisitedListener l) {
		this.listener = l;
	}

	public static interface OnVisitedListener {
		void onInfoClick(VisitedItem item);

		void onLocationClick(VisitedItem item);
	}

}
