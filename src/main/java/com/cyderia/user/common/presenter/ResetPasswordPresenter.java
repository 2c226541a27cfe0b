/*
 * Drives a password-reset screen: it asks the server for a check code for a mobile, stores the
 * code the server returns, checks a typed code against it locally, looks up the mobiles bound to a
 * username, and submits the reset form. Each network call runs on an IO scheduler, and its result
 * is delivered on the Android main thread to callbacks that report to the view through api.
 * Nothing is started while api is null, and each callback checks api again before touching it.
 * checkCodeMap and lastGetCheckTime are shared by getCheckCode and checkCode, so checkCode can
 * only succeed after a successful getCheckCode for the same mobile on this presenter instance.
 */
package com.cyderia.user.common.presenter;

import com.cyderia.common.net.api.MainService;
import com.cyderia.common.net.api.UserService;
import com.cyderia.user.common.view.ResetPasswordView;
import com.soltevio.common.ui.mvp.UIPresenter;
import com.soltevio.net.http.RetrofitManager;
import com.soltevio.net.http.request.FormBuilder;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.functions.Action1;

public class ResetPasswordPresenter extends UIPresenter<ResetPasswordView> {
    /**
     * Maps each mobile to the code string the server returned for it; a later send for the same
     * mobile overwrites the entry, and entries are never removed.
     */
    private HashMap<String,String> checkCodeMap=new HashMap<>();
    /**
     * Time in milliseconds of the last successful send; it starts at zero, so the first request
     * always passes the 60-second throttle.
     */
    private long lastGetCheckTime;

    public void getCheckCode(final String mobile){
        long curTime=System.currentTimeMillis();
        // Throttle example: last send at 10,000 ms and now 25,500 ms gives a gap of 15,500, which
        // is under 60,000, so the toast shows 60 - 15 = 45 seconds because integer division drops
        // the fraction.
        if(curTime-lastGetCheckTime<1000*60){
            if(api!=null){
               api.showToast("请在"+(60-(curTime-lastGetCheckTime)/1000)+"秒后重新获取");
            }
        }else{
            if(api!=null){
                api.showWaiting();
                RetrofitManager.createService(MainService.class).getCheckCode(mobile)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<String>() {
                            @Override
                            public void call(String result) {
                                onCheckCodeSent(result);
                            }

                            public void onCheckCodeSent(String result) {
                                if(api!=null){
                                    api.hideWaiting();
                                    api.showToast("验证码已经发送到"+mobile+"\n请注意查收");
                                    // The server response itself becomes the expected code, and
                                    // the throttle clock starts only here, so a failed send does
                                    // not block an immediate retry.
                                    checkCodeMap.put(mobile,result);
                                    lastGetCheckTime=System.currentTimeMillis();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable t) {
                                onCheckCodeError(t);
                            }

                            public void onCheckCodeError(Throwable t) {
                                if(api!=null){
                                    api.hideWaiting();
                                    // The error path leaves lastGetCheckTime and checkCodeMap
                                    // untouched, so the user can request a new code at once.
                                    api.showTip("验证码发送失败","验证码发送失败\n请重新发送");
                                }
                            }
                        });
            }
        }
    }


    /**
     * Removes every space from both the typed and the stored code before an exact comparison, so
     * "12 34" matches "1234". It returns false when no code is stored for the mobile, and the
     * typed code must not be null.
     */
    public boolean checkCode(String mobile, String checkCode){
        boolean ok=false;
        checkCode=checkCode.replaceAll(" ","");
        if(checkCodeMap.get(mobile)!=null){
            String oldCode=checkCodeMap.get(mobile).replaceAll(" ","");
            if(checkCode.equals(oldCode)){
                ok=true;
            }
        }
        return ok;
    }

    public void getBindingMobiles(final String username) {
        if(api!=null){
            api.showWaiting();
            okhttp3.RequestBody body = FormBuilder.create()
                    .add("Use_UserName", username)
                    .add("submit", "submit")
                    .build();

            RetrofitManager.createService(UserService.class).resetPassword2(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String result) {
                            onBindingMobilesLoaded(result);
                        }
                        public void onBindingMobilesLoaded(String result) {
                            if(api!=null){
                                api.hideWaiting();
                                // An empty response is treated as an unknown user. Any other
                                // response is read as a comma-separated list of mobiles that goes
                                // to onMobilesFound.
                                if("".equals(result)){
                                    api.showTip("重置密码失败","获取用户数据失败，请检查用户名使用正确");
                                }else{
                                    String[]tels=result.split(",");
                                    // split drops trailing empty strings, so a response of ",,"
                                    // yields a zero-length array and leads to the parse-failure
                                    // tip instead of an empty list.
                                    if(tels==null||tels.length==0){
                                        api.showTip("重置密码失败","解析数据失败");
                                    }else{
                                        api.onMobilesFound(tels);
                                    }
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            onBindingMobilesError(throwable);
                        }
                        public void onBindingMobilesError(Throwable throwable) {
                            if(api!=null){
                                api.hideWaiting();
                                api.showTip("重置密码失败",throwable.getMessage()+"，请尝试重新重置。");
                            }
                        }
                    });
        }
    }

    /**
     * Posts the reset form with a fixed soft type of 7. The check code is sent in the
     * Use_ClientVer field.
     */
    public void resetPassword( String username,String idcardno,String password,String tel, String checkCode) {


        if(api!=null){
            api.showWaiting();
            okhttp3.RequestBody body = FormBuilder.create()
                    .add("Use_UserName", username)
                    .add("Use_IDCardNo",idcardno)
                    .add("Use_Password", password)
                    .add("Use_Tel", tel)
                    .add("Use_ClientVer", checkCode)
                    .add("Use_SoftType", 7)
                    .build();

            RetrofitManager.createService(UserService.class).resetPassword(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String result) {
                            onResetPasswordResult(result);
                        }
                        public void onResetPasswordResult(String result) {
                            if(api!=null){
                                api.hideWaiting();
                                if("".equals(result)){
                                    api.showTip("重置密码失败","可能是网络的原因");
                                }else{
                                    // Only a reply of "OK", in any letter case, counts as success.
                                    // An empty reply gets a generic network tip, and any other
                                    // text is shown to the user as the failure reason.
                                    if("OK".equalsIgnoreCase(result)){
                                        api.showResetSuccess();
                                    }else{
                                        api.showTip("重置密码失败",result);
                                    }
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            onResetPasswordError(throwable);
                        }
                        public void onResetPasswordError(Throwable throwable) {
                            if(api!=null){
                                api.hideWaiting();
                                api.showTip("重置密码失败",throwable.getMessage()+"，请尝试重新重置。");
                            }
                        }
                    });
        }
    }
}
