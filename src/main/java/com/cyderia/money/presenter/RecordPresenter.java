/*
 * Loads the user's bill records page by page with filters for type, state and time range, and
 * keeps all pages received so far in one list. A refresh starts over from page one, and a
 * load-more asks for the next page. The server's total count is used to stop asking once every
 * record has been loaded. The view is told through onRefresh after each outcome and then reads the
 * accumulated list through getRecords.
 */
package com.cyderia.money.presenter;

import com.alibaba.fastjson.JSON;
import com.cyderia.common.net.api.MoneyService;
import com.cyderia.money.contract.RefreshView;
import com.soltevio.common.util.StringCodec;
import com.soltevio.common.ui.mvp.UIPresenter;
import com.soltevio.gxt.model.MoneyBody;
import com.soltevio.gxt.model.MoneyRecord;
import com.soltevio.gxt.model.MoneyResult;
import com.soltevio.gxt.prefs.DataPrefs;
import com.soltevio.net.http.RetrofitManager;
import com.soltevio.net.http.request.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class RecordPresenter extends UIPresenter<RefreshView> {
    /**
     * -1 means the total is not known yet. In that state the "no more records" shortcut never
     * fires.
     */
    private int totalCount = -1;
    /**
     * The next page to request. It advances only when a non-empty page has been added.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * One list that is built up across pages and replaced in place on refresh. getRecords returns
     * this same object, not a copy.
     */
    private List<MoneyRecord> records;

    public RecordPresenter() {
        records = new ArrayList<>();
    }

    public void loadRecords(int type, int state, String startTime, String endTime, final boolean refresh) {
        // The page number is fixed before the request, so a refresh always asks for page 1 even
        // though pageNo is reset only when the answer succeeds.
        final int requestPageNo = refresh ? 1 : pageNo;
        if (refresh) {
            totalCount = -1;
        }
        // Stops before any network call once the known total has been loaded. For example, with a
        // total of 45 and a page size of 20, pages 1 to 3 bring 45 records, so the fourth call
        // returns here. Clearing totalCount on refresh keeps this check from blocking a reload.
        if (totalCount != -1 && records.size() >= totalCount) {
            if (null != api) {
                api.showToast("没有更多的账单");
                api.onRefresh();
            }
            return;
        }

        if (null == api) return;
        api.showWaiting();

        MoneyBody body = new MoneyBody("oList");
        body.Type = type;
        body.State = state;
        body.PSize = pageSize;
        body.PNo = requestPageNo;
        body.STime = startTime;
        body.ETime = endTime;
        body.SId = DataPrefs.getMoneySid();

        RequestBody requestBody = RequestBuilder.create().setBody(StringCodec.encode(JSON.toJSONString(body), "gb2312")).toRequestBody();
        RetrofitManager.createService(MoneyService.class)
                .postDataRequest(requestBody)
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
                            // The total is replaced by the server's count on every successful
                            // page, so it follows changes on the server side.
                            totalCount = result.count;
                            if (refresh) {
                                // The old records are cleared only once a successful refresh
                                // answer arrives, so a failed refresh leaves the previous list on
                                // screen.
                                records.clear();
                                pageNo = 1;
                            }

                            List<MoneyRecord> receivedRecord = JSON.parseArray(result.list, MoneyRecord.class);
                            // An empty page does not advance pageNo, so the next load-more asks
                            // for the same page again. Which toast appears depends on whether this
                            // was a refresh.
                            if (receivedRecord.size() == 0) {
                                if (refresh) {
                                    api.showToast("没有查到相关的账单");
                                } else {
                                    api.showToast("没有更多的账单");
                                }
                                api.onRefresh();
                            } else {
                                records.addAll(receivedRecord);
                                pageNo++;
                                api.onRefresh();
                            }
                        } else {
                            // On a server-side failure, onRefresh comes before the tip, so the
                            // view can end its refresh state whatever the outcome.
                            api.onRefresh();
                            api.showTip("获取账单失败", result.info);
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
                        api.onRefresh();
                        api.showTip("获取账单失败", error.getMessage());
                    }
                });
    }

    /**
     * Returns the live list that this presenter mutates. The view should read it after onRefresh
     * rather than keep its own copy.
     */
    public List<MoneyRecord> getRecords() {
        return records;
    }

    /**
     * The fixed page size of 20 used in every request, so the view can tell whether a page came
     * back full.
     */
    public int getPageSize() {
        return pageSize;
    }
}
