/*
 * Callbacks for showing a money result and for signalling completion, failure or success.
 */
package com.cyderia.money.contract;

import com.soltevio.common.ui.mvp.UIApi;
import com.soltevio.gxt.model.MoneyResult;

public interface MoneyResultView extends UIApi {

    void showResult(MoneyResult result);

    void onComplete();
    void onFailure();
    void onSuccess();
}
