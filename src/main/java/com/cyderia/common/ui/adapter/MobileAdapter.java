/*
 * Lists phone numbers as check boxes and reports the comma-joined set of checked numbers to an
 * optional listener whenever a box changes. Checked state lives in each Mobile's isChecked field,
 * and hasCheckedMobile counts it across the shared data list. An attempt to uncheck the only
 * checked number is undone, and that number alone is reported.
 */
package com.cyderia.common.ui.adapter;

import com.cyderia.ydt.ui.adapter.BasicAdapter;
import com.cyderia.ydt.ui.adapter.ViewHolder;

import android.content.Context;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.cyderia.common.R;
import com.cyderia.common.model.Mobile;

import java.util.List;

public class MobileAdapter extends BasicAdapter<Mobile> {

	private OnMobileCheckedListener listener;

	public MobileAdapter(Context context, List<Mobile> dataList) {
		super(context, dataList);
	}

	@Override
	protected void initView(ViewHolder holder, int position, final Mobile data) {
		
		CheckBox contentView = (CheckBox) holder
				.getView(R.id.item_phone_content);
		contentView.setText(data.mobile);
		// Clearing the old listener before setChecked stops a recycled view from firing the
		// previous row's callback while its state is restored.
		contentView.setOnCheckedChangeListener(null);
		contentView.setChecked(data.isChecked);
		contentView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Log.e(getClass().getName(), "data : " + data + " -> " + isChecked);
				// Applies the change when checking, or when more than one item was already checked.
				// Otherwise this item is forced back to checked.
				if(isChecked || hasCheckedMobile()){
					
					// The count above still includes this item, because isChecked changes only
					// here: with two numbers checked and one being unchecked, the count is 2, so
					// the change is allowed and one stays checked.
					data.isChecked = isChecked;
					notifyDataSetChanged();
					
					if (listener != null) {
						StringBuilder checkedMobileBuilder = new StringBuilder();
						// The whole list is scanned, so the report lists every checked number in
						// list order, not just the one that changed.
						for (Mobile mobile : dataList) {
							if (mobile.isChecked){
								checkedMobileBuilder.append(mobile.mobile).append(",");
							}
						}						
						checkedMobileBuilder.deleteCharAt(checkedMobileBuilder.length() - 1);
						listener.onMobileChecked(checkedMobileBuilder.toString());
					}
				} else {
					// the last checked mobile cannot be unchecked
					data.isChecked = true;
					if (listener != null)
						listener.onMobileChecked(data.mobile);
					notifyDataSetChanged();
				}
			}
		});		
	}

	@Override
	protected int getLayout() {
		return R.layout.item_phone;
	}
	
	/**
	 * True only when more than one number is checked.
	 */
	private boolean hasCheckedMobile(){
		
		int checkedCount = 0;
		for(Mobile mobile : dataList){
			if(mobile.isChecked){
				checkedCount++;
			}
		}
		return checkedCount > 1;
	}

	public void setListener(OnMobileCheckedListener listener) {
		this.listener = listener;
	}

	public interface OnMobileCheckedListener {

		void onMobileChecked(String mobile);

	}

}
