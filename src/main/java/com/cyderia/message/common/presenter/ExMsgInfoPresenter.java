/*
 * Drives the message detail screen: it loads the message and its publisher's details, changes a
 * message's state, records the view both locally and remotely, checks the order state through the
 * money service, and looks up owner details for a list of phone numbers. Work runs either through
 * MpcApi callbacks or through Retrofit calls on the io scheduler, whose results are observed on
 * the Android main thread. Every callback that touches the view first checks that api is still
 * non-null, so results that arrive after the view is released are dropped.
 */
package com.cyderia.message.common.presenter;

import com.alibaba.fastjson.JSON;
import com.cyderia.common.account.CurrentUser;
import com.cyderia.common.net.api.MoneyService;
import com.cyderia.common.net.api.PhoneInfoService;
import com.cyderia.message.common.mvp.ExMsgView;
import com.cyderia.region.BaseTask;
import com.cyderia.region.MpcApi;
import com.soltevio.common.util.StringCodec;
import com.soltevio.common.ui.mvp.UIPresenter;
import com.soltevio.dao.database.BrowseHistoryDao;
import com.soltevio.dao.model.BrowseHistory;
import com.soltevio.gxt.model.BrowseRecord;
import com.soltevio.gxt.model.ExMsgInfo;
import com.soltevio.gxt.model.ExMsgUser;
import com.soltevio.gxt.model.MoneyBody;
import com.soltevio.gxt.model.MoneyResult;
import com.soltevio.gxt.model.SearchItem;
import com.soltevio.gxt.model.User;
import com.soltevio.gxt.prefs.LocationPrefs;
import com.soltevio.net.http.RetrofitManager;
import com.soltevio.net.http.request.RequestBuilder;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 查看货源详情页Presenter
 */

public class ExMsgInfoPresenter extends UIPresenter<ExMsgView> {

    /**
     * Created on first use by saveBrowseRecord and reused after that.
     */
    private BrowseHistoryDao browseHistoryDao;

    /**
     * On success the payload is parsed as ExMsgInfo; on failure the view shows the colored
     * explanation built by getFailReason.
     */
    public void GetExMsgInfo(long msgId, String uniKey) {
        MpcApi.fetchExMsgInfo(msgId, uniKey, new BaseTask.Callback() {

            @Override
            public void onResult(BaseTask.Result result) {
                if (api != null) {
                    if (result.isSuccess()) {
                        ExMsgInfo msgInfo = result.parseObject(ExMsgInfo.class);
                        api.showMsgInfo(msgInfo);
                    } else {
                        // 创建提示信息
                        api.showText(getFailReason(result.getErrCode(), result.getErrMsg()));
                    }
                }
            }

        });
    }

