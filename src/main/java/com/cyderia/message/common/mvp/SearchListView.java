/*
 * View contract for a search result list. It takes a whole list, appended or refreshed items, a
 * new-item count, notifications and local notifications, detail for one item, failure text and
 * error codes, a loading state, a bind prompt and a renewal price.
 */
package com.cyderia.message.common.mvp;

import com.soltevio.common.ui.mvp.UIApi;
import com.soltevio.gxt.model.ExMsgInfo;
import com.soltevio.gxt.model.LocalNotification;
import com.soltevio.gxt.model.SearchItem;

import java.util.List;

public interface SearchListView extends UIApi {

    void showEmpty();

    void showNewCount(int count);

    void showNotification(String notification);

    void showExMsgInfo(SearchItem searchItem, ExMsgInfo exMsgInfo);

    void showFailReason(String msg);

    void showItems(List<SearchItem> searchItems);

    void setLoading(boolean networkError);

    void showBindDialog();

    void showRenewPrice(String price);

    void appendItems(List<SearchItem> searchItems);

    void showError(int errorCode, String errorMsg);

    void refreshItems(List<SearchItem> searchItems);

    void showLocalNotifications(List<LocalNotification> notifications);
}
