/*
 * Select-dialog row holding fixed text and a selected flag. The flag starts false and changes only
 * through setSelected.
 */
package com.soltevio.gxt.model;

public class SelectDialogItem implements SelectDialogAdapterItem{
	
	private String content;

	private boolean isSelected;
	
	public SelectDialogItem(String content) {
		this.content = content;
	}
	
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	
	

	@Override
	public String getContent() {
		return content;
	}

	@Override
	public boolean isSelected() {
		return isSelected;
	}

}
