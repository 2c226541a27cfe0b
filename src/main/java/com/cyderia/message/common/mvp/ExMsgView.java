/*
 * View contract for a screen showing extended message details, user info, an unread count, plain
 * text, an empty state and the end of loading.
 */
package com.cyderia.message.common.mvp;

import com.soltevio.common.ui.mvp.UIApi;
import com.soltevio.gxt.model.ExMsgInfo;
import com.soltevio.gxt.model.ExMsgUser;

public interface ExMsgView extends UIApi {

    void showEmpty();

    void showUnreadCount(int count);

    void showMsgInfo(ExMsgInfo exMsgInfo);

    void showUserInfo(ExMsgUser user);

    void showText(String text);

    void hideLoading();
}