    /**
     * Builds an HTML-style string in red that switches to green only around the action words the
     * user can tap, then back to red. The text starts with a fixed cannot-get-contact prefix, adds
     * a reason chosen by errCode 1 to 5 or a network-problem default, and always ends with a line
     * break and errMsg(errCode). Example: errCode 5 with errMsg m yields the prefix, the
     * max-cities reason, then <br/>m(5)</font>.
     */
    private String getFailReason(int errCode, String errMsg) {
        System.err.println("错误信息：" + errMsg + "(" + errCode + ")");
        User user = CurrentUser.get();

        StringBuilder sb = new StringBuilder();
        sb.append("<font color='red'>");
        sb.append("无法获得联系方式与用户信息；");
        switch (errCode) {
            // 信息不存在
            case 1:
                sb.append("因为信息已失效或已被删除");
                break;
            // 发布者失效
            case 2:
                sb.append("因为发布者失效、所有相关信息已被删除");
                break;
            // 权限不足
            case 3:
                // User type 1 is checked first; other types are split by whether the account is
                // authenticated.
                if (user.getUserType() == 1) {
                    sb.append("货站类用户定位在注册城市时才能查看外地信息；");
                    // If the location name still equals the 正在定位中 placeholder, there is no
                    // position yet, so the retry-location action is offered instead of a place
                    // name.
                    if ("正在定位中".equals(LocationPrefs.getLocationName())) {
                        sb.append("不能获得当前位置，请检查手机设置；可以点击</font><font color='#45c01a'>")
                                .append("重新定位").append("</font><font color='red'>")
                                .append("，重新获取信息。");
                    } else {
                        sb.append("当前位置：").append(LocationPrefs.getLocationName())
                                .append("，注册城市：")
                                .append(MpcApi.getSiteIdName(user.usersite));
                    }
                } else if (user.isAuth()) {
                    if ("正在定位中".equals(LocationPrefs.getLocationName())) {
                        sb.append("车主类认证用户必须提供定位；不能获得当前位置，请检查手机设置；可以点击</font><font color='#45c01a'>")
                        		.append("重新定位").append("</font><font color='red'>")
                        		.append("，重新获取信息。");
                    } else {
                        sb.append("车主类认证用户不能长时间停留在单个地区不移动；当前定位：")
                        		.append(LocationPrefs.getLocationName())
                                .append("，未移动天数：").append(user.getStayDay());
                    }
                } else {
                    sb.append("车主类用户未认证时不能查看非注册城市信息；可以点击</font><font color='#45c01a'>")
                    		.append("去认证").append("</font><font color='red'>")
		                    .append("，提升用户级别。");
                }
                break;
            // 访问信息数达到最大
            case 4:
                sb.append("已达到当前用户能查看的最大信息条数");
                // Authenticated type 3 users get an upgrade prompt when free, a contact prompt
                // when primary, and no prompt otherwise. Type 1 users get the contact prompt only
                // when unpaid. Unauthenticated users get the authenticate prompt.
                if (user.isAuth()) {
                    if (user.getUserType() == 3) {
                        if (user.isFreeUser()) {
                            sb.append("，是否")
                            		.append("</font><font color='#45c01a'>").append("去升级")
                            		.append("</font><font color='red'>").append("，提升用户级别。");
                        } else if (user.isPrimaryUser()) {
                            sb.append("，缴费成为高级用户后，可以提高查看条数，是否").append("</font><font color='#45c01a'>")
                            		.append("联系所属管理单位")
                            		.append("</font><font color='red'>").append("，提升用户级别。");
                        }
                    } else if (user.getUserType() == 1 && !user.isPay()) {
                        sb.append("，缴费成为高级用户后，可以提高查看条数，是否").append("</font><font color='#45c01a'>")
                        		.append("联系所属管理单位")
                        		.append("</font><font color='red'>").append("，提升用户级别。");
                    }
                } else {
                    sb.append("，认证可以提高查看条数，是否").append("</font><font color='#45c01a'>")
                    		.append("去认证").append("</font><font color='red'>")
                    		.append("，提升用户级别。");
                }
                break;
            // 访问城市数达到最大
            case 5:
                sb.append("已达到当前用户能查看的最大城市个数");
                break;
            default:
                // Any code outside 1 to 5 lands here, with a tappable retry action.
                sb.append("可能是网络问题(" + errCode + errMsg + ")，</font><font color='#45c01a'>点击重新获取");
                break;
        }
        sb.append("<br/>").append(errMsg).append("(").append(errCode).append(")")
        	.append("</font>");
        return sb.toString();
    }

    /**
     * Whole days since the stored location was taken: the age in milliseconds divided by 86400000
     * and truncated, so 200000000 ms gives 2天.
     */
    private String getStayDays() {
        return (int)(LocationPrefs.getLocationAge() / (1000 * 60 * 60 * 24)) + "天";
    }

    /**
     * 获取用户信息
     */
    public void getExMsgUser(String uniKey) {
        // The waiting indicator and the request both start only while a view is attached; the
        // callback hides the indicator on either outcome.
        if (api != null) {
            api.showWaiting();
            MpcApi.fetchUserInfo(uniKey, new BaseTask.Callback() {

                @Override
                public void onResult(BaseTask.Result result) {
                    if (api == null) {
                        // api已被释放
                        return;
                    }
                    api.hideWaiting();
                    if (result.isSuccess()) {
                        ExMsgUser user = result.parseObject(ExMsgUser.class);
                        api.showUserInfo(user);
                    } else {
                        api.showTip("获取用户信息失败", result.getErrMsg() + "(" + result.getErrCode() + ")");
                    }
                }

            });
        }
    }

    /**
     * state is final so the callback can pass the requested state to showUnreadCount once the
     * server accepts the change.
     */
    public void changeMsgState(long msgId, int type, final int state) {
        MpcApi.changePublishData(msgId, type, state, new BaseTask.Callback() {

            @Override
            public void onResult(BaseTask.Result result) {
                if (api == null) {
                    // api已被释放
                    return;
                }
                if (result.isSuccess()) {
                    api.showUnreadCount(state);
                } else {
                    api.showTip("更新信息状态失败", result.getErrMsg() + "(" + result.getErrCode() + ")");
                }
            }

        });
    }

    /**
     * Each call passes a new history row to insert, pairing the search item with the loaded
     * message under the user key; BrowseRecordPresenter reads these rows back.
     */
    public void saveBrowseRecord(String uniKey, SearchItem searchItem, ExMsgInfo msgInfo) {
        if (browseHistoryDao == null) {
            browseHistoryDao = new BrowseHistoryDao();
        }
        BrowseHistory history = new BrowseHistory();
        history.setUser(uniKey);
        history.setData(new BrowseRecord(searchItem, msgInfo));
        browseHistoryDao.insert(history);
    }

