/*
 * Loads a paged list of transaction records and makes payment, state-change and user-lookup calls
 * for a MessageUserView. Each money request builds a MoneyBody with an action name and the SId
 * from DataPrefs, serializes it to JSON and encodes it with the gb2312 charset name. It then posts
 * it through a Retrofit MoneyService on the io scheduler and handles the MoneyResult on the
 * Android main thread. The paging state (totalCount, pageNo, records) is shared between
 * loadRecords calls. A refresh resets the count, and otherwise these fields change only in a
 * successful response. Each callback checks api again, so a response that arrives while api is
 * null changes nothing and shows nothing.
 */
package com.cyderia.money.presenter;

import com.alibaba.fastjson.JSON;
import com.cyderia.common.guard.MessageEncoder;
import com.cyderia.common.net.api.MoneyService;
import com.cyderia.money.contract.MessageUserView;
import com.cyderia.region.BaseTask;
import com.cyderia.region.MpcApi;
import com.soltevio.common.ui.mvp.UIPresenter;
import com.soltevio.common.util.StringCodec;
import com.soltevio.gxt.prefs.DataPrefs;
import com.soltevio.gxt.model.ExMsgUser;
import com.soltevio.gxt.model.MoneyBody;
import com.soltevio.gxt.model.MoneyResult;
import com.soltevio.gxt.model.TransactionRecord;
import com.soltevio.net.http.RetrofitManager;
import com.soltevio.net.http.request.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

public class TransactionPresenter extends UIPresenter<MessageUserView> {

    /**
     * Record count last reported by the server; -1 means not yet known, which turns off the
     * end-of-list guard in loadRecords.
     */
    private int totalCount = -1;
    /**
     * Next page to request on a non-refresh load; it starts at 1 and advances only when a page
     * returns at least one record.
     */
    private int pageNo = 1;
    /**
     * Fixed page size sent as PSize; the view reads it through getPageSize.
     */
    private int pageSize = 20;

    /**
     * Records from all loaded pages; getRecords hands out this same list, so the view sees every
     * later clear and addAll.
     */
    private List<TransactionRecord> records = new ArrayList<>();

    public int getPageSize() {
        return pageSize;
    }
    public List<TransactionRecord> getRecords() {
        return records;
    }

