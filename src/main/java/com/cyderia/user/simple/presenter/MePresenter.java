/*
 * Backs a personal-settings screen with three independent actions: uploading an avatar image,
 * sending an account-upgrade request, and checking for a newer app version. The avatar upload goes
 * through HeadUploader and its listener callbacks. The other two actions call Retrofit services
 * with RxJava: the request runs on an IO scheduler and the result is observed on the main thread,
 * where it is turned into a toast or tip on the view. No state is kept between calls.
 */
package com.cyderia.user.simple.presenter;

import com.cyderia.common.net.api.UserService;
import com.cyderia.common.net.api.VersionService;
import com.cyderia.common.tinker.AppLike;
import com.cyderia.user.common.network.HeadUploader;
import com.cyderia.user.simple.view.MeView;
import com.soltevio.common.ui.mvp.UIPresenter;
import com.soltevio.gxt.model.VersionInfo;
import com.soltevio.net.http.RetrofitManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.schedulers.Schedulers;
import rx.functions.Action1;

public class MePresenter extends UIPresenter<MeView> {

    /**
     * Unlike the other actions, this one starts the upload even when api is null and shows no
     * waiting indicator. Only the result callbacks check api.
     */
    public void uploadHead(String userName,String masterName, String headFile){
        // The host comes from the "cyderia.server" system property, with a fixed default. userName
        // and masterName are appended as the fuserid and fos query parameters.
        String uploadUrl = "http://" + System.getProperty("cyderia.server", "image.freight-portal.example:9527") + "/pp/set.php?fuserid=" + userName + "&fos=" + masterName;
        System.err.println(uploadUrl);
        HeadUploader uploader = new HeadUploader(uploadUrl, headFile);
        uploader.upload(new HeadUploader.UploadListener() {
            @Override
            public void onSuccess() {
                if(api != null){
                    api.showToast("头像上传成功");
                    api.onHeadUploaded();
                }
            }

            @Override
            public void onFailure(Exception e) {
                if(api != null) {
                    System.err.println("头像上传错误：" + e.getMessage());
                    api.showTip("头像上传失败",e.getMessage());
                }
            }
        });
    }


    public void upgradeUser(String username) {
        if(api!=null){
            api.showWaiting();
            RetrofitManager.createService(UserService.class).applyCet(username)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String result) {
                            onUpgradeResult(result);
                        }
                        public void onUpgradeResult(String result) {
                            if(api!=null){
                                api.hideWaiting();
                                // The server answers with a status string: "1" means the request
                                // was sent, and "-1" and "-2" map to the empty-username and
                                // record-not-found tips. Any other reply is shown unchanged.
                                if("1".equals(result)){
                                    api.showTip("升级成功","已经成功发送升级请求，请耐心等待，或主动联系客服。");
                                }else if("-1".equals(result)){
                                    api.showTip("升级失败","用户名为空");
                                }else if("-2".equals(result)){
                                    api.showTip("升级失败","没找到记录");
                                }else{
                                    api.showTip("升级失败",result);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            onUpgradeError(throwable);
                        }
                        public void onUpgradeError(Throwable throwable) {
                            if(api!=null){
                                api.hideWaiting();
                                api.showTip("升级失败",throwable.getMessage());
                            }
                        }
                    });
        }
    }


    public void loadVersionInfo(){
        if(api!=null){
            api.showWaiting();
            VersionService service= RetrofitManager.createService(VersionService.class);
            // The ydt endpoint is the default. Kinds 11, 10, 9 and 8 each replace it with their
            // own endpoint, and every other kind keeps the default.
            Observable<VersionInfo> call=service.getYdtVersion();
            // each app kind has its own version info source
            if(AppLike.getKind()==11){
                call=service.getDjbVersion();
            }else if(AppLike.getKind()==10){
                call=service.getGctVersion();
            }else if(AppLike.getKind()==9){
                call=service.getMttVersion();
            }else if(AppLike.getKind()==8){
                call=service.getLlbVersion();
            }
            call.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<VersionInfo>() {
                        @Override
                        public void call(VersionInfo versionInfo) {
                            onVersionLoaded(versionInfo);
                        }
                        public void onVersionLoaded(VersionInfo versionInfo) {
                            if(api!=null){
                                api.hideWaiting();
                                // Only a server versionCode strictly greater than 170566 offers an
                                // upgrade. A value of exactly 170566 gets the already-up-to-date
                                // toast.
                                if(versionInfo.getVersionCode()>170566){
                                    api.showNewVersion(versionInfo);
                                }else{
                                    api.showToast("已经最新版本，无需升级");
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            onVersionCheckError(throwable);
                        }

                        public void onVersionCheckError(Throwable throwable) {
                            if(api!=null){
                                api.hideWaiting();
                                api.showTip("检测更新失败", throwable.getMessage()+"，请重新检测更新");
                            }
                        }
                    });
        }
    }
}
