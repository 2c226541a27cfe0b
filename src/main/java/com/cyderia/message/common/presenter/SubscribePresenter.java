/*
 * Finds the user's most recent saved search whose searchMode is 3 by scanning rows in descending
 * ID order and returning the first match. It returns null when no row matches or the query returns
 * null. Rows are matched on user.userident, as in SearchHistoryPresenter.
 */
package com.cyderia.message.common.presenter;

import com.cyderia.message.common.mvp.LoadingView;
import com.soltevio.common.ui.mvp.UIPresenter;
import com.soltevio.dao.database.QueryBuilder;
import com.soltevio.dao.database.SearchHistoryDao;
import com.soltevio.dao.model.SearchHistory;
import com.soltevio.gxt.model.SearchCondition;
import com.soltevio.gxt.model.User;

import java.util.List;

public class SubscribePresenter extends UIPresenter<LoadingView> {

	public SearchCondition getLastCondition(User user) {

		SearchHistoryDao dao = new SearchHistoryDao();
		QueryBuilder qb = QueryBuilder.of(SearchHistoryDao.USER_COLUMN.equalTo(user.userident))
		                                             .orderDesc(SearchHistoryDao.ID_COLUMN);
		List<SearchHistory> list = dao.query(qb);

		if (list != null) {
			for (SearchHistory history : list) {
				SearchCondition condition = history.getFormatCondition();
				if (condition.searchMode == 3) {
					return history.getFormatCondition();
				}
			}
		}

		return null;
	}

}