    /**
     * With refresh, requests page 1 and replaces the list; otherwise appends page pageNo. Example
     * with a count of 45 and a size of 20: pages 1, 2 and 3 bring the list to 45 records and
     * pageNo to 4, and the next non-refresh call stops at the guard without a request.
     */
    public void loadRecords(int type, int state, String startTime, String endTime, final boolean refresh) {
        final int requestPageNo = refresh ? 1 : pageNo;
        // Forgetting the count lets a refresh pass the guard below even when the old list was
        // complete.
        if (refresh) {
            totalCount = -1;
        }
        // every record reported by the server is already loaded
        if (totalCount != -1 && records.size() >= totalCount) {
            // Every path that runs while api is non-null ends in onUserLoaded, this early return
            // included.
            if (api != null) {
                api.showToast("没有更多的账单");
                api.onUserLoaded();
            }
            return;
        }
        if (api != null) {
            api.showWaiting();
            final MoneyBody body = new MoneyBody("tList");
            body.Type = type;
            body.State = state;
            body.PSize = pageSize;
            body.PNo = requestPageNo;
            body.STime = startTime;
            body.ETime = endTime;
            body.SId = DataPrefs.getMoneySid();
            // The JSON of body is encoded with the gb2312 charset name before it becomes the
            // request body, as in every request of this class.
            RequestBody requestBody = RequestBuilder.create().setBody(StringCodec.encode(JSON.toJSONString(body), "gb2312")).toRequestBody();
            // The request runs on the io scheduler and both callbacks run on the Android main
            // thread, so the paging fields are updated there.
            RetrofitManager.createService(MoneyService.class).postDataRequest(requestBody).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<MoneyResult>() {
                @Override
                public void call(MoneyResult result) {
                    if (api != null) {
                        api.hideWaiting();
                        if (result.isOk()) {
                            // Stored before the empty check, so an empty final page still sets the
                            // count that the guard uses on the next call.
                            totalCount = result.count;
                            if (refresh) {
                                // Clearing here rather than before the request keeps the previous
                                // list when a refresh fails.
                                records.clear();
                                pageNo = 1;
                            }
                            List<TransactionRecord> items = JSON.parseArray(result.list, TransactionRecord.class);
                            // An empty page leaves pageNo unchanged, so a later non-refresh call
                            // asks for the same page again unless the count guard stops it first.
                            if (items.size() == 0) {
                                if (refresh) {
                                    api.showToast("没有查到相关的交易记录");
                                } else {
                                    api.showToast("没有更多的交易记录");
                                }
                                api.onUserLoaded();
                            } else {
                                records.addAll(items);
                                // After a refresh this moves pageNo from 1 to 2, matching the page
                                // just loaded.
                                pageNo++;
                                api.onUserLoaded();
                            }
                        } else {
                            // A failed result leaves records and pageNo untouched.
                            api.onUserLoaded();
                            api.showTip("获取交易记录失败", result.info);
                        }
                    }
                }
            }, new rx.functions.Action1<Throwable>() {
                @Override
                public void call(Throwable e) {
                    if (api != null) {
                        api.hideWaiting();
                        api.onUserLoaded();
                        api.showTip("获取交易记录失败", e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * amount is in hundredths: the body carries its rounded value as Cny, and the success text
     * divides it by 100. Example: an amount of 1250f sends Cny "1250" and reports 12.5.
     */
    public void pay(final String userName, final float amount, String tNumber, String password, int payType, int PaymenttypeId) {
        if (api != null) {
            api.showWaiting();
            MoneyBody body = new MoneyBody("pay");
            body.Cny = String.valueOf(Math.round(amount));
            body.TNumber = tNumber;
            body.PayPwd = MessageEncoder.encodePassword(password);
            body.PayType = payType;
            body.PaymenttypeId = PaymenttypeId;
            body.SId = DataPrefs.getMoneySid();
            body.App = "ydt";
            RequestBody requestBody = RequestBuilder.create().setBody(StringCodec.encode(JSON.toJSONString(body), "gb2312")).toRequestBody();
            RetrofitManager.createService(MoneyService.class).postBusinessRequest(requestBody).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<MoneyResult>() {
                @Override
                public void call(MoneyResult result) {
                    if (api != null) {
                        api.hideWaiting();
                        if (result.isOk()) {
                            // Only a payInterfaceId equal to "0" is reported as a completed
                            // payment with payee and amount; any other value, null included, shows
                            // result.info as a plain message.
                            if ("0".equals(result.payInterfaceId)) {
                                api.showTip("付信息费成功", "已向" + userName + "的账户支付了" + (amount / 100.0) + "元");
                            } else {
                                api.showMessage(result.info);
                            }
                        } else {
                            api.showTip("付信息费失败", result.info);
                        }
                    }
                }
            }, new rx.functions.Action1<Throwable>() {
                @Override
                public void call(Throwable e) {
                    if (api != null) {
                        api.hideWaiting();
                        api.showTip("付信息费失败", e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Posts the new state and remarks for transaction tNumber; on success the view gets the same
     * state value through showCount.
     */
    public void updateState(String tNumber, final int state, String remarks) {
        if (api != null) {
            api.showWaiting();
            MoneyBody body = new MoneyBody("upTState");
            body.TNumber = tNumber;
            body.TState = state;
            body.Remarks = remarks;
            body.SId = DataPrefs.getMoneySid();
            RequestBody requestBody = RequestBuilder.create().setBody(StringCodec.encode(JSON.toJSONString(body), "gb2312")).toRequestBody();
            RetrofitManager.createService(MoneyService.class).postBusinessRequest(requestBody).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<MoneyResult>() {
                @Override
                public void call(MoneyResult result) {
                    if (api != null) {
                        api.hideWaiting();
                        if (result.isOk()) {
                            api.showCount(state);
                        } else {
                            api.showTip("修改状态失败", result.info);
                        }
                    }
                }
            }, new rx.functions.Action1<Throwable>() {
                @Override
                public void call(Throwable e) {
                    if (api != null) {
                        api.hideWaiting();
                        api.showTip("修改状态失败", e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Looks up a user by unikey through MpcApi instead of MoneyService, so it sends no SId and
     * uses a BaseTask.Callback rather than Rx.
     */
    public void queryUserInfo(String unikey) {
        if (api != null) {
            api.showWaiting();
            MpcApi.fetchUserInfo(unikey, new BaseTask.Callback() {
                @Override
                public void onResult(BaseTask.Result result) {
                    if (api != null) {
                        api.hideWaiting();
                        if (result.isSuccess()) {
                            ExMsgUser msgUser = (ExMsgUser) result.parseObject(ExMsgUser.class);
                            api.showUser(msgUser);
                        } else {
                            // The error text joins the message with the code in parentheses.
                            api.showTip("获取用户资料失败", result.getErrMsg() + "(" + result.getErrCode() + ")");
                        }
                    }
                }
            });
        }
    }


}
