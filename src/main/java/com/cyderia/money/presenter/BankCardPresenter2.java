/*
 * Fetches the user's bank card, submits a turnover payment and polls an order's payment state,
 * each through the same round trip. Each method puts a command name, any arguments and the stored
 * session id into a MoneyBody, turns it into gb2312-encoded JSON and posts it to the money
 * service's user endpoint. The network work runs on the io scheduler and the answer comes back on
 * the Android main thread. There, the wait indicator is hidden and the view gets either the parsed
 * data or a titled tip built from the server's info text or the exception message.
 */
package com.cyderia.money.presenter;

import com.alibaba.fastjson.JSON;
import com.cyderia.common.net.api.MoneyService;
import com.cyderia.money.contract.TurnoverView;
import com.soltevio.common.util.MoneyFormatter;
import com.soltevio.common.util.StringCodec;
import com.soltevio.common.ui.mvp.UIPresenter;
import com.soltevio.gxt.model.MoneyBody;
import com.soltevio.gxt.model.MoneyCardInfo;
import com.soltevio.gxt.model.MoneyResult;
import com.soltevio.gxt.model.MoneyTurnoverResult;
import com.soltevio.gxt.prefs.DataPrefs;
import com.soltevio.net.http.RetrofitManager;
import com.soltevio.net.http.request.RequestBuilder;

import java.util.List;

import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Holds no state of its own. Each call is independent, and the only link between turnoverMoney and
 * queryPayState is the order number the view passes back in.
 */
public class BankCardPresenter2 extends UIPresenter<TurnoverView> {

    public void loadBankCard() {
        // If no view is attached, it returns before showing the wait indicator or sending
        // anything, so no request starts without a view to report to.
        if (null == api) return;
        api.showWaiting();

        MoneyBody body = new MoneyBody("gBankInfo");
        body.SId = DataPrefs.getMoneySid();

        // The JSON text is converted to gb2312 bytes before it is wrapped in the request body.
        // Changing the charset here changes the bytes the server receives for any non-ASCII field.
        RequestBody requestBody = RequestBuilder.create().setBody(StringCodec.encode(JSON.toJSONString(body), "gb2312")).toRequestBody();
        RetrofitManager.createService(MoneyService.class)
                .postUserRequest(requestBody)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleResult((MoneyResult) o);
                    }

                    public void handleResult(MoneyResult result) {
                        // The view is checked again here because the answer arrives later on the
                        // main thread, and nothing in this class keeps the view attached while the
                        // request is in flight.
                        if (null == api) return;

                        api.hideWaiting();
                        if (result.isOk()) {
                            // On success, info carries a JSON array of cards and only the first
                            // one is shown. A null or empty list shows nothing, but the wait
                            // indicator has already been hidden.
                            List<MoneyCardInfo> cardInfo = JSON.parseArray(result.info, MoneyCardInfo.class);
                            if (cardInfo != null && cardInfo.size() > 0) {
                                api.showCardInfo(cardInfo.get(0));
                            }
                        } else {
                            api.showTip("获取银行卡信息失败", result.info);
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
                        api.showTip("获取银行卡信息失败", error.getMessage());
                    }
                });
    }

    public void turnoverMoney(int payType, String fee) {
        if (null == api) return;
        api.showWaiting();

        MoneyBody body = new MoneyBody("payMasget");
        body.PayType = payType;
        // The amount is sent as a whole number of hundredths. If the formatter reads "12.34" as
        // 12.34, then 12.34 × 100.0 gives 1233.999…, and Math.round turns it into 1234, sent as
        // "1234". Rounding rather than truncating keeps that case from becoming 1233.
        body.Cny = String.valueOf(Math.round(MoneyFormatter.parse(fee) * 100.0));
        body.SId = DataPrefs.getMoneySid();

        RequestBody requestBody = RequestBuilder.create().setBody(StringCodec.encode(JSON.toJSONString(body), "gb2312")).toRequestBody();
        RetrofitManager.createService(MoneyService.class)
                .postUserRequest(requestBody)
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
                            // Unlike loadBankCard, info is read here as a single JSON object, and
                            // the parsed result is passed on without a null check.
                            MoneyTurnoverResult moneyTurnoverResult = JSON.parseObject(result.info, MoneyTurnoverResult.class);
                            api.showTurnover(moneyTurnoverResult);
                        } else {
                            api.showTip("周转资金失败", result.info);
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
                        api.showTip("周转资金失败", error.getMessage());
                    }
                });
    }

    /**
     * orderNumber is final so the success callback can capture it and tell the view which order
     * the state text belongs to.
     */
    public void queryPayState(final String orderNumber) {
        if (null == api) return;
        api.showWaiting();

        MoneyBody body = new MoneyBody("gPayState");
        body.ONumber = orderNumber;
        body.SId = DataPrefs.getMoneySid();

        RequestBody requestBody = RequestBuilder.create().setBody(StringCodec.encode(JSON.toJSONString(body), "gb2312")).toRequestBody();
        RetrofitManager.createService(MoneyService.class)
                .postUserRequest(requestBody)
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
                            api.showPayState(orderNumber, result.info);
                        } else {
                            // Both failure paths call onTurnoverStart before the tip, so the view
                            // is told about the turnover step even though no state was obtained.
                            api.onTurnoverStart();
                            api.showTip("获取支付状态失败", result.info);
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
                        api.onTurnoverStart();
                        api.showTip("获取支付状态失败", error.getMessage());
                    }
                });
    }
}
