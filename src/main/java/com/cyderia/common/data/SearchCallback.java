/*
 * Receives search results or an error code from SearchService; ERR_CODE_NO_NEED_LOAD means the
 * request was skipped.
 */
package com.cyderia.common.data;

import com.cyderia.common.model.SearchItem;

import java.util.List;

public interface SearchCallback {
	/**
	 * 查询成功
	 */
	void onSearchSuccess(List<SearchItem> items);

	/**
	 * 查询失败
	 */
	void onSearchFail(int errCode);
}
