/*
 * Checks a user's identity by sending the user name, real name and identity number, with the
 * stored money session id, as a uSnoCheck request. The body is fastjson JSON encoded as gb2312 and
 * posted to the user endpoint; the work runs on the io scheduler and the result arrives on the
 * main thread. A success calls onAuthenticated, while a server rejection or a transport error
 * hides the waiting indicator and shows a tip with the server info or the exception message.
 */
package com.cyderia.money.presenter;

import com.alibaba.fastjson.JSON;
import com.cyderia.common.net.api.MoneyService;
import com.cyderia.money.contract.IdentityView;
import com.soltevio.common.ui.mvp.UIPresenter;
import com.soltevio.common.util.StringCodec;
import com.soltevio.gxt.prefs.DataPrefs;
import com.soltevio.gxt.model.MoneyBody;
import com.soltevio.gxt.model.MoneyResult;
import com.soltevio.net.http.RetrofitManager;
import com.soltevio.net.http.request.RequestBuilder;

import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class IdentityPresenter extends UIPresenter<IdentityView> {

    public void authenticate(String username, String realName, String identityNo) {
        // With no view attached, nothing is sent.
        if (api != null) {
            api.showWaiting();
            MoneyBody body = new MoneyBody("uSnoCheck");
            body.UserName = username;
            body.RealName = realName;
            body.IDCardNo = identityNo;
            body.SId = DataPrefs.getMoneySid();
            RequestBody body1 =
                    RequestBuilder.create()
                                  .setBody(StringCodec.encode(JSON.toJSONString(body), "gb2312"))
                                  .toRequestBody();
            RetrofitManager.createService(MoneyService.class).postUserRequest(body1)
                           .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                           .subscribe(new Action1<MoneyResult>() {

                               @Override
                               public void call(MoneyResult result) {
                                   handleResult(result);
                               }

                               // api is checked again because the response arrives later, and the
                               // view can be gone by then.
                               public void handleResult(MoneyResult result) {
                                   if (api != null) {
                                       api.hideWaiting();
                                       // Only an isOk result advances the flow; every other
                                       // outcome ends in a tip and leaves the view on its current
                                       // step.
                                       if (result.isOk()) {
                                           api.onAuthenticated();
                                       } else {
                                           api.showTip("身份验证失败", result.info);
                                       }
                                   }
                               }
                           }, new Action1<Throwable>() {

                               @Override
                               public void call(Throwable throwable) {
                                   handleError(throwable);
                               }

                               // Network and parsing errors use the same tip title as a rejection,
                               // with the exception's message as the body.
                               public void handleError(Throwable throwable) {
                                   if (api != null) {
                                       api.hideWaiting();
                                       api.showTip("身份验证失败", throwable.getMessage());
                                   }
                               }
                           });
        }
    }
}
