/*
 * Loads the user's bound bank card and submits withdrawals. loadCard posts a gBankInfo request,
 * parses the returned info as a JSON array of cards and shows only the first one. withdraw
 * converts the typed amount to cents, encodes the pay password and posts a payBank request. On
 * success it shows an arrival time taken from the device clock and passes the original amount
 * string to onWithdrawn. Both calls use fastjson JSON encoded as gb2312, run on the io scheduler
 * and observe on the main thread.
 */
package com.cyderia.money.presenter;

import com.alibaba.fastjson.JSON;
import com.cyderia.common.guard.MessageEncoder;
import com.cyderia.common.net.api.MoneyService;
import com.cyderia.money.contract.WithdrawView;
import com.soltevio.common.ui.mvp.UIPresenter;
import com.soltevio.common.util.MoneyFormatter;
import com.soltevio.common.util.StringCodec;
import com.soltevio.gxt.prefs.DataPrefs;
import com.soltevio.gxt.model.MoneyBody;
import com.soltevio.gxt.model.MoneyCardInfo;
import com.soltevio.gxt.model.MoneyResult;
import com.soltevio.net.http.RetrofitManager;
import com.soltevio.net.http.request.RequestBuilder;

import java.util.Calendar;
import java.util.List;

import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class WithdrawPresenter extends UIPresenter<WithdrawView> {

	public void loadCard() {
		// With no view attached, nothing is sent.
		if (api != null) {
			api.showWaiting();
			MoneyBody body = new MoneyBody("gBankInfo");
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
					               handleCardResult(result);
				               }

				               // When the result is not ok, this only hides the waiting indicator
				               // and shows nothing.
				               public void handleCardResult(MoneyResult result) {
					               if (api != null) {
						               api.hideWaiting();
						               if (result.isOk()) {
							               // On success, info holds the card list as JSON array
							               // text rather than a plain message.
							               List<MoneyCardInfo> cards =
									               JSON.parseArray(result.info, MoneyCardInfo.class);
							               // A null or empty list leaves the view without a
							               // showCard call, and only the first card is used when
							               // there are several.
							               if (cards != null && cards.size() > 0) {
								               api.showCard(cards.get(0));
							               }
						               }
					               }
				               }
			               }, new Action1<Throwable>() {

				               @Override
				               public void call(Throwable throwable) {
					               handleCardError(throwable);
				               }

				               // Load errors are silent apart from hiding the waiting indicator.
				               public void handleCardError(Throwable throwable) {
					               if (api != null) {
						               api.hideWaiting();
					               }
				               }
			               });
		}
	}

    /**
     * amount is final because the subscriber captures it and hands it back unchanged to
     * onWithdrawn.
     */
    public void withdraw(final String amount, String payPassword) {
        if (api != null) {
            api.showWaiting();
            MoneyBody body = new MoneyBody("payBank");
            // Amount in cents
            body.Cny = String.valueOf(Math.round(MoneyFormatter.parse(amount) * 100.0D));
            // The pay password is encoded with MessageEncoder before it is sent.
            body.PayPwd = MessageEncoder.encodePassword(payPassword);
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
                                   handleWithdrawResult(result);
                               }

                               public void handleWithdrawResult(MoneyResult result) {
                                   if (api != null) {
                                       api.hideWaiting();
                                       if (result.isOk()) {
                                           // The arrival time is worked out on the device when the
                                           // response arrives, not supplied by the server.
                                           api.showTip("提现成功",
                                                   "钱将在" + getArrivalTime() + "到账");
                                           api.onWithdrawn(amount);
                                       } else {
	                                       // Result code 5 is not shown as a failure: its info
	                                       // text goes to onWithdrawConfirm, and every other
	                                       // failing code shows a tip with the info.
	                                       if (result.result == 5) {
		                                       api.onWithdrawConfirm(result.info);
	                                       } else {
		                                       api.showTip("提现失败", result.info);
	                                       }
                                       }
                                   }
                               }
                           }, new Action1<Throwable>() {

                               @Override
                               public void call(Throwable throwable) {
                                   handleWithdrawError(throwable);
                               }

                               public void handleWithdrawError(Throwable throwable) {
                                   if (api != null) {
                                       api.hideWaiting();
                                       // Transport errors show the exception's message under the
                                       // same title as a server rejection.
                                       api.showTip("提现失败", throwable.getMessage());
                                   }
                               }
                           });
        }
    }

    private String getArrivalTime() {
        // getInstance already holds the current time; setTimeInMillis sets it again explicitly.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Before 15:00 the answer is tomorrow at 3 pm; from 15:00 it is the day after tomorrow.
        // It uses the device clock and time zone.
        if (calendar.get(Calendar.HOUR_OF_DAY) >= 15) {
            // For example, 15:00 or 23:59 gives the day-after-tomorrow text, while 14:59 gives
            // tomorrow's.
            return "后天下午3点";
        } else {
            return "明天下午3点";
        }
    }
}
