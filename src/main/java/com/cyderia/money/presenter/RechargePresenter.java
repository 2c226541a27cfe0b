/*
 * Sends a top-up request for an amount typed by the user to the money service's business endpoint.
 * On success the server's info text goes to the view as a message, and on failure it is shown in a
 * titled tip.
 */
package com.cyderia.money.presenter;

import com.alibaba.fastjson.JSON;
import com.cyderia.common.net.api.MoneyService;
import com.cyderia.money.contract.MessageView;
import com.soltevio.common.util.MoneyFormatter;
import com.soltevio.common.util.StringCodec;
import com.soltevio.common.ui.mvp.UIPresenter;
import com.soltevio.gxt.model.MoneyBody;
import com.soltevio.gxt.model.MoneyResult;
import com.soltevio.gxt.prefs.DataPrefs;
import com.soltevio.net.http.RetrofitManager;
import com.soltevio.net.http.request.RequestBuilder;

import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class RechargePresenter extends UIPresenter<MessageView> {

    public void recharge(String fee) {
        if (null == api) return;
        api.showWaiting();

        MoneyBody body = new MoneyBody("recharge");
        // The amount is converted to hundredths the same way as in the turnover request. For
        // example, "5.5" becomes 550.0 and is sent as "550". Math.round absorbs floating-point
        // results like 1233.999….
        body.Cny = String.valueOf(Math.round(MoneyFormatter.parse(fee) * 100.0));
        // The App tag and the session id are fixed parts of every top-up body. Unlike the other
        // requests in these presenters, this one is posted to the business endpoint rather than
        // the user endpoint.
        body.App = "ydt";
        body.SId = DataPrefs.getMoneySid();

        RequestBody requestBody = RequestBuilder.create().setBody(StringCodec.encode(JSON.toJSONString(body), "gb2312")).toRequestBody();
        RetrofitManager.createService(MoneyService.class)
                .postBusinessRequest(requestBody)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleResult((MoneyResult) o);
                    }

                    public void handleResult(MoneyResult result) {
                        if (null == api) return;

                        api.hideWaiting();
                        if (result.isOk()) {
                            // A successful reply's info string is passed to the view unchanged;
                            // this presenter does not parse it.
                            api.showMessage(result.info);
                        } else {
                            api.showTip("充值失败", result.info);
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable error) {
                        if (null == api) return;

                        api.hideWaiting();
                        api.showTip("充值失败", error.getMessage());
                    }
                });
    }
}
