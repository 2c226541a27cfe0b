/*
 * Lets the user pick a start and an end city and shows two distances between them. Each pick
 * stores its city code and recomputes, and nothing is shown until both codes are set.
 */
package com.cyderia.service.common;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyderia.common.api.ServiceApi;
import com.cyderia.common.ui.dialog.SelectLocationDialog;
import com.cyderia.region.MpcApi;
import com.cyderia.service.ResourceIds.LayoutIds;
import com.cyderia.service.ResourceIds.ViewIds;
import com.soltevio.common.ui.BaseActivity;
import com.soltevio.router.Router;

/**
 * 快速查询距离
 */
public class CheckKmActivity extends BaseActivity {

	private TextView distanceView;
	private TextView motorwayDistanceView;
	private TextView fromView;
	private TextView toView;
	/**
	 * Zero means not yet chosen.
	 */
	private int fromCode;
	private int toCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_check_km);
		bindViews();
	}

	private void bindViews() {
		distanceView = (TextView) findViewById(ViewIds.check_distance);
		motorwayDistanceView = (TextView) findViewById(ViewIds.check_distance_motorway);
		fromView = (TextView) findViewById(ViewIds.check_km_from);
		toView = (TextView) findViewById(ViewIds.check_km_to);
	}

	public void goCheckRoute(View view) {
		Router.create(ServiceApi.class).checkRoute().start(this);
	}

	public void selectFrom(View view) {
		pickCity(1);
	}

	public void selectTo(View view) {
		pickCity(2);
	}

	/**
	 * which is 1 for the start and 2 for the end, and is also passed to the dialog as its scope.
	 */
	private void pickCity(final int which) {
		SelectLocationDialog.cityBuilder(this).setRequireCity()
				.setScope(which)
				.setListener(new SelectLocationDialog.EmptyLocationSelectListener() {

					@Override
					public void onCitySelected(int code,
							String address) {
						if (which == 1) {
							fromView.setText(address);
							fromCode = code;
						} else {
							toView.setText(address);
							toCode = code;
						}

						updateDistance();
					}
				}).build().show();
	}

	private void updateDistance() {
		if (fromCode != 0 && toCode != 0) {
			int[] dis = MpcApi.getDistances(fromCode, toCode);
			// The first value goes to the plain distance view and the second to the motorway one;
			// any result other than a two-element array shows 0 in both.
			if (dis != null && dis.length == 2) {
				distanceView.setText(String.valueOf(dis[0]));
				motorwayDistanceView.setText(String.valueOf(dis[1]));
			} else {
				distanceView.setText("0");
				motorwayDistanceView.setText("0");
			}
		}
	}
}
