/*
 * Callbacks WalletPresenter uses for the wallet login outcome, a passed identity check, and errors
 * that carry a numeric code.
 */
package com.cyderia.money.contract;

import com.soltevio.common.ui.mvp.UIApi;

public interface MoneyAuthView extends UIApi {

    void onLoginSuccess();
    void onLoginFailed();

    void onIdentityPassed();

    void showError(int result, String error);
}
