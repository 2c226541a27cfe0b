/*
 * Shows each mobile number as a checkbox and lets several be checked while never letting the last
 * checked one be cleared. After each change it rebuilds the comma-joined list of checked numbers
 * from dataList and passes it to the listener.
 */
package com.cyderia.ydt.ui.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.cyderia.ydt.R;
import com.cyderia.ydt.model.Mobile;

import java.util.List;

public class MobileAdapter extends BasicAdapter<Mobile> {

	private OnMobileCheckedListener listener;

	public MobileAdapter(Context context, List<Mobile> dataList) {
		super(context, dataList);
	}

	@Override
	protected void initView(final ViewHolder holder, final int position, final Mobile data) {
		final CheckBox contentView = (CheckBox) holder.getView(R.id.item_phone_content);
		contentView.setText(data.mobile);
		// Removing the listener first stops setChecked on a recycled row from firing the handler
		// bound for the previous item.
		contentView.setOnCheckedChangeListener(null);
		contentView.setChecked(data.isChecked);
		contentView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// hasCheckedMobile counts before this change. Unchecking is accepted only when
				// more than one number is checked, so at least one stays checked.
				if (hasCheckedMobile() || isChecked) {
					data.isChecked = isChecked;
					notifyDataSetChanged();
					if (listener != null) {
						StringBuilder checkedMobileBuilder = new StringBuilder();
						for (Mobile mobile : dataList) {
							if (mobile.isChecked) {
								checkedMobileBuilder.append(mobile.mobile).append(",");
							}
						}
						// At least one number is checked in this branch, so a trailing comma
						// always exists to remove.
						checkedMobileBuilder.deleteCharAt(checkedMobileBuilder.length() - 1);
						listener.onMobileChecked(checkedMobileBuilder.toString());
					}
				} else {
					// Trying to uncheck the only checked number puts its check back and reports
					// that number alone.
					data.isChecked = true;
					if (listener != null) {
						listener.onMobileChecked(data.mobile);
					}
					notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	protected int getLayout() {
		return R.layout.item_phone;
	}

	private boolean hasCheckedMobile() {
		int checkedCount = 0;
		for (Mobile mobile : dataList) {
			if (mobile.isChecked) {
				checkedCount++;
			}
		}
		// True only when two or more numbers are checked, not one.
		return checkedCount > 1;
	}

	public void setListener(OnMobileCheckedListener listener) {
		this.listener = listener;
	}

	public interface OnMobileCheckedListener {
		public void onMobileChecked(String mobiles);
	}
}
