/*
 * Sends two reports whose results are not passed to the view. reportVersion posts a MoneyBody
 * through MoneyService on the Rx io scheduler. uploadVisited passes the message id and mobile to
 * MpcApi.addCall. Successes are only printed to stderr, and reportVersion's empty error handler
 * drops failures.
 */
package com.cyderia.ydt.simple.presenter;

import com.alibaba.fastjson.JSON;
import com.cyderia.common.net.api.MoneyService;
import com.cyderia.region.BaseTask;
import com.cyderia.region.MpcApi;
import com.cyderia.ydt.simple.view.MainView;
import com.soltevio.common.ui.mvp.UIPresenter;
import com.soltevio.common.util.StringCodec;
import com.soltevio.gxt.model.CardBankResult;
import com.soltevio.gxt.model.MoneyBody;
import com.soltevio.net.http.RetrofitManager;
import com.soltevio.net.http.request.RequestBuilder;

import okhttp3.RequestBody;
import rx.functions.Action1;

/**
 * Presenter of the simple-style main page: reports the app version and the calls made from the
 * invitation popups. Both results are only logged.
 */
public class MainPresenter extends UIPresenter<MainView> {

    /**
     * 上传版本号
     */
    public void reportVersion(String version, String userident) {
        MoneyBody body = new MoneyBody("sSaveVer");
        body.Versions = version;
        body.UniKey = userident;
        // LoginIp is always sent as the fixed text "2".
        body.LoginIp = "2";
        // The body is serialized to JSON, then passed through StringCodec.encode with the gb2312
        // charset before it is wrapped as the request body.
        String info = StringCodec.encode(JSON.toJSONString(body), "gb2312");
        RequestBody requestBody = RequestBuilder.create().setBody(info).toRequestBody();
        // Only subscribeOn is set, so the callbacks also run off the main thread. They touch no
        // view.
        RetrofitManager.createService(MoneyService.class).postToolRequest(requestBody)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new Action1<CardBankResult>() {
                    @Override
                    public void call(CardBankResult result) {
                        System.err.println("上传版本成功");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * 上传查看过该条货源消息
     */
    public void uploadVisited(long msgId, String mobile) {
        MpcApi.addCall(msgId, mobile, new BaseTask.Callback() {
            @Override
            public void onResult(BaseTask.Result result) {
                System.err.println("上传访问信息结果：" + result.isSuccess());
            }
        });
    }
}
