/*
 * Handles two server requests for ToolsActivity: loading notifications from the user's extended
 * configuration, and checking for a newer app version. Each request is subscribed on the io
 * scheduler and observed on the Android main thread. Every callback checks api for null before
 * touching the view, so a detached view simply receives nothing. The notification path works the
 * same way as in ServicePresenter, and the version path shows a waiting state that both its
 * success and error callbacks hide again.
 */
package com.cyderia.service.tradition.presenter;

import com.cyderia.common.net.api.MainService;
import com.cyderia.common.net.api.VersionService;
import com.cyderia.common.guard.NotificationXmlHandler;
import com.cyderia.common.tinker.AppLike;
import com.cyderia.service.tradition.view.ToolsView;
import com.soltevio.common.ui.mvp.UIPresenter;
import com.soltevio.gxt.model.LocalNotification;
import com.soltevio.gxt.model.VersionInfo;
import com.soltevio.net.http.RetrofitManager;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ToolsPresenter extends UIPresenter<ToolsView> {
    /**
     * ToolsActivity calls this only when DataPrefs holds no cached notifications.
     */
    public void loadLocalNotification(String usersite, String userid) {
        RetrofitManager.createService(MainService.class)
            .getUserExtConfig(usersite, userid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1() {
                @Override
                public void call(Object o) {
                    parseNotifications((String) o);
                }

                public void parseNotifications(String result) {
                    if (api != null && result != null) {
                        // Replacing every & with # stops the parser from reading it as the start
                        // of an entity reference, which would make the parse fail on any unescaped
                        // &.
                        result = result.trim().replaceAll("&", "#");
                        try {
                            List<LocalNotification> notifications = new ArrayList<>();
                            // NotificationXmlHandler matches localName, which is only filled in with namespaces on
                            SAXParserFactory factory = SAXParserFactory.newInstance();
                            factory.setNamespaceAware(true);
                            XMLReader xr = factory.newSAXParser().getXMLReader();
                            // server-supplied XML must not pull in external entities
                            xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                            xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                            NotificationXmlHandler dh = new NotificationXmlHandler(notifications);
                            xr.setContentHandler(dh);
                            ByteArrayInputStream bai = new ByteArrayInputStream(result.getBytes());
                            xr.parse(new InputSource(bai));
                            // A successful parse that yields nothing gives the toast, while a
                            // failed parse below gives no message at all.
                            if (notifications.size() == 0) {
                                api.showToast("暂时没有公告");
                            } else {
                                api.showNotifications(notifications);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new Action1() {
                @Override
                public void call(Object o) {
                    onNotificationError((Throwable) o);
                }

                public void onNotificationError(Throwable throwable) {
                    // load errors are ignored
                }
            });
    }

    /**
     * Without an attached view nothing is requested at all, so no waiting indicator is left
     * showing.
     */
    public void loadVersionInfo() {
        if (api != null) {
            api.showWaiting();
            final VersionService service = RetrofitManager.createService(VersionService.class);
            // the default request is always built; the app kind may replace it
            Observable<VersionInfo> call = service.getYdtVersion();
            // Kinds 11, 10, 9 and 8 each switch to their own endpoint. For example, kind 9
            // requests getMttVersion, while kind 7 keeps getYdtVersion.
            if (AppLike.getKind() == 11) {
                call = service.getDjbVersion();
            } else {
                if (AppLike.getKind() == 10) {
                    call = service.getGctVersion();
                } else {
                    if (AppLike.getKind() == 9) {
                        call = service.getMttVersion();
                    } else {
                        if (AppLike.getKind() == 8) {
                            call = service.getLlbVersion();
                        }
                    }
                }
            }
            call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onVersionInfo((VersionInfo) o);
                    }

                    // This hideWaiting pairs with the showWaiting above. If the view detached in
                    // the meantime, the waiting state is not hidden here.
                    public void onVersionInfo(VersionInfo versionInfo) {
                        if (api != null) {
                            api.hideWaiting();
                            // Only a strictly greater code counts as new: 170567 opens the upgrade
                            // screen, while 170566 or lower gives the already-latest toast.
                            if (versionInfo.getVersionCode() > 170566) {
                                api.showUpgrade(versionInfo);
                            } else {
                                api.showToast("已经最新版本，无需升级");
                            }
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        onVersionError((Throwable) o);
                    }

                    // The tip appends the throwable's message to a retry hint, so a null message
                    // appears as the text null.
                    public void onVersionError(Throwable throwable) {
                        if (api != null) {
                            api.hideWaiting();
                            api.showTip("检测更新失败", throwable.getMessage() + "，请重新检测更新");
                        }

                    }
                });
        }
    }
}
