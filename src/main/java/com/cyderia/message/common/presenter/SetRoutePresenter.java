/*
 * Saves a search condition as a new history row under the given mobile. Readers of this table
 * match the user column against user.userident, so the row shows up there only when mobile equals
 * that value.
 */
package com.cyderia.message.common.presenter;

import com.cyderia.message.common.mvp.SettingsView;
import com.soltevio.common.ui.mvp.UIPresenter;
import com.soltevio.dao.database.SearchHistoryDao;
import com.soltevio.dao.model.SearchHistory;
import com.soltevio.gxt.model.SearchCondition;

public class SetRoutePresenter extends UIPresenter<SettingsView> {
	public void saveSetRouteHistory(String mobile, SearchCondition condition) {
		SearchHistory history = new SearchHistory();
		history.setUser(mobile);
		history.setCondition(condition);
		SearchHistoryDao dao = new SearchHistoryDao();
		dao.insert(history);
	}
}
