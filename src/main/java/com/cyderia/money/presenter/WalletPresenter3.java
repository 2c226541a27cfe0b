/*
 * Drives a wallet flow for a CheckUserView: logging in, looking up a payee, and sending transfers
 * or fee payments. login saves fields of the reply through DataPrefs, and each other method sends
 * the SId read from DataPrefs.getMoneySid(). queryUser hands the view a MoneyCheckUserResult,
 * which payMessageFee later takes as its payee. Every request follows one pattern. A MoneyBody
 * with an action name is serialized to JSON, encoded with the gb2312 charset name and posted
 * through a Retrofit MoneyService on the io scheduler. Its MoneyResult is handled on the main
 * thread only while api is non-null.
 */
package com.cyderia.money.presenter;

import com.alibaba.fastjson.JSON;
import com.cyderia.common.guard.Md5Utils;
import com.cyderia.common.guard.MessageEncoder;
import com.cyderia.common.net.api.MoneyService;
import com.cyderia.money.contract.CheckUserView;
import com.soltevio.common.ui.mvp.UIPresenter;
import com.soltevio.common.util.MoneyFormatter;
import com.soltevio.common.util.StringCodec;
import com.soltevio.gxt.prefs.DataPrefs;
import com.soltevio.gxt.model.MoneyBody;
import com.soltevio.gxt.model.MoneyCheckUserResult;
import com.soltevio.gxt.model.MoneyResult;
import com.soltevio.gxt.model.PayMsgInfo;
import com.soltevio.gxt.model.User;
import com.soltevio.net.http.RetrofitManager;
import com.soltevio.net.http.request.RequestBuilder;

import java.util.List;

import okhttp3.RequestBody;

/**
 * Holds no fields; each method is a separate request whose outcome reaches the view only through
 * its callbacks.
 */
public class WalletPresenter3 extends UIPresenter<CheckUserView> {

