/*
 * A named location that can be listed in a select dialog. getContent shows its name, and
 * isSelected always reports false, so a location never shows as selected.
 */
package com.soltevio.gxt.model;

public class LocationItem implements SelectDialogAdapterItem {
    public int id;
    public int iscity;
    public String name;
    public int site;
    public int loc;
    public String fullName;

    public LocationItem() {
    }

    public LocationItem(String name) {
        this.name = name;
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    @Override
    public String getContent() {
        return name;
    }
}
