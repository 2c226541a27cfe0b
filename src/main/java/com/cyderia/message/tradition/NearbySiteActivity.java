/*
 * Hosts three fragment pages, for recommendations, nearby sites and nearby cars, in a ViewPager
 * with a matching row of tab TextViews. It also shows a header with the current location and the
 * saved car state. Tab clicks and page swipes both keep the highlighted tab, the visible page and
 * currentTab in step. onResume rebuilds the car-state panel on every return, so a state saved
 * through goSettingCarState shows up without a restart.
 */
package com.cyderia.message.tradition;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderia.common.account.CurrentUser;
import com.cyderia.common.api.MessageApi;
import com.cyderia.common.guard.SessionManager;
import com.cyderia.message.res.MessageLayoutIds;
import com.cyderia.message.res.MessageViewIds;
import com.cyderia.message.tradition.pager.FragmentArrayPagerAdapter;
import com.cyderia.region.MpcApi;
import com.soltevio.common.ui.BaseActivity;
import com.soltevio.common.ui.BaseFragment;
import com.soltevio.gxt.model.CarState;
import com.soltevio.gxt.model.User;
import com.soltevio.gxt.prefs.DataPrefs;
import com.soltevio.gxt.prefs.LocationPrefs;
import com.soltevio.router.Router;

/**
 * 附近，货源货站推荐
 * 附近的车
 *
 */
public class NearbySiteActivity extends BaseActivity implements View.OnClickListener {

    private User user;
    /**
     * Read from DataPrefs on every onResume. Null means no state has been saved yet, and the tip
     * layout is shown instead.
     */
    private CarState carState;  //车辆状态

    private TextView[] tabViews;
    private TextView currentLocationView;   //地址
    private TextView expDirView;    //期望区域
    private TextView carStateView;  //车辆状态
    private TextView mobileView;    //手机号
    private RelativeLayout carStateLayout;  //设置车辆状态Layout
    private RelativeLayout tipLayout;   //提示设置车辆状态

    private ViewPager viewPager;

    /**
     * Indexes match tabViews: 0 is recommendations, 1 is sites and 2 is cars.
     */
    private BaseFragment[] fragments;
    /**
     * Index of the highlighted tab. Both onPageSelected and selectTab update it, so clicking the
     * tab that is already selected does nothing.
     */
    private int currentTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MessageLayoutIds.activity_nearby);

        user = CurrentUser.get();
        if (user == null) {
            SessionManager.clearSession(this);
        }else {
            initViews();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // User type 1 hides both the car-state panel and the tip. Any other type sees exactly one
        // of them, depending on whether a state is saved.
        if (user.getUserType() == 1) {
            carStateLayout.setVisibility(View.GONE);
            tipLayout.setVisibility(View.GONE);
        }else {
            carState = DataPrefs.getCarState();
            if (carState == null) {
                carStateLayout.setVisibility(View.GONE);
                tipLayout.setVisibility(View.VISIBLE);
            }else {
                carStateLayout.setVisibility(View.VISIBLE);
                tipLayout.setVisibility(View.GONE);
                // true shows "满载中" and false shows "空车中". Only the first mobile number is shown,
                // and "不明确" appears when the array is empty.
                carStateView.setText(carState.carState ? "满载中" : "空车中");

                if (carState.mobiles.length > 0) {
                    mobileView.setText(carState.mobiles[0]);
                }else {
                    mobileView.setText("不明确");
                }

                expDirView.setText(formatDirs(carState.expDir));
            }
        }
    }

    /**
     * Each label is followed by a space, and code 0 stands for the whole country. So {0} gives "全国
     * ", and a null array gives an empty string.
     */
    private String formatDirs(int[] codes) {
        StringBuilder label = new StringBuilder();
        if (codes != null) {
            for (int code : codes) {
                label.append(code == 0 ? "全国" : MpcApi.getSiteLabel(code)).append(" ");
            }
        }
        return label.toString();
    }

    private void initViews() {
        currentLocationView = (TextView) findViewById(MessageViewIds.nearby_current_location);

        tabViews = new TextView[3];
        tabViews[0] = (TextView) findViewById(MessageViewIds.nearby_tab_recommend);
        tabViews[1] = (TextView) findViewById(MessageViewIds.nearby_tab_site);
        tabViews[2] = (TextView) findViewById(MessageViewIds.nearby_tab_car);

        viewPager = (ViewPager) findViewById(MessageViewIds.nearby_pager);

        carStateView = (TextView) findViewById(MessageViewIds.nearby_car_state);
        mobileView = (TextView) findViewById(MessageViewIds.nearby_car_mobile);
        expDirView = (TextView) findViewById(MessageViewIds.nearby_car_exp_dir);

        carStateLayout = (RelativeLayout) findViewById(MessageViewIds.nearby_car_state_layout);
        tipLayout = (RelativeLayout) findViewById(MessageViewIds.nearby_car_tip_layout);

        // The location name is read from prefs once, when the views are created.
        currentLocationView.setText("当前位置：" + LocationPrefs.getLocationName());

        setupTabs();
        setupPager();
    }

    private void setupTabs() {
        // Tab 0 starts highlighted, to match the pager's first page.
        tabViews[0].setSelected(true);
        tabViews[0].setOnClickListener(this);
        tabViews[1].setOnClickListener(this);
        tabViews[2].setOnClickListener(this);
        currentTab = 0;
    }

    private void setupPager() {
        // A limit of 3 is more than the two pages that sit beside any page, so all three fragments
        // stay alive while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swipes update the tab highlight and currentTab here, and selectTab does the same
                // for clicks.
                for (int index = 0;index < tabViews.length;++ index) {
                    tabViews[index].setSelected(index == position);
                }
                currentTab = position;
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        fragments = new BaseFragment[3];
        fragments[0] = new RecommendFragment();
        fragments[1] = new NearbySiteFragment();
        fragments[2] = new NearbyCarFragment();
        FragmentArrayPagerAdapter adapter = new FragmentArrayPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Finds the clicked tab by comparing view identity.
        for (int index = 0;index < tabViews.length;++ index) {
            if (tabViews[index] == v) {
                selectTab(index);
            }
        }
    }

    private void selectTab(int index) {
        if (currentTab != index) {
            for (int i=0;i<tabViews.length;++i) {
                tabViews[i].setSelected(i == index);
            }
            // setCurrentItem also fires onPageSelected when the page changes, which repeats the
            // same highlight update.
            viewPager.setCurrentItem(index);
            currentTab = index;
        }
    }

    /**
     * Opens car-state settings. onResume picks up the new state when the user comes back.
     */
    public void goSettingCarState(View view) {
        Router.create(MessageApi.class)
                .settingCarState()
                .start(this);
    }
}
