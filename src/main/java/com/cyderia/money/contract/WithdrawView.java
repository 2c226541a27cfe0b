/*
 * Callbacks WithdrawPresenter drives: the first bound card, a finished withdrawal's amount, and
 * the server text for result code 5.
 */
package com.cyderia.money.contract;

import com.soltevio.common.ui.mvp.UIApi;
import com.soltevio.gxt.model.MoneyCardInfo;

public interface WithdrawView extends UIApi {

    void showCard(MoneyCardInfo card);

    void onWithdrawn(String amount);
    void onWithdrawConfirm(String confirm);
}
