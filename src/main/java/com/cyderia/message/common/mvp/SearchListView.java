package com.cyderia.message.common.mvp;

import com.soltevio.common.ui.mvp.UIApi;
import com.soltevio.gxt.model.ExMsgInfo;
import com.soltevio.gxt.model.LocalNotification;
import com.soltevio.gxt.model.SearchItem;

import java.util.List;

public interface SearchListView extends UIApi {

    void clearItems();

    void setCount(int count);

    void showResult(int count, String key);

    void showDetail(SearchItem searchItem, ExMsgInfo exMsgInfo);

    void showMessage(String msg);

    void showItems(List<SearchItem> searchItems);

    void setLoading(boolean show);

    void hideRefresh();

    void showTip(String msg);

    void appendItems(List<SearchItem> searchItems);

    void showError(String errorMsg);

    void showMoreItems(List<SearchItem> searchItems);

    void showNotifications(List<LocalNotification> notifications);
}
