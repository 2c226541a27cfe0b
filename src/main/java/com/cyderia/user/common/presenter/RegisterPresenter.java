/*
 * Backs the registration screen. It requests SMS or voice verification codes, checks whether a
 * mobile is already registered, compares a typed code with the stored one, and submits
 * registration forms. Both code requests share a 60-second cooldown and store the code string the
 * server returns in checkCodeMap, keyed by mobile, which checkCode later reads. registerCarUser
 * and registerGoodUser build forms and share register, which picks its endpoint by AppLike.isYdt;
 * the two registerFast overloads post their own forms. Every request runs on an io thread,
 * delivers on the main thread and ignores results once no view is attached.
 */
package com.cyderia.user.common.presenter;

import com.cyderia.common.net.api.MainService;
import com.cyderia.common.net.api.UserService;
import com.cyderia.common.guard.MessageEncoder;
import com.cyderia.common.tinker.AppLike;
import com.cyderia.region.NetUtils;
import com.cyderia.user.common.view.RegisterView;
import com.soltevio.common.ui.mvp.UIPresenter;
import com.soltevio.gxt.model.FastUserInfo;
import com.soltevio.net.http.RetrofitManager;
import com.soltevio.net.http.request.FormBuilder;

import java.util.HashMap;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 注册页面控制器
 */
public class RegisterPresenter extends UIPresenter<RegisterView> {

    /**
     * Same values as the Use_type 1 and 2 written by registerCarUser and registerGoodUser.
     */
    public static final int USER_TYPE_DRIVER = 1;   // 注册类型：司机
    public static final int USER_TYPE_CONSIGNOR = 2;    // 注册类型：货主

    /**
     * Time in ms of the last successful code request, shared by SMS and voice requests. It starts
     * at 0, so the first request is never held back. A failed request leaves it unchanged, so the
     * user may retry at once.
     */
    private long lastGetCheckTime;
    /**
     * Last code returned for each mobile; a new request for the same mobile overwrites the old
     * entry.
     */
    private HashMap<String, String> checkCodeMap = new HashMap<>();

