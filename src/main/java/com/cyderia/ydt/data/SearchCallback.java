/*
 * Receives the result of a search: an error code and message, or the items found.
 */
package com.cyderia.ydt.data;

import com.cyderia.ydt.model.SearchItem;

import java.util.List;

public interface SearchCallback {
    public void onSearchFail(int errcode, String errmsg);
    public void onSearchSuccess(List<SearchItem> list);
}
