/*
 * Shows nearby vehicles on a Baidu map around the device's last known location, and lets the user
 * pay to see a vehicle's driver details. onCreate reads the optional from/to city codes, centres
 * the map, loads earlier-bought vehicle details from DataPrefs into carInfos, and then runs
 * searchCars. Each filter change reruns searchCars, and its results redraw every marker. Tapping a
 * vehicle marker shows cached details or, after a fee prompt, goes through loginAndLoadCar to
 * loadCarDetail, which caches the detail and marks the vehicle. All three requests share one
 * subscription field, and onDestroy unsubscribes only the latest.
 */
package com.cyderia.service.common;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.cyderia.common.account.CurrentUser;
import com.cyderia.common.api.MoneyApi;
import com.cyderia.common.guard.Md5Utils;
import com.cyderia.common.guard.SessionManager;
import com.cyderia.common.net.api.MoneyService;
import com.cyderia.common.ui.dialog.OptionDialog;
import com.cyderia.common.ui.dialog.SelectLocationDialog;
import com.cyderia.common.ui.dialog.ShowImagePopup;
import com.cyderia.region.MpcApi;
import com.cyderia.service.ResourceIds;
import com.soltevio.common.model.GeoLocation;
import com.soltevio.common.ui.BaseActivity;
import com.soltevio.common.ui.dialog.TipDialog;
import com.soltevio.common.util.PhoneValidator;
import com.soltevio.common.util.StringCodec;
import com.soltevio.gxt.prefs.DataPrefs;
import com.soltevio.gxt.model.FindCar;
import com.soltevio.gxt.model.FindCarInfo;
import com.soltevio.gxt.model.MoneyBody;
import com.soltevio.gxt.model.MoneyResult;
import com.soltevio.gxt.model.User;
import com.soltevio.map.LocationService;
import com.soltevio.net.http.RetrofitManager;
import com.soltevio.net.http.request.RequestBuilder;
import com.soltevio.router.Router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.functions.Action1;

/**
 * Acts as click listener for the three filter text views and as marker-click listener for the map.
 */
public class FindCarActivity extends BaseActivity implements View.OnClickListener, BaiduMap.OnMarkerClickListener {

    private MapView mapView;
    private BaiduMap baiduMap;
    private TextView lengthText, typeText, toText;
    private ShowImagePopup carImageDialog;

    private User user;
    private GeoLocation location;
    /**
     * Set by the first search response, so the statement dialog appears at most once per activity
     * instance; it is not saved in onSaveInstanceState.
     */
    private boolean disclaimerShown;
    /**
     * Holds only the most recent request, because searchCars, loginAndLoadCar and loadCarDetail
     * each overwrite it.
     */
    private Subscription subscription;

    /**
     * The position of each option maps to a server code of position + 1; the last entry in both
     * arrays clears the filter and is sent as 0.
     */
    private final String[] lengthOptions = {"6米以下", "6-9米", "9-11米", "11-15米", "15-18米", "18-23米", "23米以上", "不限"};
    private final String[] typeOptions = {"栏板车", "高栏车", "厢式货车", "自卸车", "冷藏车", "混凝土车", "平板车", "其他", "集装箱车", "牵引车", "不限"};

    /**
     * 0 means no filter, so the parameter is left out of the query. For example, picking the
     * second length option (position 1) sets lengthIndex to 2.
     */
    private int lengthIndex = 0;
    private int typeIndex = 0;
    /**
     * City ids where 0 means unset; when both are non-zero the route is fixed and the destination
     * picker is hidden.
     */
    private int fromCode = 0;
    private int toCode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the intent, so a destination chosen through selectTo
        // survives recreation.
        if (savedInstanceState != null) {
            fromCode = savedInstanceState.getInt("from_field", 0);
            toCode = savedInstanceState.getInt("to_field", 0);
        } else {
            fromCode = getIntent().getIntExtra("from_field", 0);
            toCode = getIntent().getIntExtra("to_field", 0);
        }
        setContentView(ResourceIds.LayoutIds.activity_find_car);

