/*
 * Shows nearby sites in a single-page ViewPager, above a summary of the user's last saved car
 * state. init looks up the views, marks the only tab selected and attaches one NearbySiteFragment.
 * onResume reads UserData.getLastCarState() again each time the activity returns to the front, so
 * the summary follows the latest saved state. When no state exists, the tip layout is shown in
 * place of the state layout. goSettingCarState opens SettingCarStateActivity.
 */
package com.cyderia.ydt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderia.ydt.R;
import com.cyderia.ydt.data.LocationData;
import com.cyderia.ydt.data.MpService;
import com.cyderia.ydt.data.UserData;
import com.cyderia.ydt.model.CarState;
import com.cyderia.message.tradition.pager.FragmentArrayPagerAdapter;
import com.cyderia.ydt.ui.fragment.NearbySiteFragment;

public class NearbySiteActivity extends BasicFragmentActivity{
    private TextView currentLocationView;
    private RelativeLayout carStateLayout;
    private RelativeLayout tipLayout;
    private TextView carMobileView;
    private TextView carStateView;
    private TextView carExpdirView;

    private ViewPager viewPager;
    private TextView[] tabViews;
    private Fragment[] fragments;

    /**
     * Refreshed in every onResume and null when no car state has been saved.
     */
    private CarState lastCarState;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_nearby_site;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitleContent("附近");
        initUser();
        currentLocationView = (TextView) findView(R.id.nearby_site_current_location);
        currentLocationView.setText("当前位置：" + LocationData.getLastLocationName());

        carStateLayout = (RelativeLayout) findView(R.id.nearby_site_car_state_layout);
        tipLayout = (RelativeLayout) findView(R.id.nearby_site_tip_layout);
        carStateView = (TextView) findView(R.id.nearby_site_state);
        carMobileView = (TextView) findView(R.id.nearby_site_mobile);
        carExpdirView = (TextView) findView(R.id.nearby_site_expdir);

        initTab();
        initViewPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        lastCarState = UserData.getLastCarState();
        if (lastCarState == null) {
            carStateLayout.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
        } else {
            carStateLayout.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.GONE);

            // true shows the loaded text, false the empty text; only the first mobile number is
            // shown, with a fallback when the array is empty.
            carStateView.setText(lastCarState.carState ? "满载中" : "空车中");
            if (lastCarState.mobiles.length > 0)
                carMobileView.setText(lastCarState.mobiles[0]);
            else carMobileView.setText("不明确");

            carExpdirView.setText(getExpdir(lastCarState.expdir));
        }
    }

    private void initTab() {
        // One tab and one fragment, matching the single page given to the pager adapter.
        tabViews = new TextView[1];
        tabViews[0] = (TextView) findView(R.id.nearby_site_tab_site);
        tabViews[0].setSelected(true);
    }

    private void initViewPager() {
        viewPager = (ViewPager) findView(R.id.nearby_site_pager);
        fragments = new Fragment[1];
        fragments[0] = new NearbySiteFragment();
        FragmentArrayPagerAdapter adapter = new FragmentArrayPagerAdapter(this.getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
    }

    public void goSettingCarState(View view) {
        Intent intent = new Intent(this, SettingCarStateActivity.class);
        startActivity(intent);
    }

    /**
     * Joins the location names for each id and adds a space after each one; id 0 maps to "全国", so
     * [0, x] gives "全国 " followed by the name of x and a space. A null array gives an empty
     * string.
     */
    private String getExpdir(int[] expdir) {
        StringBuilder expdirBuilder = new StringBuilder();
        if (expdir != null) {
            for (int expdirId : expdir)
                expdirBuilder.append(expdirId == 0 ? "全国" : MpService.LocIdToName(expdirId)).append(" ");
        }
        return expdirBuilder.toString();
    }
}
