/*
 * Location entry that can serve as a select-dialog row: the row shows its name, and it always
 * reports itself unselected, whatever its other fields hold.
 */
package com.cyderia.ydt.model;

import com.cyderia.ydt.ui.adapter.SelectDialogAdapter;

public class LocationItem implements SelectDialogAdapter.SelectDialogAdapterItem{

	public String name;
	public String fullName;
	public int id;
	public int loc;
	public int site;
	public int iscity;
	
	public LocationItem(){}
	public LocationItem(String name){
		this.name = name;
	}
	@Override
	public String getContent() {
		return name;
	}
	@Override
	public boolean isSelected() {
		return false;
	}
}
