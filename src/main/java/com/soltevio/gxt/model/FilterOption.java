package com.soltevio.gxt.model;

/**
 * One choice of a record filter: the code sent to the server and the text shown.
 */
public class FilterOption {
    private int id;
    private String content;
    private boolean selected;

    public FilterOption(int id, String content) {
        this.id = id;
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