    /**
     * Signs in to the wallet with the user's name, an MD5 hex digest of the password and the user
     * identifier. On success the reply's info, isPayPwd and rate are saved through
     * DataPrefs.saveLoginMoney before onCheckStart; on a failed result or an error the view gets a
     * tip and then onCheckPassed.
     */
    public void login(User user) {
        if (api != null) {
            api.showWaiting();
            MoneyBody body = new MoneyBody("login");
            body.UserName = user.username;
            // getBytes() uses the platform default charset, so the digest of a non-ASCII password
            // depends on that charset.
            body.Pwd = Md5Utils.md5Hex(user.password.getBytes());
            body.UniKey = user.userident;
            body.App = "ydt";
            body.Version = "17.5.66";
            RequestBody requestBody = RequestBuilder.create().setBody(StringCodec.encode(JSON.toJSONString(body), "gb2312")).toRequestBody();
            RetrofitManager.createService(MoneyService.class).postUserRequest(requestBody).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<MoneyResult>() {
                @Override
                public void call(MoneyResult result) {
                    if (api != null) {
                        api.hideWaiting();
                        if (result.isOk()) {
                            DataPrefs.saveLoginMoney(result.info, result.isPayPwd, result.rate);
                            api.onCheckStart();
                        } else {
                            // The tip shows result.result after the code label rather than
                            // result.info.
                            api.showTip("登录钱包失败", "错误码：" + result.result);
                            api.onCheckPassed();
                        }
                    }
                }
            }, new rx.functions.Action1<Throwable>() {
                @Override
                public void call(Throwable e) {
                    if (api != null) {
                        api.hideWaiting();
                        api.showTip("登录钱包失败", e.getMessage());
                        api.onCheckPassed();
                    }
                }
            });
        }
    }

    /**
     * Looks up a payee by user name; the reply's info field is parsed as a JSON array, and only
     * its first element is used.
     */
    public void queryUser(final String userName) {
        if (api != null) {
            api.showWaiting();
            MoneyBody body = new MoneyBody("gUserInfo");
            body.UserName = userName;
            body.SId = DataPrefs.getMoneySid();
            RequestBody requestBody = RequestBuilder.create().setBody(StringCodec.encode(JSON.toJSONString(body), "gb2312")).toRequestBody();
            RetrofitManager.createService(MoneyService.class).postUserRequest(requestBody).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<MoneyResult>() {
                @Override
                public void call(MoneyResult result) {
                    if (api != null) {
                        api.hideWaiting();
                        if (result.isOk()) {
                            List<MoneyCheckUserResult> results = JSON.parseArray(result.info, MoneyCheckUserResult.class);
                            // A null or empty array is treated like a failed lookup and also ends
                            // in onCheckFailed.
                            if (results != null && results.size() > 0) {
                                MoneyCheckUserResult item = results.get(0);
                                // The queried name is written into the item, so payMessageFee can
                                // later send checkUserResult.UserName as UserNameTo.
                                item.UserName = userName;
                                api.showCheckResult(item);
                            } else {
                                api.showToast("查询用户失败：结果为0");
                                api.onCheckFailed();
                            }
                        } else {
                            api.showToast("查询用户失败：" + result.info);
                            api.onCheckFailed();
                        }
                    }
                }
            }, new rx.functions.Action1<Throwable>() {
                @Override
                public void call(Throwable e) {
                    if (api != null) {
                        api.hideWaiting();
                        api.showToast("查询用户失败：" + e.getMessage());
                        api.onCheckFailed();
                    }
                }
            });
        }
    }

    /**
     * Transfers to a named user; cny is amount text that is converted to hundredths before
     * sending.
     */
    public void transfer(String cny, final String userNameTo, String password, String remarks, int payType, int PaymenttypeId) {
        if (api != null) {
            api.showWaiting();
            MoneyBody body = new MoneyBody("pay");
            // Example: "12.34" gives 1234. Rounding instead of truncating keeps a product that
            // floating point puts just under a whole number from losing a hundredth.
            body.Cny = String.valueOf(Math.round(MoneyFormatter.parse(cny) * 100.0F));
            body.UserNameTo = userNameTo;
            body.PayPwd = MessageEncoder.encodePassword(password);
            body.Remarks = remarks;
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
                            // "0" means the transfer completed; any other value shows result.info
                            // through showError, and the view gets no success callback.
                            if ("0".equals(result.payInterfaceId)) {
                                api.showTip("转账成功", "钱已经转到" + userNameTo + "的账户");
                            } else {
                                api.showError(result.info);
                            }
                        } else {
                            api.showTip("转账失败", result.info);
                        }
                    }
                }
            }, new rx.functions.Action1<Throwable>() {
                @Override
                public void call(Throwable e) {
                    if (api != null) {
                        api.hideWaiting();
                        api.showTip("转账失败", e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Pays a message fee to the payee found by queryUser, using the "trans" action and no pay
     * password. The message id, content and city code come from payMsgInfo, and the sender
     * identifier comes from user.
     */
    public void payMessageFee(final String cny, User user, MoneyCheckUserResult checkUserResult, PayMsgInfo payMsgInfo, String remarks) {
        if (api != null) {
            api.showWaiting();
            MoneyBody body = new MoneyBody("trans");
            // Same conversion to hundredths as in transfer.
            body.Cny = String.valueOf(Math.round(MoneyFormatter.parse(cny) * 100.0F));
            body.UniKey = user.userident;
            body.UniKeyTo = checkUserResult.UniKeyTo;
            body.UserNameTo = checkUserResult.UserName;
            body.MsgId = payMsgInfo.id;
            body.MsgContent = payMsgInfo.content;
            body.Remarks = remarks;
            body.MsgCityCode = payMsgInfo.cityCode;
            body.SId = DataPrefs.getMoneySid();
            RequestBody requestBody = RequestBuilder.create().setBody(StringCodec.encode(JSON.toJSONString(body), "gb2312")).toRequestBody();
            RetrofitManager.createService(MoneyService.class).postBusinessRequest(requestBody).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<MoneyResult>() {
                @Override
                public void call(MoneyResult result) {
                    if (api != null) {
                        api.hideWaiting();
                        if (result.isOk()) {
                            // On success the view receives the original cny text and result.info,
                            // not a formatted amount.
                            api.showTip3(cny, result.info);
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
     * Pays against a transaction number with the same body layout as the pay action and converts
     * cny to hundredths as transfer does.
     */
    public void payByNumber(String cny, String userNameTo, String transNum, String password, int payType, int PaymenttypeId) {
        if (api != null) {
            api.showWaiting();
            MoneyBody body = new MoneyBody("pay");
            body.Cny = String.valueOf(Math.round(MoneyFormatter.parse(cny) * 100.0F));
            body.TNumber = transNum;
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
                            // Only a "0" payInterfaceId leads to onCheckDone; any other value
                            // shows result.info as an error.
                            if ("0".equals(result.payInterfaceId)) {
                                api.showToast("付信息费成功");
                                api.onCheckDone();
                            } else {
                                api.showError(result.info);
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
}
