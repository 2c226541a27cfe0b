/*
 * Binds each PublishHistory row of a publish list: alternating background, an edit-mode selection
 * marker, type, route, reworded content, publish time, a resend countdown and five action buttons.
 * Each button only forwards the row's history to the listener set through setOnOperationListener.
 * The bulk methods change the checked or selected flag of every item and then refresh. setEditMode
 * only stores the flag, so rows change on their next bind.
 */
package com.cyderia.message.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderia.message.res.MessageLayoutIds;
import com.cyderia.message.res.MessageViewIds;
import com.cyderia.region.MpcApi;
import com.soltevio.common.ui.adapter.CommonAdapter;
import com.soltevio.common.ui.adapter.ViewHolder;
import com.soltevio.common.util.DateUtil;
import com.soltevio.common.util.MoneyFormatter;
import com.soltevio.dao.model.PublishHistory;
import com.soltevio.gxt.model.PublishData;

import java.util.List;

public class PublishAdapter extends CommonAdapter<PublishHistory> {

	private OnOperationListener listener;
	private boolean inEditMode;

	public PublishAdapter(Context ctx, List<PublishHistory> datas) {
		super(ctx, datas);
	}

	@Override
	protected void convert(ViewHolder holder, int position, final PublishHistory history) {
		int itemColor;
		// Even positions get white and odd ones light grey; the same colour is reused as the
		// action buttons' background below.
		if (position % 2 == 0) {
			itemColor = Color.parseColor("#ffffff");
		} else {
			itemColor = Color.parseColor("#f2f2f2");
		}
		holder.getItemView().setBackgroundColor(itemColor);

		final PublishData data = history.getFormatData();

		ImageView state = (ImageView) holder.findView(MessageViewIds.item_publish_list_state);
		if (inEditMode) {
			state.setVisibility(View.VISIBLE);
			state.setSelected(history.isChecked());
		} else {
			state.setVisibility(View.GONE);
		}

		// 信息类型
		TextView source = (TextView) holder.findView(MessageViewIds.item_publish_list_source);
		// Type 2 shows "货源"; any other value shows "车源".
		source.setText(data.type == 2 ? "货源" : "车源");

		// 信息路线
		TextView location = (TextView) holder.findView(MessageViewIds.item_publish_list_location);
		location.setText(formatLocation(data.from, data.to));

		// 信息内容
		TextView content = (TextView) holder.findView(MessageViewIds.item_publish_list_content);
		// toHalfWidth runs first, so the search for "有" and the rebuilt text both work on the
		// converted characters.
		String c = toHalfWidth(data.content);
		int kIndex = c.indexOf("有");
		// A match at index 0 is left alone. Otherwise the text before "有" is replaced by
		// "origin->destination", e.g. "xxx有货" with labels F and T becomes "F->T有货". The origin
		// uses fromEx when non-empty, else the province of from. The destination uses toEx when
		// non-empty, else the province of the first id in to, and stays empty when to holds no
		// ids.
		if (kIndex > 0) {
			c = c.substring(kIndex);
			String f = data.fromEx.isEmpty() ? MpcApi.getProvinceName(data.from) : data.fromEx;
			String t = "";
			int[] tos = MoneyFormatter.splitToInts(data.to, " ");
			if (tos.length > 0) {
				t = data.toEx.isEmpty() ? MpcApi.getProvinceName(tos[0]) : data.toEx;
			}
			c = f + "->" + t + c;
		}
		content.setText(c);

		// 发布时间
		TextView time = (TextView) holder.findView(MessageViewIds.item_publish_list_time);
		time.setText(data.time);

		// 发信次数
		TextView resendTimes = (TextView) holder.findView(MessageViewIds.item_publish_list_resend_times);
		// end is the time of the last resend: the first send is at timeMillis, and reSendTimes - 1
		// more follow one interval apart.
		long end = data.timeMillis + data.reSendTimeInterval * (data.reSendTimes - 1);
		long now = System.currentTimeMillis();
		// The zero check comes first, so the division below never sees a zero interval. Example:
		// interval 600000 ms, reSendTimes 4, sent 700000 ms ago. Then end is 1800000 ms after
		// sending, one resend has passed, and the text reads every 10 minutes with 4-1-1 = 2 left.
		if (data.reSendTimeInterval == 0 || end < now) {
			resendTimes.setVisibility(View.GONE);
		} else {
			int hasReSendTimes = (int) ((now - data.timeMillis) / data.reSendTimeInterval);
			resendTimes.setText("每" + (data.reSendTimeInterval / 60 / 1000) + "分钟/次，剩余" + (data.reSendTimes - 1 - hasReSendTimes) + "次");
			resendTimes.setVisibility(View.VISIBLE);
		}

		/*
		 * 操作选项
		 */
		final LinearLayout operaLayout = (LinearLayout) holder.findView(MessageViewIds.item_publish_list_operation_layout);
		if (history.isSelected()) {
			operaLayout.setVisibility(View.VISIBLE);
		} else {
			operaLayout.setVisibility(View.VISIBLE);
		}

		// 已完成
		final TextView done = (TextView) holder.findView(MessageViewIds.item_publish_list_operation_done);
		done.setBackgroundColor(itemColor);
		// The done and recommend buttons appear only while DateUtil.isSameDay reports the publish
		// time and now as the same day.
		done.setVisibility(DateUtil.isSameDay(data.timeMillis, System.currentTimeMillis()) ? View.VISIBLE : View.GONE);
		// Listeners are set again on every bind because views are reused; each closure captures
		// this row's history.
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onDone(history);
				}
			}
		});

		// 删除
		TextView delete = (TextView) holder.findView(MessageViewIds.item_publish_list_operation_delete);
		delete.setBackgroundColor(itemColor);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onDelete(history);
				}
			}
		});

		// 编辑
		TextView redo = (TextView) holder.findView(MessageViewIds.item_publish_list_operation_redo);
		redo.setBackgroundColor(itemColor);
		redo.setText("编辑");
		redo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onRedo(history);
				}
			}
		});

		// 分享
		TextView share = (TextView) holder.findView(MessageViewIds.item_publish_list_operation_share);
		share.setBackgroundColor(itemColor);
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onShare(history);
				}
			}
		});

		// 推荐
		TextView recommend = (TextView) holder.findView(MessageViewIds.item_publish_list_operation_recommend);
		recommend.setBackgroundColor(itemColor);
		recommend.setVisibility(DateUtil.isSameDay(data.timeMillis, System.currentTimeMillis()) ? View.VISIBLE : View.GONE);
		recommend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onRecommend(history);
				}
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return MessageLayoutIds.item_publish_list;
	}

	/**
	 * Builds "origin → " followed by every destination label, each with a trailing space, e.g. ids
	 * "101 102" give "A → B C ". When splitting yields no ids, the whole string is parsed as a
	 * single id.
	 */
	private String formatLocation(int from, String toIds) {
		StringBuilder label = new StringBuilder();
		label.append(MpcApi.getSiteLabel(from));
		label.append(" → ");

		/* 多目的地 */
		int[] tos = MoneyFormatter.splitToInts(toIds, " ");
		if (tos == null || tos.length == 0) {
			label.append(MpcApi.getSiteLabel(MoneyFormatter.parseInt(toIds)));
		} else {
			for (int to : tos) {
				label.append(MpcApi.getSiteLabel(to)).append(" ");
			}
		}
		return label.toString();
	}

	/**
	 * Maps char 12288 to 32 and shifts every char from 65281 to 65374 down by 65248, e.g. 65281
	 * becomes 33. All other characters are copied unchanged.
	 */
	private String toHalfWidth(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == 12288) {
				chars[i] = (char) 32;
				continue;
			}
			if (chars[i] > 65280 && chars[i] < 65375) {
				chars[i] = (char) (chars[i] - 65248);
			}
		}
		return new String(chars);
	}

	/** 重置全项item选中状态 */
	public void resetSelected() {
		for (PublishHistory item : items) {
			item.setSelected(false);
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns true for an empty list.
	 */
	public boolean isAllChecked() {
		for (PublishHistory item : items) {
			if (!item.isChecked()) {
				return false;
			}
		}
		return true;
	}

	public void selectAll() {
		for (PublishHistory item : items) {
			item.setChecked(true);
		}
		notifyDataSetChanged();
	}

	public void deselectAll() {
		for (PublishHistory item : items) {
			item.setChecked(false);
		}
		notifyDataSetChanged();
	}

	public void setEditMode(boolean e) {
		inEditMode = e;
	}

	public boolean isEditMode() {
		return inEditMode;
	}

	/**
	 * 设置操作监听
	 */
	public void setOnOperationListener(OnOperationListener l) {
		this.listener = l;
	}

	public static interface OnOperationListener {
		/** 已完成 */
		void onDone(PublishHistory data);

		/** 删除 */
		void onDelete(PublishHistory data);

		/** 编辑 */
		void onRedo(PublishHistory data);

		/** 分享 */
		void onShare(PublishHistory data);

		/** 推荐 */
		void onRecommend(PublishHistory data);
	}

}
