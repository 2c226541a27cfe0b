/*
 * Runs two server calls for bank-card screens: a lookup of bank branches and the binding of a card
 * to the wallet. Each builds a MoneyBody named by an action string, turns it into JSON with
 * fastjson, encodes that as gb2312 and posts it through a Retrofit MoneyService. The network work
 * runs on the io scheduler and the results arrive on the Android main thread. Each callback checks
 * api again before touching the view and hides the waiting indicator on both success and error.
 */
package com.cyderia.money.presenter;

import com.alibaba.fastjson.JSON;
import com.cyderia.common.net.api.MoneyService;
import com.cyderia.money.contract.BankCardView;
import com.soltevio.common.ui.mvp.UIPresenter;
import com.soltevio.common.util.StringCodec;
import com.soltevio.gxt.prefs.DataPrefs;
import com.soltevio.gxt.model.CardBankResult;
import com.soltevio.gxt.model.MoneyBody;
import com.soltevio.gxt.model.MoneyCardInfo;
import com.soltevio.gxt.model.MoneyResult;
import com.soltevio.net.http.RetrofitManager;
import com.soltevio.net.http.request.RequestBuilder;

import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BankCardPresenter extends UIPresenter<BankCardView> {

    /**
     * strictMatch only matters when the server succeeds with zero rows; it decides whether that
     * empty result reaches the view or becomes an error tip.
     */
    public void queryBankBranch(String bankNo, String province, String city,
                                final boolean strictMatch) {
        if (api != null) {
            api.showWaiting();
            MoneyBody body = new MoneyBody("sBankCode");
            body.BankNo = bankNo;
            body.ProvinceName = province;
            body.CityName = city;
            // The search keyword is always the character 行, whatever the caller passes.
            body.Keyword = "行";
            // The gb2312 encoding is applied to the whole JSON text, so Chinese bank, province and
            // city names go out in that charset.
            RequestBody body1 =
                    RequestBuilder.create()
                                  .setBody(StringCodec.encode(JSON.toJSONString(body), "gb2312"))
                                  .toRequestBody();
            // Branch lookups go to the tool endpoint, while binding and other account calls in
            // these presenters use postUserRequest.
            RetrofitManager.createService(MoneyService.class).postToolRequest(body1)
                           .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                           .subscribe(new Action1<CardBankResult>() {

                               @Override
                               public void call(CardBankResult result) {
                                   handleBankResult(result);
                               }

                               public void handleBankResult(CardBankResult result) {
                                   if (api != null) {
                                       api.hideWaiting();
                                       // Any nonzero ret is a failure, and the server's message is
                                       // shown as the tip body.
                                       if (result.ret != 0) {
                                           api.showTip("获取银行支行名称失败", result.message);
                                       } else {
                                           // When ret is 0 this reads data.rows without a null
                                           // check, so a successful result is expected to carry a
                                           // rows list.
                                           if (result.data.rows.size() == 0) {
                                               // Empty rows are passed on only with a server message and strictMatch set
                                               if (result.message == null || "".equals(
                                                       result.message) || !strictMatch) {
                                                   api.showTip("获取银行支行名称失败", "查询结果为空");
                                               } else {
                                                   // For example, with zero rows, a message of "x" and
                                                   // strictMatch true, the view gets the empty result
                                                   // and its message; the same result with strictMatch
                                                   // false gives the "查询结果为空" tip.
                                                   api.showBankBranches(result);
                                               }
                                           } else {
                                               api.showBankBranches(result);
                                           }
                                       }
                                   }
                               }
                           }, new Action1<Throwable>() {

                               @Override
                               public void call(Throwable throwable) {
                                   handleError(throwable);
                               }

                               // Transport or parsing failures show the exception's message, which
                               // can be null, under the same title as a server rejection.
                               public void handleError(Throwable throwable) {
                                   if (api != null) {
                                       api.hideWaiting();
                                       api.showTip("获取银行支行名称失败", throwable.getMessage());
                                   }
                               }
                           });
        }
    }

    /**
     * The parameters used in the callback are final because the anonymous subscriber captures
     * them; bankCode and branch go only into the request.
     */
    public void bindCard(final String bankName, final String bankNo, final String bankMobile, final String realName,
                         final String idCard, String bankCode, String branch) {
        MoneyBody body = new MoneyBody("uBankInfo");
        body.BankName = bankName;
        body.BankNo = bankNo;
        body.BankMobile = bankMobile;
        body.BUserName = realName;
        body.IDCardNo = idCard;
        body.BankCode = bankCode;
        body.BankFullName = branch;
        // The session id is read from DataPrefs when the request is built, not when the response
        // arrives.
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
                               handleBindResult(result);
                           }

                           public void handleBindResult(MoneyResult result) {
                               if (api != null) {
                                   api.hideWaiting();
                                   // isOk decides success; on failure the server's info text
                                   // becomes the tip body.
                                   if (result.isOk()) {
                                       api.showToast("绑定银行卡成功");
                                       // The card given to onCardBound is built from the caller's
                                       // own values, not from the server response, and only these
                                       // four fields are filled.
                                       MoneyCardInfo card = new MoneyCardInfo();
                                       card.BankName = bankName;
                                       card.BankNo = bankNo;
                                       card.BankMobile = bankMobile;
                                       card.RealName = realName;
                                       api.onCardBound(card);
                                   } else {
                                       api.showTip("绑定银行卡失败", result.info);
                                   }
                               }
                           }
                       }, new Action1<Throwable>() {

                           @Override
                           public void call(Throwable throwable) {
                               handleBindError(throwable);
                           }

                           public void handleBindError(Throwable throwable) {
                               if (api != null) {
                                   api.hideWaiting();
                                   api.showTip("绑定银行卡失败", throwable.getMessage());
                               }
                           }
                       });
    }
}
