/*
 * Drives the login screen. login hands the credentials to MpcApi.login and turns each result code
 * into a view action. For code -22 on a first attempt it chains into checkOutDate and then
 * checkCanRenew, which choose between a renewal prompt and a failure tip. loadIP fetches an IP
 * list for the view, and loadVersionInfo picks a version endpoint by app kind and compares the
 * reply with a fixed version code. Each network call runs on an io thread, delivers on the Android
 * main thread and does nothing once the view is detached.
 */
package com.cyderia.user.common.presenter;

import com.alibaba.fastjson.JSON;
import com.cyderia.common.account.CurrentUser;
import com.cyderia.common.net.api.MainService;
import com.cyderia.common.net.api.MoneyService;
import com.cyderia.common.net.api.UserService;
import com.cyderia.common.net.api.VersionService;
import com.cyderia.common.guard.Md5Utils;
import com.cyderia.common.guard.MessageEncoder;
import com.cyderia.common.tinker.AppLike;
import com.cyderia.region.BaseTask;
import com.cyderia.region.IntQuintuple;
import com.cyderia.region.MpcApi;
import com.cyderia.user.common.view.LoginView;
import com.soltevio.common.model.GeoLocation;
import com.soltevio.common.ui.mvp.UIPresenter;
import com.soltevio.common.util.MoneyFormatter;
import com.soltevio.common.util.StringCodec;
import com.soltevio.gxt.prefs.UserPrefs;
import com.soltevio.gxt.model.CardBankResult;
import com.soltevio.gxt.model.CheckOutDateResult;
import com.soltevio.gxt.model.IP;
import com.soltevio.gxt.model.MoneyBody;
import com.soltevio.gxt.model.User;
import com.soltevio.gxt.model.VersionInfo;
import com.soltevio.net.http.RetrofitManager;
import com.soltevio.net.http.request.RequestBuilder;

import java.util.List;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 登录页面控制器
 */
public class LoginPresenter extends UIPresenter<LoginView> {

    /**
     * 登录，并处理返回结果
     */
    public void login(String account, final String userName, final String password,
                      GeoLocation location, IntQuintuple region, final boolean retried) {

        // No login is started without a view, since every outcome is reported through it.
        if (api != null) {
            api.showWaiting();

            MpcApi.login(account, userName, password, location, region, new BaseTask.Callback() {
                @Override
                public void onResult(BaseTask.Result result) {
                    // Checked again because the view may have been detached while MpcApi.login was
                    // pending.
                    if (api != null) {
                        if (result.isSuccess()) { // 登录成功
                            api.hideWaiting();
                            User user = (User) result.parseObject(User.class);
                            // The typed user name and password are written onto the parsed user
                            // before saving, so the stored user always carries the credentials
                            // entered here.
                            user.username = userName;
                            user.password = password;
                            // Saved to prefs and set as the current user before the view is told
                            // of success.
                            UserPrefs.saveUser(user);
                            CurrentUser.set(user);
                            api.onLoginSuccess();

                        } else {
                            // Code -12 leaves the waiting indicator up and asks the view to move
                            // to the next IP. Because -12 is caught here, the network-failure tip
                            // further down is reached for -11 and -13.
                            if (result.getErrCode() == -12) {
                                api.loadNextIp();
                            } else if (result.getErrCode() == -22) {
                                // retried limits the expiry check to one pass: on a retry the user
                                // gets a wait-and-retry tip. Otherwise the waiting indicator stays
                                // up while checkOutDate runs, with the formatted error kept as its
                                // fallback message.
                                if (retried) {
                                    api.hideWaiting();
                                    api.showTip("登录失败", "欢迎您的加入，请等待1分钟后重新登录");
                                } else {
                                    checkOutDate(userName, password, formatFailContent(result.getErrMsg()+"("+result.getErrCode()+")"));
                                }
                            } else {
                                // Every remaining code ends the wait before showing its own
                                // prompt.
                                api.hideWaiting();
                                if (result.getErrCode() == -1) {
                                    api.showTip("登录失败", "当前版本太低，必须升级才能继续使用");
                                } else if (result.getErrCode() == -2) {
                                    // Code -2 hands control to the view to set up the client and
                                    // log in again; no tip is shown.
                                    api.initClientAndLogin();
                                } else if (result.getErrCode() == -11 || result.getErrCode() == -12
                                        || result.getErrCode() == -13) {
                                    api.showTip("登录失败", "网络连接失败，请重试");
                                } else if (result.getErrCode() == -24) {
                                    api.showAuthorizePrompt();
                                } else if (result.getErrCode() == 13) {
                                    // Code 13 shows the agent site name looked up from the
                                    // result's site id, plus the agent phone.
                                    api.showProxyPrompt(MpcApi.getSiteIdName(result.getAgentSite()), result.getAgentTel());
                                } else {
                                    // Any other code shows the server message with its code in
                                    // brackets, plus the agent details.
                                    api.showTip("登录失败", formatFailContent(result.getErrMsg()+"("+result.getErrCode()+")"));
                                }
                            }
                        }
                    }
                }

            });
        }
    }

