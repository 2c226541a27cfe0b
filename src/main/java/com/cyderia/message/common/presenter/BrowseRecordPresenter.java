/*
 * Reads the stored browsing history for one user key, newest first by descending row id, and
 * converts each row to its BrowseRecord form for display.
 */
package com.cyderia.message.common.presenter;

import com.cyderia.message.common.mvp.MessageView;
import com.soltevio.common.ui.mvp.UIPresenter;
import com.soltevio.dao.database.BrowseHistoryDao;
import com.soltevio.dao.database.QueryBuilder;
import com.soltevio.dao.model.BrowseHistory;
import com.soltevio.gxt.model.BrowseRecord;

import java.util.ArrayList;
import java.util.List;

public class BrowseRecordPresenter extends UIPresenter<MessageView> {

    /**
     * Returns an empty list when the user has no history and keeps the query's order. A new DAO is
     * created on each call.
     */
    public List<BrowseRecord> getBrowseRecordList(String uniKey) {
        BrowseHistoryDao dao = new BrowseHistoryDao();
        QueryBuilder builder = QueryBuilder.of(BrowseHistoryDao.USER_COLUMN.equalTo(uniKey))
                .orderDesc(BrowseHistoryDao.ID_COLUMN);
        List<BrowseHistory> historyList = dao.query(builder);
        List<BrowseRecord> recordList = new ArrayList<>();
        BrowseRecord record;
        for (BrowseHistory history : historyList) {
            record = history.getFormatData();
            System.err.println(record);
            recordList.add(record);
        }
        return recordList;
    }

}