    /**
     * 获取短信验证码
     */
    public void getCheckCode(final String mobile) {
        long currentTime = System.currentTimeMillis();
        // Cooldown example: a code sent 15,500 ms ago gives 15,500 / 1000 = 15 by integer
        // division, so the toast says 45 seconds remain.
        if (currentTime - lastGetCheckTime < 60 * 1000) {
            if (api != null) {
                api.showToast("请在" + (60 - (currentTime - lastGetCheckTime) / 1000) + "秒后重新获取");
            }
        } else {
            if (api != null) {
                // The waiting indicator and the request are both skipped when no view is attached.
                api.showWaiting();

                RetrofitManager
                        .createService(MainService.class)
                        .getCheckCode(mobile)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1() {
                            @Override
                            public void call(Object o) {
                                handleCheckCodeSent((String) o);
                            }

                            public void handleCheckCodeSent(String s) {
                                if (api != null) {
                                    api.hideWaiting();
                                    api.showToast("验证码已经发送到" + mobile + "\n请注意查收");
                                    // The response string itself is kept as the expected code, and
                                    // the cooldown starts only after a successful send.
                                    checkCodeMap.put(mobile, s);
                                    lastGetCheckTime = System.currentTimeMillis();
                                }
                            }
                        }, new Action1() {
                            @Override
                            public void call(Object o) {
                                handleCheckCodeError((Throwable) o);
                            }

                            public void handleCheckCodeError(Throwable throwable) {
                                if (api != null) {
                                    api.hideWaiting();
                                    api.showTip("验证码发送失败", "验证码发送失败\n请重新发送");
                                }
                            }
                        });
            }
        }
    }

    /**
     * 检查手机号是否已注册
     */
    public void checkMobile(final String mobile) {
        if (api != null) {
            api.showWaiting();

            // This call alone uses createServiceWithCharset with UTF-8; the other requests in this
            // class use createService.
            RetrofitManager
                    .createServiceWithCharset(MainService.class, "UTF-8")
                    .lookupByTel(mobile)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1() {
                        @Override
                        public void call(Object o) {
                            handleMobileCheckResult((String) o);
                        }

                        public void handleMobileCheckResult(String response) {
                            if (api != null) {
                                api.hideWaiting();
                                // The result field is read out of the response string and passed
                                // to the view as is; this class gives no meaning to its values.
                                int result = NetUtils.getIntField(response, "result");
                                api.showMobileCheckResult(result);
                            }
                        }
                    }, new Action1() {
                        @Override
                        public void call(Object o) {
                            handleMobileCheckError((Throwable) o);
                        }

                        public void handleMobileCheckError(Throwable throwable) {
                            if (api != null) {
                                api.hideWaiting();
                                api.showTip("验证码发送失败", "验证码发送失败\n用户名检测失败\n请重新发送");
                            }
                        }
                    });
        }
    }

    /**
     * 获取语音验证码
     */
    public void getAudioCheckCode(final String mobile) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastGetCheckTime < 60 * 1000) {
            if (api != null) {
                api.showToast("请在" + (60 - (currentTime - lastGetCheckTime) / 1000) + "秒后重新获取");
            }
        } else {
            if (api != null) {
                api.showWaiting();
                // The mobile is signed with MessageEncoder.encodeSms for sendSmsCode; the
                // remaining arguments are sent as they stand.
                String code = MessageEncoder.encodeSms(mobile, "SIGN_KEY_PLACEHOLDER", "");
                RetrofitManager
                        .createService(MainService.class)
                        .sendSmsCode(mobile, "", code, 1, 6)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1() {
                            @Override
                            public void call(Object o) {
                                handleAudioCodeSent((String) o);
                            }

                            public void handleAudioCodeSent(String s) {
                                if (api != null) {
                                    api.hideWaiting();
                                    api.showTip("提示", "语音验证码已送出，请注意来电");
                                    // Voice codes go into the same map and restart the same
                                    // cooldown as SMS codes, so a voice request within 60 seconds
                                    // of an SMS code is refused, and the reverse.
                                    checkCodeMap.put(mobile, s);
                                    lastGetCheckTime = System.currentTimeMillis();
                                }
                            }
                        }, new Action1() {
                            @Override
                            public void call(Object o) {
                                handleAudioCodeError((Throwable) o);
                            }

                            public void handleAudioCodeError(Throwable throwable) {
                                if (api != null) {
                                    api.hideWaiting();
                                    api.showTip("验证码发送失败", "验证码发送失败\n请重新发送");
                                }
                            }
                        });
            }
        }
    }

    /**
     * 验证验证码
     */
    public boolean checkCode(String mobile, String checkCode) {
        // Spaces are removed from both the typed and the stored code, so a typed "12 34" matches a
        // stored "1234". A mobile with no stored code always gives false.
        checkCode = checkCode.replaceAll(" ", "");
        return checkCodeMap.get(mobile) != null && checkCode.equals(checkCodeMap.get(mobile).replaceAll(" ", ""));
    }

    /**
     * 快速注册用户
     */
    public void registerFast(String userName, String password, int cityCode, String fast) {
        // Form keys are sent exactly as written, mixed case included; fast is sent as Use_ydtUser.
        FormBuilder formBuilder = FormBuilder.create()
                .add("use_mobile", userName)
                .add("Use_Password", password)
                .add("Use_CityCode", cityCode)
                .add("Use_ydtUser", fast);

        if (api != null) {
            api.showWaiting();

            RetrofitManager
                    .createService(UserService.class)
                    .registerFast(formBuilder.build())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1() {
                        @Override
                        public void call(Object o) {
                            handleRegisterResult((String) o);
                        }

                        public void handleRegisterResult(String s) {
                            if (api != null) {
                                api.hideWaiting();
                                // Success means the trimmed response starts with "ok" or "OK".
                                // E.g. " OK,123" succeeds and "Ok" does not; on failure the whole
                                // response becomes the tip text.
                                if (s.trim().startsWith("ok") || s.trim().startsWith("OK")) {
                                    api.onRegisterSuccess(s);
                                } else {
                                    api.showTip("注册失败", s);
                                }
                            }
                        }
                    }, new Action1() {
                        @Override
                        public void call(Object o) {
                            handleRegisterError((Throwable) o);
                        }

                        public void handleRegisterError(Throwable throwable) {
                            if (api != null) {
                                api.hideWaiting();
                                api.showTip("注册失败", throwable.getMessage() + "，请尝试重新注册。");
                            }
                        }
                    });
        }
    }

    /**
     * 注册车主用户
     */
    public void registerCarUser(String userName, String password, int cityCode, String fast) {
        // Car-owner form: Use_type 1, with the car type, length, weight and route fields sent
        // empty.
        FormBuilder formBuilder = FormBuilder.create()
                .add("use_mobile", userName)
                .add("Use_Password", password)
                .add("Use_CityCode", cityCode)
                .add("Use_type", 1)
                .add("UseExt_CarType", "")
                .add("UseExt_CarLong", "")
                .add("UseExt_CarWeight", "")
                .add("UseExt_OverCity", "")
                .add("Use_ydtUser", fast);

        // Builds where isYdt is false add Action=register and the app kind as Use_SoftType, and
        // register then posts to registerEcargo.
        if (!AppLike.isYdt()) {
            formBuilder.add("Action", "register");
            formBuilder.add("Use_SoftType", AppLike.getKind());
        }

        register(formBuilder.build());
    }

    /**
     * 注册货主用户
     */
    public void registerGoodUser(String userName, String password, int cityCode, String company, String place, String fast) {
        // Goods-owner form: Use_type 2, company and address fields, and a lower-case Use_softType
        // of 6, a key separate from the Use_SoftType added below for non-Ydt builds.
        FormBuilder formBuilder = FormBuilder.create()
                .add("use_mobile", userName)
                .add("Use_Password", password)
                .add("Use_CityCode", cityCode)
                .add("Use_type", 2)
                .add("Use_Corp", company)
                .add("Use_add", place)
                .add("Use_softType", 6)
                .add("Use_ydtUser", fast);

        if (!AppLike.isYdt()) {
            formBuilder.add("Action", "register");
            formBuilder.add("Use_SoftType", AppLike.getKind());
        }

        register(formBuilder.build());
    }

    /**
     * 注册用户（车主或货主）
     */
    private void register(RequestBody requestBody) {

        // The waiting indicator and the request are both skipped when no view is attached.
        if (api != null) {
            api.showWaiting();
            final UserService userService = RetrofitManager.createService(UserService.class);

            // The register request is built first and replaced by registerEcargo, with the same
            // body, when isYdt is false.
            Observable<String> registerObservable = userService.register(requestBody);
            if (!AppLike.isYdt()) {
                registerObservable = userService.registerEcargo(requestBody);
            }

            registerObservable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1() {
                        @Override
                        public void call(Object o) {
                            handleRegisterResult((String) o);
                        }

                        public void handleRegisterResult(String response) {
                            if (api != null) {
                                api.hideWaiting();
                                // Uses the same ok/OK prefix rule as the string-based
                                // registerFast.
                                if (response.trim().startsWith("ok") || response.trim().startsWith("OK")) {
                                    api.onRegisterSuccess(response);
                                } else {
                                    api.showTip("注册失败", response);
                                }
                            }
                        }
                    }, new Action1() {
                        @Override
                        public void call(Object o) {
                            handleRegisterError((Throwable) o);
                        }

                        public void handleRegisterError(Throwable throwable) {
                            if (api != null) {
                                api.hideWaiting();
                                api.showTip("注册失败", throwable.getMessage() + "，请尝试重新注册。");
                            }
                        }
                    });
        }
    }

    /**
     * 快速注册用户
     */
    public void registerFast(int userType, int cityCode) {
        // Takes no credentials: userName, userPwd, mobile, checkCode and openId are sent empty
        // with regType 3 and v 1.0, and the returned FastUserInfo decides the outcome.
        if (api != null) {
            api.showWaiting();

            FormBuilder formBuilder = FormBuilder.create()
                    .add("userName", "")
                    .add("userPwd", "")
                    .add("cityCode", cityCode)
                    .add("userType", userType)
                    .add("regType", 3)
                    .add("mobile", "")
                    .add("checkCode", "")
                    .add("v", "1.0")
                    .add("openId", "");

            RetrofitManager
                    .createService(UserService.class)
                    .registerUser(formBuilder.build())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1() {
                        @Override
                        public void call(Object o) {
                            handleFastUserInfo((FastUserInfo) o);
                        }

                        public void handleFastUserInfo(FastUserInfo userInfo) {
                            if (api != null) {
                                api.hideWaiting();
                                // Only code 200 counts as success; any other code shows the
                                // server's message.
                                if (userInfo.code == 200) {
                                    api.onFastRegisterSuccess(userInfo);
                                } else {
                                    api.showTip("注册失败", userInfo.message);
                                }
                            }
                        }
                    }, new Action1() {
                        @Override
                        public void call(Object o) {
                            handleFastUserInfoError((Throwable) o);
                        }

                        // Network errors show the throwable's message followed by a retry hint.
                        public void handleFastUserInfoError(Throwable throwable) {
                            if (api != null) {
                                api.hideWaiting();
                                api.showTip("注册失败", throwable.getMessage() + "，请尝试重新注册。");
                            }
                        }
                    });
        }
    }
}
