/*
 * Single callback through which a presenter hands a message text to the screen.
 */
package com.cyderia.money.contract;

import com.soltevio.common.ui.mvp.UIApi;

public interface MessageView extends UIApi {

    void showMessage(String message);
}
