/*
 * Shows a grid of nine service tiles and sends each tap to a destination picked by the tile's
 * code. Most destinations open through Router screens, two are WebActivity pages, and one is a
 * notice dialog. initView builds the tiles once, and the click listener matches the tapped item's
 * code against codes 1 to 9 set in initServices. The notice tile first uses notices cached in
 * DataPrefs and, when none are cached, asks the presenter to load them for the current user.
 * showNotifications, the ServiceView method, displays a list it is given or toasts when that list
 * is empty.
 */
package com.cyderia.service.simple;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.cyderia.common.account.CurrentUser;
import com.cyderia.common.api.MessageApi;
import com.cyderia.common.api.MoneyApi;
import com.cyderia.common.api.ServiceApi;
import com.cyderia.common.ui.dialog.LocalNotificationDialog;
import com.cyderia.service.R;
import com.cyderia.service.simple.adapter.ServiceAdapter;
import com.cyderia.service.simple.presenter.ServicePresenter;
import com.cyderia.service.simple.view.ServiceView;
import com.soltevio.common.ui.WebActivity;
import com.soltevio.common.ui.mvp.UIFragment;
import com.soltevio.common.util.StringCodec;
import com.soltevio.gxt.prefs.DataPrefs;
import com.soltevio.gxt.model.LocalNotification;
import com.soltevio.gxt.model.User;
import com.soltevio.router.Router;

import java.util.ArrayList;
import java.util.List;

public class ServiceFragment extends UIFragment<ServicePresenter> implements ServiceView {

    private GridView serviceGrid;
    private ServiceAdapter serviceAdapter;
    /**
     * Tile list handed to the adapter; initServices fills it before the adapter is created.
     */
    private List<ServiceAdapter.ServiceItem> services = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_service;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        serviceGrid = (GridView) findViewById(R.id.service_grid);
        initServices();
        serviceAdapter = new ServiceAdapter(getActivity(), services);
        serviceGrid.setAdapter(serviceAdapter);
        serviceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ServiceAdapter.ServiceItem item = (ServiceAdapter.ServiceItem) serviceAdapter.getItem(position);
                // Codes match those assigned in initServices; a code with no case here does
                // nothing.
                switch (item.getCode()) {
                    case 1:
                        goDistance();
                        break;
                    case 2:
                        goCheckUser();
                        break;
                    case 3:
                        goSite();
                        break;
                    case 4:
                        goInsurance();
                        break;
                    case 5:
                        goCheckId();
                        break;
                    case 6:
                        showNotification();
                        break;
                    case 7:
                        goPark();
                        break;
                    case 8:
                        goForum();
                        break;
                    case 9:
                        goFindCar();
                        break;
                }
            }
        });
    }

    private void initServices() {
        // The first argument is the code the click switch dispatches on, so a change here needs
        // the matching change in that switch.
        services.add(new ServiceAdapter.ServiceItem(1, R.drawable.service_distance, "里程查询"));
        services.add(new ServiceAdapter.ServiceItem(2, R.drawable.service_check_user, "防骗技巧"));
        services.add(new ServiceAdapter.ServiceItem(3, R.drawable.service_site, "货      站"));
        services.add(new ServiceAdapter.ServiceItem(4, R.drawable.service_insurance, "保险服务"));
        services.add(new ServiceAdapter.ServiceItem(5, R.drawable.service_check_id, "身份证核查"));
        services.add(new ServiceAdapter.ServiceItem(6, R.drawable.service_notification, "公      告"));
        services.add(new ServiceAdapter.ServiceItem(7, R.drawable.service_park, "物流园区"));
        services.add(new ServiceAdapter.ServiceItem(8, R.drawable.service_forum, "卡  友  帮"));
        services.add(new ServiceAdapter.ServiceItem(9, R.drawable.service_find_car, "附近找车"));
    }

    private void goDistance() {
        Router.create(ServiceApi.class)
                .checkKm()
                .start(getActivity());
    }

    private void goCheckUser() {
        Router.create(ServiceApi.class)
                .checkUser()
                .start(getActivity());
    }

    private void goSite() {
        Router.create(MessageApi.class)
                .site()
                .start(getActivity());
    }

    private void goInsurance() {
        // Opens the insurance page in WebActivity with a fixed title and address.
        WebActivity.start(getActivity(), "保险服务", "https://www.zhongbaocloud.com/mobile/home");
    }

    private void goCheckId() {
        Router.create(MoneyApi.class)
                .checkIdentity()
                .start(getActivity());
    }

    public void showNotification() {
        List<LocalNotification> localNotifications = DataPrefs.getLocalNotifications();
        // Cached notices are shown at once; only a null or empty cache triggers a load, and with
        // no current user nothing happens.
        if (localNotifications == null || localNotifications.size() == 0) {
            User user = CurrentUser.get();
            if (user != null) {
                // Both the site and the user id are sent as strings.
                present.loadLocalNotification(String.valueOf(user.usersite), String.valueOf(user.userid));
            }
        } else {
            new LocalNotificationDialog(getActivity(), localNotifications).show();
        }
    }

    @Override
    public void showNotifications(List<LocalNotification> notifications) {
        // An empty list gives a toast instead of opening an empty dialog.
        if (notifications.size() == 0) {
            toast("暂时没有公告");
        } else if (notifications != null && notifications.size() != 0) {
            new LocalNotificationDialog(getActivity(), notifications).show();
        }
    }

    private void goPark() {
        Router.create(ServiceApi.class)
                .park()
                .start(getActivity());
    }

    private void goForum() {
        User user = CurrentUser.get();
        // Without a current user a toast is shown and no page is opened.
        if (user == null) {
            showToast("用户为空");
        } else {
            // The address carries the user's userident and the username encoded with the GB2312
            // charset through StringCodec.
            String url = "https://pay.example/bx/clientLogin.aspx?target=forum&unikey=" + user.userident + "&userName=" + StringCodec.encode(user.username, "gb2312");
            WebActivity.start(getActivity(), "卡友帮", url);
        }
    }

    private void goFindCar() {
        Router.create(ServiceApi.class)
                .findCar(0, 0)
                .start(getActivity());
    }
}
