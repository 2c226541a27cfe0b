/*
 * Shows a list of plain strings, one per row, for a selection dialog.
 */
package com.cyderia.common.ui.adapter;

import com.cyderia.ydt.ui.adapter.BasicAdapter;
import com.cyderia.ydt.ui.adapter.ViewHolder;

import android.content.Context;
import android.widget.TextView;

import com.cyderia.common.R;

import java.util.List;

public class SelectDialogAdapter extends BasicAdapter<String> {

	public SelectDialogAdapter(Context context, List<String> dataList) {
		super(context, dataList);
	}

	@Override
	protected void initView(ViewHolder holder, int position, String data) {
		TextView nameView = (TextView) holder
				.getView(R.id.item_select_dialog_name);
		// The string is shown unchanged, and the position is not used, so every row is laid out
		// the same way.
		nameView.setText(data);
	}

	@Override
	protected int getLayout() {
		return R.layout.item_select_dialog;
	}

}
