/*
 * Lists nearby cars that match filters the user picks, fetched through a NearbyServer with the
 * position held by a bound AppService. init binds the service through loadData. Once the binder
 * connects, reloadData builds a NearbyCondition from the position and from the text shown in the
 * radius, length, load and destination views, then calls nearbyServer.load. Results come back
 * through callback, which replaces or extends the adapter's list according to
 * nearbyServer.getLastLoad(). The filter views' text is shared state: the selection dialogs write
 * it, and reloadData parses it back into numbers.
 */
package com.cyderia.ydt.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyderia.ydt.R;
import com.cyderia.ydt.data.LocationData;
import com.cyderia.ydt.data.MpService;
import com.cyderia.ydt.data.NearbyCallback;
import com.cyderia.ydt.data.NearbyServer;
import com.cyderia.ydt.job.Job;
import com.cyderia.ydt.job.JobCallback;
import com.cyderia.ydt.job.MpJob;
import com.cyderia.ydt.model.ExNearbyInfo;
import com.cyderia.ydt.model.NearbyCondition;
import com.cyderia.ydt.model.NearbyItem;
import com.cyderia.ydt.service.AppService;
import com.cyderia.ydt.ui.adapter.NearbyAdapter;
import com.cyderia.ydt.ui.dialog.ExNearbyInfoDialog;
import com.cyderia.ydt.ui.dialog.OptionDialog;
import com.cyderia.ydt.ui.dialog.SelectCityDialog;
import com.cyderia.ydt.ui.dialog.SelectRadiuDialog;
import com.cyderia.ydt.util.OptionData;
import com.cyderia.ydt.util.Utils;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class NearbyCarActivity extends BasicActivity {
    private AppService.AppBinder appBinder;
    private NearbyServer nearbyServer;

    private TextView currentLocationView;
    private TextView radiusView;
    private TextView lenView;
    private TextView loadView;
    private TextView destView;

    /**
     * Set once by initCat and sent as the category in every condition; it is also copied into each
     * detail dialog's data.
     */
    private int cat;
    /**
     * Destination location id picked in selectDest; it stays 0 until a city is chosen, and 0 is
     * still sent to setDest.
     */
    private int destId;

    private PullToRefreshListView listView;
    private NearbyAdapter adapter;

    private SelectRadiuDialog selectRadiuDialog;
    private OptionDialog selectLenDialog;
    private OptionDialog selectLoadDialog;

    private SelectCityDialog selectCityDialog;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_nearby_car;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitleContent("找车");
        initUser();
        initCat();

        currentLocationView = (TextView) findView(R.id.nearby_car_current_location);
        currentLocationView.setText("当前位置：" + LocationData.getLastLocationName());

        radiusView = (TextView) findView(R.id.nearby_car_radius);
        lenView = (TextView) findView(R.id.nearby_car_len);
        loadView = (TextView) findView(R.id.nearby_car_load);
        destView = (TextView) findView(R.id.nearby_car_dest);

        listView = (PullToRefreshListView) findView(R.id.nearby_car_list_view);
        // BOTH enables pulling from either end; onRefresh tells the two apart by getCurrentMode,
        // so a pull from the top reloads and a pull from the bottom pages.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = listView
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");
        startLabels.setRefreshingLabel("正在刷新...");
        startLabels.setReleaseLabel("放开刷新");

        ILoadingLayout endLabels = listView
                .getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("放开加载");

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    //下拉刷新
                    loadData();
                } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    //上拉加载更多
                    loadMore();
                }

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showWaitingDialog();
                // Converts the list position to an adapter index by subtracting one, so list
                // position 1 reads adapter item 0.
                final int realPosition = position - 1;
                // The callback hides the waiting dialog before it checks the result, so the dialog
                // closes on success and on both failure paths.
                MpService.IdStGet(adapter.getItem(realPosition).ident, new JobCallback() {
                    @Override
                    public void jobDone(Job job) {
                        hideWaitingDialog();
                        if (job instanceof MpJob) {
                            MpJob mpJob = (MpJob) job;
                            if (mpJob.isOk()) {
                                ExNearbyInfo exNearbyInfo = (ExNearbyInfo) mpJob.asResult(ExNearbyInfo.class);
                                // The title and category come from the tapped row and the
                                // activity, not from the response, so they are filled in before
                                // the dialog is built.
                                exNearbyInfo.title = adapter.getItem(realPosition).name;
                                exNearbyInfo.cat = cat;
                                ExNearbyInfoDialog dialog = new ExNearbyInfoDialog(NearbyCarActivity.this, exNearbyInfo);
                                dialog.show();
                            } else
                                toast("(" + mpJob.getErrCode() + ")加载失败，" + mpJob.getErrMsg());
                        } else
                            toast("加载失败，请点击重新加载");
                    }
                });
            }
        });

        adapter = new NearbyAdapter(this);
        listView.setAdapter(adapter);

        // The callback is registered before loadData, because a connected binder leads straight to
        // reloadData and nearbyServer.load.
        nearbyServer = new NearbyServer();
        nearbyServer.setCallback(callback);
        loadData();
    }

    public void selectRadius(View view) {
        if (selectRadiuDialog == null) {
            selectRadiuDialog = new SelectRadiuDialog(this);
            selectRadiuDialog.setListener(new SelectRadiuDialog.OnRadiuSelectedListener() {
                @Override
                public void onRadiuSelected(int radiu) {
                    // A radius of 0 clears the view, so reloadData leaves the radius unset; for
                    // example, 10 shows "10km", which reloadData parses back to 10.
                    radiusView.setText(radiu == 0 ? "" : radiu + "km");
                    reloadData();
                }
            });
        }

        // Defaults to the user's stored location id and switches to the id converted from the
        // service's current position when one is available.
        int id = user.loc_id;
        if (appBinder != null) {
            AppService.LocationMessage message = appBinder.getLocation();
            if (message != null)
                id = MpService.PosToLoc(message.getLongitude(), message.getLatitude(), message.getType().getType());
        }

        selectRadiuDialog.show(id);
    }

    public void selectLen(View view) {
        if (selectLenDialog == null) {
            selectLenDialog = new OptionDialog(this, "选择最小车长", OptionData.LEN, 1);
            selectLenDialog.setListener(new OptionDialog.OptionItemSelectedListener() {
                @Override
                public void onItemSelected(String item, int position) {
                    // The last option clears the text, so no length filter is sent; any other
                    // entry keeps its text, which reloadData parses after removing "米".
                    if (position == OptionData.LEN.length - 1)
                        lenView.setText("");
                    else lenView.setText(item);
                    reloadData();
                }
            });
        }
        selectLenDialog.show();
    }

    public void selectLoad(View view) {
        if (selectLoadDialog == null) {
            selectLoadDialog = new OptionDialog(this, "选择最小载重", OptionData.LOAD, 1);
            selectLoadDialog.setListener(new OptionDialog.OptionItemSelectedListener() {
                @Override
                public void onItemSelected(String item, int position) {
                    if (position == OptionData.LOAD.length - 1)
                        loadView.setText("");
                    else loadView.setText(item);
                    reloadData();
                }

            });
        }
        selectLoadDialog.show();
    }

    public void selectDest(View view) {
        if (selectCityDialog == null) {
            selectCityDialog = SelectCityDialog.createAccurateSelectCityDialog(this, true,
                    0);
            selectCityDialog.setOnSelectedCityListener(new SelectCityDialog.OnSelectedCityListener() {
                @Override
                public void onSelectedCity(int id, String name) {
                    // The view shows the name looked up from the id by MpService.LocIdToName, not
                    // the name the dialog passes in.
                    destId = id;
                    destView.setText(MpService.LocIdToName(id));
                    reloadData();
                }

                @Override
                public void onSelectedSite(int id, String name) {
                }
            });
        }
        selectCityDialog.show();
    }

    private void initCat() {
        // A user type of 1 gives category 1; any other type gives 2.
        cat = (user.getUserType() == 1) ? 1 : 2;
    }

    /**
     * The first call binds the service, and onServiceConnected then runs reloadData; once a binder
     * is held, calls go straight to reloadData.
     */
    private void loadData() {
        if (appBinder == null) {
            Intent intent = new Intent(this, AppService.class);
            bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } else reloadData();
    }

    /**
     * Does nothing without a binder and only toasts and ends the pull while no location is known,
     * so no request is sent in either case.
     */
    private void reloadData() {
        if (appBinder != null) {
            AppService.LocationMessage locationMessage = appBinder.getLocation();
            if (locationMessage == null) {
                toast("正在获取位置...");
                listView.onRefreshComplete();
            } else {
                NearbyCondition condition = new NearbyCondition();
                condition.setCat(cat);
                // The location id is the user's stored loc_id, while the live position travels
                // separately in the message.
                condition.setLoc(user.loc_id);
                condition.setMessage(locationMessage);

                // Each filter is read from its view: empty text leaves that condition field unset;
                // otherwise the unit is stripped and the rest must be numeric, e.g. "5km" becomes
                // 5.
                String radius = radiusView.getText().toString();
                if (radius.length() != 0)
                    condition.setRadius(Integer.parseInt(radius.replace("km", "")));

                String len = lenView.getText().toString();
                if (len.length() != 0)
                    condition.setLen(Float.parseFloat(len.replace("米", "")));

                String load = loadView.getText().toString();
                if (load.length() != 0)
                    condition.setLoad(Float.parseFloat(load.replace("吨", "")));

                condition.setDest(destId);

                nearbyServer.load(condition);
            }
        }
    }

    private void loadMore() {
        // Unlike reloadData, this checks neither the binder nor the position before asking the
        // server for the next page.
        nearbyServer.loadMore();
    }

    /**
     * onServiceConnected keeps the binder only when it is an AppService.AppBinder and reloads at
     * once; onServiceDisconnected clears it, so the next loadData binds again.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            appBinder = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service instanceof AppService.AppBinder) {
                appBinder = (AppService.AppBinder) service;
                reloadData();
            }
        }
    };

    private NearbyCallback callback = new NearbyCallback() {

        @Override
        public void onSuccess(List<NearbyItem> dataList) {
            // A last load of 1 replaces the list, and 2 appends to it and warns when the page is
            // empty; any other value leaves the list unchanged.
            if (nearbyServer.getLastLoad() == 1) {
                adapter.resetList(dataList);
            } else if (nearbyServer.getLastLoad() == 2) {
                if (dataList.size() == 0)
                    toast("没有更多信息了");
                adapter.addList(dataList);
            }
            // Runs after every branch so the pull indicator always stops, even when nothing is
            // added.
            listView.onRefreshComplete();
        }

        @Override
        public void onFail(int errCode, String errMsg) {
            toast("加载失败，" + errMsg + "(" + errCode + ")");
            listView.onRefreshComplete();
        }

    };

    @Override
    protected void onDestroy() {
        Utils.DestroyDialog(selectRadiuDialog);
        Utils.DestroyDialog(selectLenDialog);
        Utils.DestroyDialog(selectLoadDialog);
        Utils.DestroyDialog(selectCityDialog);
        // Unbinds only after a binder has been received through onServiceConnected.
        if (appBinder != null) unbindService(connection);
        super.onDestroy();
    }
}
