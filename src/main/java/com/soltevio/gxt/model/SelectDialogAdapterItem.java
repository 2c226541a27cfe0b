/*
 * Contract for a select-dialog row: its display text and whether it is selected.
 */
package com.soltevio.gxt.model;

public interface SelectDialogAdapterItem {
	public boolean isSelected();
	public String getContent();
}
