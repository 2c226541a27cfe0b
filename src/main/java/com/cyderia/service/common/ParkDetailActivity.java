/*
 * Shows the details of one park whose ID comes from saved state or from the intent extra
 * "park_id_field". The text views are bound before the request so the success callback can fill
 * them. A missing ID shows a toast and finishes without loading. Only the first element of the
 * response is shown, and an empty list or a request error brings up a failure dialog.
 */
package com.cyderia.service.common;

import android.os.Bundle;
import android.widget.TextView;

import com.cyderia.common.net.api.ParkService;
import com.cyderia.service.ResourceIds;
import com.soltevio.common.ui.BaseActivity;
import com.soltevio.common.ui.dialog.TipDialog;
import com.soltevio.gxt.model.ParkDetail;
import com.soltevio.net.http.RetrofitManager;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.functions.Action1;

public class ParkDetailActivity extends BaseActivity {
    private String parkId;

    private TextView companyNameText, parkNameText, addressText, telText, routerText, contentText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutIds.activity_park_detail);
        initViews();
        // Saved state takes priority over the intent; both use the same key, which
        // onSaveInstanceState writes back.
        if (savedInstanceState != null) {
            parkId = savedInstanceState.getString("park_id_field", null);
        } else {
            parkId = getIntent().getStringExtra("park_id_field");
        }
        if (parkId == null) {
            toast("数据出错");
            finish();
        } else {
            loadDetail(parkId);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("park_id_field", parkId);
        super.onSaveInstanceState(outState);
    }

    private void initViews() {
        companyNameText = (TextView) findViewById(ResourceIds.ViewIds.park_detail_company_name);
        parkNameText = (TextView) findViewById(ResourceIds.ViewIds.park_detail_park_name);
        addressText = (TextView) findViewById(ResourceIds.ViewIds.park_detail_address);
        telText = (TextView) findViewById(ResourceIds.ViewIds.park_detail_tel);
        routerText = (TextView) findViewById(ResourceIds.ViewIds.park_detail_router);
        contentText = (TextView) findViewById(ResourceIds.ViewIds.park_detail_company_content);
    }

    private void loadDetail(String parkId) {
        showWaitingDialog();
        RetrofitManager.createService(ParkService.class).getParkDetails(parkId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ParkDetail>>() {
                    @Override
                    public void call(List<ParkDetail> list) {
                        hideWaitingDialog();
                        // An empty list is treated as a failed load, and the fields stay blank.
                        if (list.size() == 0)
                            TipDialog.create(ParkDetailActivity.this).setTitle("加载失败")
                                    .setContent("获取的数据为空").setOkButton("我知道了").show();
                        else {
                            ParkDetail detail = list.get(0);
                            companyNameText.setText(detail.CompanyName);
                            parkNameText.setText(detail.ParkName);
                            addressText.setText(detail.Address);
                            // Numbers separated by "/" are shown comma-separated, and one trailing
                            // separator is dropped; for example, "123/456/" becomes "123,456".
                            String tel = detail.Telephone.replaceAll("/", ",");
                            if (tel.endsWith(",")) tel = tel.substring(0, tel.length() - 1);
                            telText.setText(tel);
                            routerText.setText(detail.RoadLine);
                            contentText.setText(detail.CompanyContent);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideWaitingDialog();
                        TipDialog.create(ParkDetailActivity.this).setTitle("加载失败")
                                .setContent("请重新加载").setOkButton("我知道了").show();
                    }
                });
    }
}
