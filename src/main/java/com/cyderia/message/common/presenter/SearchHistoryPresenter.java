/*
 * Reads a user's saved search conditions, newest first, and keeps only those whose searchMode fits
 * the requested view mode. It also deletes single records.
 */
package com.cyderia.message.common.presenter;

import com.cyderia.message.common.mvp.ShareView;
import com.soltevio.common.ui.mvp.UIPresenter;
import com.soltevio.dao.database.QueryBuilder;
import com.soltevio.dao.database.SearchHistoryDao;
import com.soltevio.dao.model.SearchHistory;
import com.soltevio.gxt.model.SearchCondition;
import com.soltevio.gxt.model.User;

import java.util.Iterator;
import java.util.List;

public class SearchHistoryPresenter extends UIPresenter<ShareView> {

	/**
	 * Queries by user.userident, then removes rows in memory. View mode 2 keeps search modes 2 and
	 * 4, 3 keeps 1, 4 keeps 3, 5 keeps 4, and any other view mode keeps every row. A null query
	 * result is returned as null.
	 */
	public List<SearchHistory> getSearchHistoryList(int viewMode, User user) {
		SearchHistoryDao dao = new SearchHistoryDao();
		QueryBuilder qb = QueryBuilder.of(SearchHistoryDao.USER_COLUMN.equalTo(user.userident))
		                                             .orderDesc(SearchHistoryDao.ID_COLUMN);
		List<SearchHistory> list = dao.query(qb);

		if (list != null) {
			Iterator<SearchHistory> iterator = list.iterator();
			while (iterator.hasNext()) {
				SearchHistory next = iterator.next();
				SearchCondition condition = next.getFormatCondition();

				// 按视图模式只保留对应搜索模式的记录
				if (viewMode == 2) {
					if (condition.searchMode != 2 && condition.searchMode != 4) {
						iterator.remove();
					}
				} else if (viewMode == 3) {
					if (condition.searchMode != 1) {
						iterator.remove();
					}
				} else if (viewMode == 4) {
					if (condition.searchMode != 3) {
						iterator.remove();
					}
				} else if (viewMode == 5) {
					if ( condition.searchMode != 4) {
						iterator.remove();
					}
				}
			}
		}
		return list;
	}

	public void deleteSearchHistory(final SearchHistory history) {
		SearchHistoryDao dao = new SearchHistoryDao();
		dao.delete(history);
	}

}
