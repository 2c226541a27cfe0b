/*
 * Callbacks for a user check: its result, a tip built from an amount and a number, error text, and
 * start, done, passed and failed stages.
 */
package com.cyderia.money.contract;

import com.soltevio.common.ui.mvp.UIApi;
import com.soltevio.gxt.model.MoneyCheckUserResult;

public interface CheckUserView extends UIApi {

    void showCheckResult(MoneyCheckUserResult result);

	void showTip3(String amount, String number);

	void showError(String msg);

	void onCheckStart();
	void onCheckDone();
	void onCheckPassed();
	void onCheckFailed();
}