    /**
     * 检查信息订单状态
     */
    public void checkOrderState(String uniKey, SearchItem item) {
        if (api != null) {
            api.showWaiting();
            // Request body: the transCheck action plus the item's id as text, its content, its
            // city code and the user key, serialized to JSON and encoded as gb2312 before sending.
            MoneyBody body = new MoneyBody("transCheck");
            body.MsgId = String.valueOf(item.id);
            body.MsgContent = item.content;
            body.MsgCityCode = item.put;
            body.UniKey = uniKey;
            RequestBody bodyStr = RequestBuilder.create()
                    .setBody(StringCodec.encode(JSON.toJSONString(body), "gb2312"))
                    .toRequestBody();
            // The success handler casts each emitted value to MoneyResult, and the error handler
            // casts to Throwable.
            RetrofitManager.createService(MoneyService.class)
                    .postBusinessRequest(bodyStr)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1() {

                        @Override
                        public void call(Object object) {
                            handleResult((MoneyResult) object);
                        }

                        public void handleResult(MoneyResult result) {
                            if (api != null) {
                                api.hideWaiting();
                                // Result 0 shows the empty state, 1 reports the message as already
                                // dealt, 2 only hides the loading view, and any other value shows
                                // the server's info text.
                                if (result.result == 0) {
                                    api.showEmpty();
                                } else if (result.result == 1) {
                                    api.showTip("付信息费失败", "此信息已成交");
                                } else if (result.result == 2) {
                                    api.hideLoading();
                                } else {
                                    api.showTip("付信息费失败", result.info);
                                }
                            }
                        }
                    }, new Action1() {

                        @Override
                        public void call(Object object) {
                            handleError((Throwable) object);
                        }

                        // Transport or parsing failures hide the waiting indicator and show the
                        // exception message.
                        public void handleError(Throwable e) {
                            if (api != null) {
                                api.hideWaiting();
                                api.showTip("付信息费失败", e.getMessage());
                            }
                        }
                    });
        }
    }

    /**
     * Tries the numbers one by one from curr and moves on only when the service answers error; a
     * network failure stops the search without trying later numbers. Example: if two numbers are
     * both answered with error, curr reaches 2, which is past the end, and the not-found tip is
     * shown.
     */
    public void getMessageUserInfo(final String[] strings, final int curr) {
        if (curr >= strings.length) {
            if (api != null) {
                api.hideWaiting();
                api.showTip("获取用户信息失败", "抱歉，没有查到相关用户资料");
            }
        } else {
            String phoneNum = strings[curr];
            // Only the text after the first hyphen is queried, so 0571-88886666 becomes 88886666;
            // a number without a hyphen is sent as is.
            int index = phoneNum.indexOf("-");
            if (index != -1) {
                phoneNum = phoneNum.substring(index + 1);
            }
            RetrofitManager.createService(PhoneInfoService.class)
                    .queryPhoneInfo(phoneNum)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1() {

                        @Override
                        public void call(Object object) {
                            handleResult((String) object);
                        }

                        public void handleResult(String result) {
                            if (api != null) {
                                api.hideWaiting();
                                // The comparison ignores case; the next number's request is
                                // started from the main thread.
                                if (result.equalsIgnoreCase("error")) {
                                    // 没有查到号码信息，查询下一个号码
                                    getMessageUserInfo(strings, curr + 1);
                                } else {
                                    String[] results = result.split("\\n");
                                    if (results != null && results.length > 5) {
                                        // 查询号码成功
                                        // 解析结果
                                        ExMsgUser user = new ExMsgUser();
                                        user.realname = results[2];
                                        user.company = results[3];
                                        user.address = results[4];
                                        user.tel1 = results[5];
                                        api.showUserInfo(user);
                                    } else {
                                        api.showTip("获取用户信息失败", "抱歉，没有查到相关用户资料");
                                    }
                                }
                            }
                        }
                    }, new Action1() {

                        @Override
                        public void call(Object object) {
                            handleError((Throwable) object);
                        }

                        public void handleError(Throwable e) {
                            if (api != null) {
                                api.hideWaiting();
                                api.showTip("获取用户信息失败", "抱歉，没有查到相关用户资料");
                            }
                        }
                    });
        }
    }

    /**
     *  上传查看过该条货源消息
     */
    public void uploadVisited(long msgId, String uniKey) {
        // The outcome is only logged; the view is not updated either way.
        MpcApi.addCall(msgId, uniKey, new BaseTask.Callback() {

            @Override
            public void onResult(BaseTask.Result result) {
                System.err.println("上传访问信息结果：" + result.isSuccess());
            }

        });
    }

}
