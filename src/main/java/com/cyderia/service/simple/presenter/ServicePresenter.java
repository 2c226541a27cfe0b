/*
 * Fetches the user's extended configuration from the server, parses it as notification XML and
 * passes the result to the attached ServiceView. The request runs on the io scheduler and both
 * callbacks run on the Android main thread, so the view is only touched there. An empty parse
 * result becomes a toast and a non-empty one goes to showNotifications. Parse failures are only
 * printed and load errors are dropped, so in those cases the view receives nothing.
 */
package com.cyderia.service.simple.presenter;

import com.cyderia.common.guard.NotificationXmlHandler;
import com.cyderia.common.net.api.MainService;
import com.cyderia.service.simple.view.ServiceView;
import com.soltevio.common.ui.mvp.UIPresenter;
import com.soltevio.gxt.model.LocalNotification;
import com.soltevio.net.http.RetrofitManager;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ServicePresenter extends UIPresenter<ServiceView> {
    /**
     * usersite and userid are passed unchanged to getUserExtConfig as strings.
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
                    // Nothing happens if the view has gone (api is null) or if the response body
                    // is null.
                    if (api != null && result != null) {
                        // In XML a bare & starts an entity reference, so an unescaped one would
                        // make the parse fail. Every & therefore reaches the notification text as
                        // #.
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
                            // The handler adds each notification it recognises to the list passed
                            // in, and that list is read once parse returns.
                            NotificationXmlHandler dh = new NotificationXmlHandler(notifications);
                            xr.setContentHandler(dh);
                            ByteArrayInputStream bai = new ByteArrayInputStream(result.getBytes());
                            xr.parse(new InputSource(bai));
                            // Well-formed XML with no notification elements ends up here. For
                            // example, an empty root element gives size 0 and therefore the toast.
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
                    onLoadError((Throwable) o);
                }

                public void onLoadError(Throwable throwable) {
                    // load errors are ignored
                }
            });
    }
}
