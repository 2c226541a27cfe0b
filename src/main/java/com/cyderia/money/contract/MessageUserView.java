/*
 * Callbacks for showing a message user, a count and a message text, and for signalling that the
 * user has loaded.
 */
package com.cyderia.money.contract;

import com.soltevio.common.ui.mvp.UIApi;
import com.soltevio.gxt.model.ExMsgUser;

public interface MessageUserView extends UIApi {

    void showUser(ExMsgUser user);

    void showCount(int count);

    void showMessage(String message);

    void onUserLoaded();
}