    public void loadIP() {

        RetrofitManager
                .createService(MainService.class)
                .getIpList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleIpList((List<IP>) o);
                    }

                    // The list is passed to the view unchanged.
                    public void handleIpList(List<IP> ips) {
                        if (api != null) {
                            api.onIpsLoaded(ips);
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        handleIpListError((Throwable) o);
                    }

                    // A failed IP list is shown as a login failure and also hides the waiting
                    // indicator.
                    public void handleIpListError(Throwable throwable) {
                        if (api != null) {
                            throwable.printStackTrace();
                            api.hideWaiting();
                            api.showTip("登录失败", "连接失败");
                        }
                    }
                });
    }

    /**
     * 查询用户到期时间
     */
    public void checkOutDate(final String userName, String password, final String failMessage) {

        // The password is MD5-hashed, and that hash is sent both as a field and as an input, with
        // the user name, to the check value built by MessageEncoder.encodeSms.
        final String psw2 = Md5Utils.md5Hex(password.getBytes());
        final String check = MessageEncoder.encodeSms(userName, "SIGN_KEY_PLACEHOLDER", psw2);

        RetrofitManager
                .createService(UserService.class)
                .searchUser(userName, psw2, check)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleCheckOutDateResult((CheckOutDateResult) o);
                    }

                    public void handleCheckOutDateResult(CheckOutDateResult result) {
                        if (api != null) {
                            // Status 1 continues to checkCanRenew with the result's uniqueKey, the
                            // user name and the result's city code, keeping the waiting indicator
                            // up until that request ends. Any other status shows failMessage.
                            if (result.status == 1) {
                                checkCanRenew(result.uniqueKey, userName, result.cityCode);
                            } else {
                                api.hideWaiting();
                                api.showTip("登录失败", failMessage);
                            }
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        handleCheckOutDateError((Throwable) o);
                    }

                    // Network errors fall back to the same failMessage as a status other than 1.
                    public void handleCheckOutDateError(Throwable throwable) {
                        if (api != null) {
                            throwable.printStackTrace();
                            api.hideWaiting();
                            api.showTip("登录失败", failMessage);
                        }
                    }
                });
    }

    /**
     * 查询所在城市是否可续费及价格
     */
    public void checkCanRenew(final String price, final String uniqueKey, final int cityCode) {

        // Asks for the city list under the name feeCityList with App set to ydt; the JSON is
        // encoded as gb2312 before it becomes the request body.
        MoneyBody body = new MoneyBody("feeCityList");
        body.App = "ydt";

        RequestBody requestBody = RequestBuilder.create()
                .setBody(StringCodec.encode(JSON.toJSONString(body), "gb2312")).toRequestBody();

        RetrofitManager.createService(MoneyService.class)
                .postToolRequest(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleCardBankResult((CardBankResult) o);
                    }

                    public void handleCardBankResult(CardBankResult result) {
                        if (api != null) {
                            api.hideWaiting();
                            // The result's cityList is split on commas into ints, and a null or
                            // empty array is treated as no renewable city.
                            int[] cities = MoneyFormatter.splitToInts(result.cityList, ",");
                            if (cities == null || cities.length == 0) {
                                api.showTip("登录失败", "用户已过期，请找代理续费");
                            } else {
                                boolean inChecked = false;
                                // Linear search for cityCode. E.g. cities [110, 320] with cityCode
                                // 320 sets inChecked and stops the loop; cityCode 500 leaves it
                                // false and shows the expired tip.
                                for (int i = 0; i < cities.length; i++) {
                                    if (cityCode == cities[i]) {
                                        inChecked = true;
                                        break;
                                    }
                                }
                                if (inChecked) {
                                    // The first two arguments are passed through as received; the
                                    // price comes from the city-list response.
                                    api.showRenewPrompt(price, uniqueKey, result.price);
                                } else {
                                    api.showTip("登录失败", "用户已过期，请找代理续费");
                                }
                            }
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        handleCardBankError((Throwable) o);
                    }

                    // Any failure of this request is shown as the same expired-account tip.
                    public void handleCardBankError(Throwable throwable) {
                        if (api != null) {
                            api.hideWaiting();
                            api.showTip("登录失败", "用户已过期，请找代理续费");
                        }
                    }
                });

    }

    /**
     * 格式化失败提示语
     */
    private String formatFailContent(String message) {
        // Produces the message, a newline, then the agent info followed directly by the agent
        // contact. E.g. errMsg "X" and code -5 give "X(-5)", a newline, then the agent text.
        StringBuilder content = new StringBuilder();
        content.append(message)
                .append("\n").append(CurrentUser.getAgentInfo()).append(CurrentUser.getAgentContact());
        return content.toString();
    }

    /**
     * 检查更新
     */
    public void loadVersionInfo() {
        if (api != null) {
            api.showWaiting();

            // getYdtVersion is the default; kinds 11, 10, 9 and 8 each switch to their own
            // endpoint, and any other kind keeps the default.
            final VersionService versionService = RetrofitManager.createService(VersionService.class);
            Observable<VersionInfo> versionObservable = versionService.getYdtVersion();
            if (AppLike.getKind() == 11) {
                versionObservable = versionService.getDjbVersion();
            } else if (AppLike.getKind() == 10) {
                versionObservable = versionService.getGctVersion();
            } else if (AppLike.getKind() == 9) {
                versionObservable = versionService.getMttVersion();
            } else if (AppLike.getKind() == 8) {
                versionObservable = versionService.getLlbVersion();
            }

            versionObservable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1() {
                        @Override
                        public void call(Object o) {
                            handleVersionInfo((VersionInfo) o);
                        }

                        public void handleVersionInfo(VersionInfo info) {
                            if (api != null) {
                                api.hideWaiting();
                                // Only a version code strictly greater than 170566 brings up the
                                // upgrade prompt; an equal or lower code reports that the app is
                                // up to date.
                                if (info.getVersionCode() > 170566) {
                                    api.showUpgradePrompt(info);
                                } else {
                                    api.showToast("已经最新版本，无需升级");
                                }
                            }
                        }
                    }, new Action1() {
                        @Override
                        public void call(Object o) {
                            handleVersionInfoError((Throwable) o);
                        }

                        public void handleVersionInfoError(Throwable throwable) {
                            if (api != null) {
                                api.hideWaiting();
                                // The throwable's message is placed in front of the retry hint.
                                api.showTip("检测更新失败", throwable.getMessage() + "，请重新检测更新");
                            }
                        }
                    });
        }
    }
}
