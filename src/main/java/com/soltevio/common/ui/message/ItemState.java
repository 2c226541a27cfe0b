/*
 * Holds the state of one list item: an index fixed at creation, plus an offset and a selected flag
 * that start at 0 and false.
 */
package com.soltevio.common.ui.message;

/**
 * 列表项状态，记录位置、偏移及选中状态
 */
public class ItemState {

    private int offset, index;
    private boolean selected;

    public ItemState(int index) { this.index = index; }

    public int getIndex() { return index; }

    public int getOffset() { return offset; }

    public void setOffset(int offset) { this.offset = offset; }

    public boolean isSelected() { return selected; }

    public void setSelected(boolean selected) { this.selected = selected; }

}
