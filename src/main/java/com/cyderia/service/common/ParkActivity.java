/*
 * Lists parks for a city, with an optional keyword filter. onCreate starts with the user's msgsite
 * as the city, binds ParkAdapter to the parks list, and runs a search with an empty keyword.
 * selectCity only changes cityId and its label; a new query runs only through search(View), which
 * reads the keyword field. Each response clears and refills the same parks list and then notifies
 * the adapter. Tapping a row routes to the detail screen with that park's ID.
 */
package com.cyderia.service.common;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyderia.common.account.CurrentUser;
import com.cyderia.common.api.ServiceApi;
import com.cyderia.common.guard.SessionManager;
import com.cyderia.common.net.api.ParkService;
import com.cyderia.common.ui.dialog.SelectLocationDialog;
import com.cyderia.region.MpcApi;
import com.cyderia.service.ResourceIds;
import com.cyderia.service.common.park.ParkAdapter;
import com.soltevio.common.ui.BaseActivity;
import com.soltevio.common.ui.dialog.TipDialog;
import com.soltevio.gxt.model.ParkResult;
import com.soltevio.gxt.model.User;
import com.soltevio.net.http.RetrofitManager;
import com.soltevio.net.http.request.FormBuilder;
import com.soltevio.router.Router;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.functions.Action1;

public class ParkActivity extends BaseActivity {

    private User user;
    private int cityId;

    private TextView cityText;
    private EditText keyText;
    private ListView listView;
    private ParkAdapter adapter;

    /**
     * Given to the adapter in initViews; updates clear and refill this same list instead of
     * assigning a new one.
     */
    private List<ParkResult.Park> parks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutIds.activity_park);

        user = CurrentUser.get();
        // With no user only the session is cleared; views are not bound and no search runs.
        if (user == null) SessionManager.clearSession(this);
        else {
            cityId = user.msgsite;
            initViews();
            search("");
        }
    }

    private void initViews() {
        cityText = (TextView) findViewById(ResourceIds.ViewIds.park_city);
        cityText.setText(MpcApi.getSiteIdName(cityId));
        keyText = (EditText) findViewById(ResourceIds.ViewIds.park_key);
        listView = (ListView) findViewById(ResourceIds.ViewIds.park_list_view);
        adapter = new ParkAdapter(this, parks);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes parks directly, since the adapter was built on this
                // list.
                Router.create(ServiceApi.class).parkDetail(parks.get(position).ID).start(ParkActivity.this);
            }
        });
    }

    public void selectCity(View view) {
        // Picking a station updates only cityId and the label; the list keeps its old results
        // until search(View) runs.
        SelectLocationDialog.stationBuilder(this).setRequireCity().setListener(new SelectLocationDialog.EmptyLocationSelectListener() {
            @Override
            public void onStationSelected(int id, String name) {
                cityId = id;
                cityText.setText(name);
            }
        }).build().show();
    }

    public void search(View view) {
        search(keyText.getText().toString());
    }

    private void search(String key) {
        showWaitingDialog();
        // Asks for page 1 with up to 500 entries in a single request; there is no paging beyond
        // that.
        RequestBody body = FormBuilder.create().add("cid", cityId).add("search", key)
                .add("p", 1).add("num", 500).add("key", "YOUR_PARK_API_KEY").toRequestBody();
        RetrofitManager.createService(ParkService.class).getParkList(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ParkResult>>() {
                    @Override
                    public void call(List<ParkResult> results) {
                        hideWaitingDialog();
                        parks.clear();
                        // Only the List of the first ParkResult is used; an empty response leaves
                        // the list empty.
                        if (results.size() != 0) {
                            parks.addAll(results.get(0).List);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideWaitingDialog();
                        throwable.printStackTrace();
                        TipDialog.create(ParkActivity.this).setTitle("加载失败")
                                .setContent("请重新加载").setOkButton("我知道了").show();
                    }
                });
    }
}