        user = CurrentUser.get();
        if (user == null) {
            SessionManager.clearSession(this);
            finish();
        }
        location = LocationService.getLastLocation();
        // Without a location no views are bound and no search runs; mapView stays null, which is
        // why the lifecycle methods check it.
        if (location == null) toast("定位失败");
        else {
            mapView = (MapView) findViewById(ResourceIds.ViewIds.find_car_map_view);
            lengthText = (TextView) findViewById(ResourceIds.ViewIds.find_car_length);
            typeText = (TextView) findViewById(ResourceIds.ViewIds.find_car_type);
            toText = (TextView) findViewById(ResourceIds.ViewIds.find_car_to);
            // With both ends known, the route label goes into the title instead of the destination
            // picker.
            if (fromCode != 0 && toCode != 0) {
                toText.setVisibility(View.GONE);
                setActivityTitle(MpcApi.getSiteLabel(fromCode) + " → " + MpcApi.getSiteLabel(toCode));
            }

            baiduMap = mapView.getMap();
            baiduMap.setOnMarkerClickListener(this);
            showLocation();

            lengthText.setOnClickListener(this);
            typeText.setOnClickListener(this);
            toText.setOnClickListener(this);

            // Must run before searchCars so the first set of markers can already use the clicked
            // icon for vehicles bought earlier.
            cacheCarInfos();
            searchCars();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("from_field", fromCode);
        outState.putInt("to_field", toCode);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        if (subscription != null) subscription.unsubscribe();
        super.onDestroy();
        // the map view is only set up when a location was available
        if (mapView != null) mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) mapView.onPause();
    }

    /**
     * Centres the map on the device at zoom 12 and adds the own-position marker, whose null car
     * makes onMarkerClick ignore it.
     */
    private void showLocation() {
        LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
        MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(ll).zoom(12f).build());
        baiduMap.setMapStatus(msu);
        addMarker(location.getLatitude(), location.getLongitude(), ResourceIds.DrawableIds.icon_location_mark, null);
    }

    /**
     * Attaches the car to the overlay under the key "car" so onMarkerClick can read it back; each
     * call adds a new overlay and never replaces an existing one.
     */
    private void addMarker(double latitude, double longitude, int resId, FindCar car) {
        LatLng ll = new LatLng(latitude, longitude);
        BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(resId);
        MarkerOptions overlayOptions = new MarkerOptions().position(ll).icon(bd);
        Overlay overlay = baiduMap.addOverlay(overlayOptions);
        Bundle bundle = new Bundle();
        bundle.putSerializable("car", car);
        overlay.setExtraInfo(bundle);
    }

    /**
     * Replaced in full on each successful search.
     */
    private List<FindCar> cars = new ArrayList<>();
    /**
     * Vehicle details already paid for, keyed by vid; filled from DataPrefs at start and extended
     * by loadCarDetail. A key here decides both the marker icon and whether a tap skips the fee
     * prompt.
     */
    private Map<String, FindCarInfo> carInfos = new HashMap<>();

    private void cacheCarInfos() {
        List<FindCarInfo> infos = DataPrefs.getFindCarInfoList();
        // If two stored entries share a vid, the later one wins.
        for (FindCarInfo info : infos) {
            carInfos.put(info.vid, info);
        }
    }

    private void loginAndLoadCar(final FindCar car) {
        // The wallet login runs only when DataPrefs asks for it; otherwise loadCarDetail runs at
        // once with the session id already stored.
        if (DataPrefs.shouldLoginMoneyAgain()) {
            showWaitingDialog();
            MoneyBody body = new MoneyBody("login");
            body.UserName = user.username;
            // The password is sent as the MD5 hex of its bytes in the platform default charset.
            body.Pwd = Md5Utils.md5Hex(user.password.getBytes());
            body.UniKey = user.userident;
            body.App = "ydt";
            body.Version = "17.5.66";

            // The JSON body is encoded in gb2312 before wrapping, the same as in searchCars and
            // loadCarDetail.
            RequestBody rb = RequestBuilder.create().setBody(StringCodec.encode(JSON.toJSONString(body), "gb2312")).toRequestBody();
            subscription = RetrofitManager.createService(MoneyService.class).postUserRequest(rb)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<MoneyResult>() {
                        @Override
                        public void call(MoneyResult result) {
                            hideWaitingDialog();
                            if (result.isOk()) {
                                // Login data is stored before loadCarDetail, because that method
                                // reads its session id from DataPrefs.
                                DataPrefs.saveLoginMoney(result.info, result.isPayPwd, result.rate);
                                loadCarDetail(car);
                            } else {
                                // A rejected login closes the activity, while a network error only
                                // shows a toast and keeps the screen open.
                                finish();
                                toast("附近找车出错：登录钱包失败（" + result.result + "）");
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            hideWaitingDialog();
                            toast("附近找车出错：登录钱包失败");
                        }
                    });
        } else {
            loadCarDetail(car);
        }
    }

    private void showDisclaimer() {
        if (!disclaimerShown) {
            disclaimerShown = true;
            TipDialog.create(this).setTitle("郑重声明")
                    .setContent("此功能查询结果车辆数据，不属于本平台注册车辆。这些车辆数据源于国有数据库，未经车辆所有人允许，使用此功能查询及定位车辆信息发生的纠纷，本平台不承担任何相关及法律责任。")
                    .setContentGravity(Gravity.LEFT).setOkButton("我知道了").show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.ViewIds.find_car_length) showLengthDialog();
        else if (v.getId() == ResourceIds.ViewIds.find_car_type) showTypeDialog();
        else if (v.getId() == ResourceIds.ViewIds.find_car_to) selectTo();
    }

    private void showLengthDialog() {
        OptionDialog.create(this, "选择车长", lengthOptions, 1).setListener(new OptionDialog.OnOptionSelectedListener() {
            @Override
            public void onSelected(String text, int position) {
                // The last option clears the label and sends no length filter.
                if (position == lengthOptions.length - 1) {
                    lengthText.setText("");
                    lengthIndex = 0;
                } else {
                    lengthText.setText(text);
                    lengthIndex = position + 1;
                }
                searchCars();
            }
        }).show();
    }

    private void showTypeDialog() {
        OptionDialog.create(this, "选择车型", typeOptions, 1).setListener(new OptionDialog.OnOptionSelectedListener() {
            @Override
            public void onSelected(String text, int position) {
                // Same mapping as the length dialog: the last option clears, and any other
                // position is stored as position + 1.
                if (position == typeOptions.length - 1) {
                    typeText.setText("");
                    typeIndex = 0;
                } else {
                    typeText.setText(text);
                    typeIndex = position + 1;
                }
                searchCars();
            }
        }).show();
    }

    /**
     * Only the destination changes; fromCode keeps its value and the search reruns at once.
     */
    private void selectTo() {
        SelectLocationDialog.cityBuilder(this).setIncludeAll().setListener(new SelectLocationDialog.EmptyLocationSelectListener() {
            @Override
            public void onCitySelected(int cityId, String cityName) {
                toCode = cityId;
                toText.setText(MpcApi.getSiteLabel(cityId));
                searchCars();
            }
        }).build().show();
    }

    private void searchCars() {
        // "%26" is an encoded '&': the query travels inside the Remarks field
        StringBuilder remarks = new StringBuilder();
        // Parameters are joined with "%26". For example, a location of 116.4/39.9 with typeIndex 3
        // and no other filters gives "lon=116.4%26lat=39.9%26type=3".
        remarks.append("lon=").append(location.getLongitude()).append("%26");
        remarks.append("lat=").append(location.getLatitude());
        if (typeIndex != 0) remarks.append("%26type=").append(typeIndex);
        if (lengthIndex != 0) remarks.append("%26length=").append(lengthIndex);
        // City ids go through MpcApi.encodeLocation before being added to the query.
        if (fromCode != 0) remarks.append("%26start=").append(MpcApi.encodeLocation(fromCode));
        if (toCode != 0) remarks.append("%26end=").append(MpcApi.encodeLocation(toCode));

        showWaitingDialog();
        MoneyBody body = new MoneyBody("vechSearch");
        // Type 4 is used for this area search and Type 3 for the single-vehicle lookup in
        // loadCarDetail; both use the "vechSearch" action.
        body.Type = 4;
        body.Remarks = remarks.toString();
        body.App = "ydt";
        RequestBody rb = RequestBuilder.create().setBody(StringCodec.encode(JSON.toJSONString(body), "gb2312")).toRequestBody();
        subscription = RetrofitManager.createService(MoneyService.class).postBusinessRequest(rb)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MoneyResult>() {
                    @Override
                    public void call(MoneyResult result) {
                        hideWaitingDialog();
                        // The statement is shown after the first response whether the search
                        // succeeded or failed.
                        showDisclaimer();
                        if (result.isOk()) showSearchResults(result);
                        else tip("查找失败", result.info);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideWaitingDialog();
                        tip("查找失败", throwable.getMessage());
                    }
                });
    }

    /**
     * Clears every overlay, including the own-position marker, so that marker is added again
     * before the vehicle markers.
     */
    private void showSearchResults(MoneyResult result) {
        cars.clear();
        cars.addAll(result.data);
        baiduMap.clear();
        addMarker(location.getLatitude(), location.getLongitude(), ResourceIds.DrawableIds.icon_location_mark, null);
        for (FindCar car : cars) {
            int resId = ResourceIds.DrawableIds.icon_car_mark;
            // Vehicles already in carInfos get the clicked icon so the user can tell which details
            // were paid for.
            if (carInfos.containsKey(car.vid)) {
                resId = ResourceIds.DrawableIds.icon_clicked_car_mark;
            }
            addMarker(car.lat, car.lon, resId, car);
        }
    }

    /**
     * The own-position marker carries a null car, so taps on it do nothing; the method returns
     * false in every case.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        Bundle extra = marker.getExtraInfo();
        if (extra != null) {
            final FindCar car = (FindCar) extra.getSerializable("car");
            if (car != null) {
                // Cached details open without the fee prompt or any request.
                if (carInfos.containsKey(car.vid)) {
                    final FindCarInfo info = carInfos.get(car.vid);
                    showCarInfo(car, info);
                } else {
                    // Continuing goes on to loginAndLoadCar; the second button opens the wallet
                    // screen instead of loading.
                    TipDialog.create(this).setTitle("资费说明")
                            .setContent("点开查看车辆司机资料将扣除余额1元，是否继续查看？")
                            .setOkButton("继续查看", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loginAndLoadCar(car);
                                }
                            }).setCancelButton("查看余额", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Router.create(MoneyApi.class).money().start(FindCarActivity.this);
                        }
                    }).show();
                }
            }
        }
        return false;
    }

    /**
     * Requests one vehicle's driver details using the stored wallet session id and the vehicle's
     * vid as Remarks.
     */
    private void loadCarDetail(final FindCar car) {
        showWaitingDialog();
        MoneyBody body = new MoneyBody("vechSearch");
        body.Type = 3;
        body.Remarks = car.vid;
        body.App = "ydt";
        body.SId = DataPrefs.getMoneySid();
        RequestBody rb = RequestBuilder.create().setBody(StringCodec.encode(JSON.toJSONString(body), "gb2312")).toRequestBody();
        subscription = RetrofitManager.createService(MoneyService.class).postBusinessRequest(rb)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MoneyResult>() {
                    @Override
                    public void call(MoneyResult result) {
                        hideWaitingDialog();
                        if (result.isOk()) {
                            final FindCarInfo info = result.detail;
                            // The detail is tagged with the vid so it can be keyed in carInfos and
                            // in DataPrefs, from which cacheCarInfos reloads it next time.
                            info.vid = car.vid;
                            carInfos.put(car.vid, info);
                            DataPrefs.addFindCarInfo(info);
                            // Draws a new clicked-icon marker on top; the earlier marker for the
                            // same car stays underneath until the next search clears the map.
                            addMarker(car.lat, car.lon, ResourceIds.DrawableIds.icon_clicked_car_mark, car);
                            showCarInfo(car, info);
                        } else {
                            // Status 2017 adds a dialog that offers to open the recharge screen;
                            // the generic failure tip below is shown as well.
                            if (result.status == 2017) {
                                TipDialog.create(FindCarActivity.this).setTitle("获取失败")
                                        .setContent("您账户的余额不足1元，请充值后重试")
                                        .setOkButton("去充值", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Router.create(MoneyApi.class).recharge().start(FindCarActivity.this);
                                            }
                                        }).setCancelButton("取消").show();
                            }
                            tip("获取失败", result.info);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideWaitingDialog();
                        tip("获取失败", throwable.getMessage());
                    }
                });
    }

    private void showCarInfo(final FindCar car, final FindCarInfo info) {
        StringBuilder sb = new StringBuilder();
        sb.append("车牌 : ").append(info.vehicleno).append("\n");
        sb.append("车型 : ").append(car.vcltype).append("\n");
        // Length and load are divided by 1000 and shown with one decimal; for example,
        // vehicleLength 9600 gives "9.6 米" and ratifyLoad 18000 gives "18.0 吨".
        sb.append("车长 : ").append(String.format("%.1f 米", car.vehicleLength / 1000f)).append("\n");
        sb.append("载重 : ").append(String.format("%.1f 吨", car.ratifyLoad / 1000f)).append("\n");
        sb.append("司机 : ").append(info.vehicleOwnerName);
        TipDialog.create(this).setTitle("车辆资料").setContent(sb.toString())
                .setContentGravity(Gravity.LEFT).setOkButton("联系司机", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneValidator.callPhone(FindCarActivity.this, info.vehicleOwnerPhone);
            }
        }).setCancelButton("车辆图片", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image popup is created on the first tap and reused after that.
                if (carImageDialog == null) carImageDialog = new ShowImagePopup(FindCarActivity.this);
                carImageDialog.showImageRes(car.img, ResourceIds.DrawableIds.img_default_car, findViewById(android.R.id.content));
            }
        }).show();
    }
}
