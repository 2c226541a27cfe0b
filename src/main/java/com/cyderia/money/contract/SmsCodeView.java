/*
 * Callbacks for showing an SMS code and reporting whether it was sent.
 */
package com.cyderia.money.contract;

import com.soltevio.common.ui.mvp.UIApi;

public interface SmsCodeView extends UIApi {

    void showCode(String code);

    void onCodeSent();
    void onCodeError();
}
