/*
 * Shows a list of checkbox rows, one per MobileItem, and keeps at least one of them checked. Each
 * bind sets the box from the item's flag and installs a listener. That listener updates the flag
 * and sends the selection listener a comma-joined list of the checked names, or only the row's own
 * name when an uncheck is refused. All state lives in the shared item list, which both
 * hasMultipleChecked and the report read.
 */
package com.cyderia.message.common.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.cyderia.message.res.MessageLayoutIds;
import com.cyderia.message.res.MessageViewIds;
import com.soltevio.common.ui.adapter.CommonAdapter;
import com.soltevio.common.ui.adapter.ViewHolder;

import java.util.List;

public class MobileAdapter extends CommonAdapter<MobileAdapter.MobileItem> {

	private OnSelectionChangeListener listener;

	public MobileAdapter(Context ctx, List<MobileItem> datas) {
		super(ctx, datas);
	}

	@Override
	protected void convert(ViewHolder holder, int position, final MobileItem item) {
		CheckBox radioPhone = (CheckBox) holder.findView(MessageViewIds.item_publish_list_mobile);
		radioPhone.setText(item.name);
		// Detaching the old listener first stops setChecked on a recycled view from firing the
		// previous row's callback and changing another item.
		radioPhone.setOnCheckedChangeListener(null);
		radioPhone.setChecked(item.checked);
		radioPhone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				// The item's flag still holds its old value here. So when the only checked item is
				// unchecked, the count is 1 and the uncheck is undone, and notifyDataSetChanged
				// redraws the box as checked.
				if (!hasMultipleChecked() && !checked) {
					item.checked = true;
					if (listener != null) {
						listener.onSelectionChanged(item.name);
					}
					notifyDataSetChanged();
					return;
				}
				item.checked = checked;
				if (listener != null) {
					StringBuilder phones = new StringBuilder();
					for (MobileItem i : items) {
						if (i.checked) {
							phones.append(i.name).append(",");
						}
					}
					// Drops the trailing comma, e.g. "A,B," becomes "A,B".
					phones.deleteCharAt(phones.length() - 1);
					listener.onSelectionChanged(phones.toString());
				}
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return MessageLayoutIds.item_publish_list_mobile;
	}

	private boolean hasMultipleChecked() {
		int count = 0;
		for (MobileItem item : items) {
			if (item.checked) {
				count++;
			}
		}
		return count > 1;
	}

	/** 联系方式选中监听 */
	public void setOnSelectionChangeListener(OnSelectionChangeListener l) {
		this.listener = l;
	}

	public static class MobileItem {
		private String name;
		private boolean checked;

		public MobileItem(String name, boolean checked) {
			this.name = name;
			this.checked = checked;
		}

		public String getName() {
			return this.name;
		}

		public boolean isChecked() {
			return this.checked;
		}

		public void setChecked(boolean checked) {
			this.checked = checked;
		}
	}

	public static interface OnSelectionChangeListener {
		void onSelectionChanged(String phones);
	}

}
