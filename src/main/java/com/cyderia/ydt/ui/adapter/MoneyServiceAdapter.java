/*
 * Shows each money service as a row with an icon and a title, taken from MoneyActivity's
 * MoneyServiceItem.
 */
package com.cyderia.ydt.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderia.ydt.R;
import com.cyderia.ydt.ui.MoneyActivity;

import java.util.List;

public class MoneyServiceAdapter extends BasicAdapter<MoneyActivity.MoneyServiceItem> {
	public MoneyServiceAdapter(Context context, List<MoneyActivity.MoneyServiceItem> dataList) {
		super(context, dataList);
	}

	@Override
	protected void initView(ViewHolder holder, int position, MoneyActivity.MoneyServiceItem data) {
		ImageView iconView = (ImageView) holder.getView(R.id.item_money_service_icon);
		// An icon of 0 is skipped, so a recycled row keeps whatever image it last showed.
		if (data.icon != 0) {
			iconView.setImageResource(data.icon);
		}
		TextView titleView = (TextView) holder.getView(R.id.item_money_service_title);
		titleView.setText(data.title);
	}

	@Override
	protected int getLayout() {
		return R.layout.item_money_service;
	}
}
