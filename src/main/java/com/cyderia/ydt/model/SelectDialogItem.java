/*
 * Select-dialog row whose text is fixed at construction; its selected state starts false and
 * changes only through setSelected.
 */
package com.cyderia.ydt.model;

import com.cyderia.ydt.ui.adapter.SelectDialogAdapter;

public class SelectDialogItem implements SelectDialogAdapter.SelectDialogAdapterItem{

	private String content;
	private boolean isSelected;
	
	public SelectDialogItem(String content) {
		super();
		this.content = content;
	}
	@Override
	public String getContent() {
		return content;
	}
	@Override
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
