/*
 * Callbacks a bank-card presenter calls on the main thread with branch-query results and a newly
 * bound card.
 */
package com.cyderia.money.contract;

import com.soltevio.common.ui.mvp.UIApi;
import com.soltevio.gxt.model.CardBankResult;
import com.soltevio.gxt.model.MoneyCardInfo;

public interface BankCardView extends UIApi {

    void showBankBranches(CardBankResult result);

    void onCardBound(MoneyCardInfo card);
}
