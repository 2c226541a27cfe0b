/*
 * Callbacks for a turnover screen: card info, a turnover result, a pay state made of a number and
 * a code, and a start notice.
 */
package com.cyderia.money.contract;

import com.soltevio.common.ui.mvp.UIApi;
import com.soltevio.gxt.model.MoneyCardInfo;
import com.soltevio.gxt.model.MoneyTurnoverResult;

public interface TurnoverView extends UIApi {

    void showCardInfo(MoneyCardInfo cardInfo);

    void showTurnover(MoneyTurnoverResult result);

    void showPayState(String number, String code);

    void onTurnoverStart();
}
