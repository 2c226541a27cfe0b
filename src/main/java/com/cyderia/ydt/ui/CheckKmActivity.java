/*
 * Looks up road distances between two cities picked through SelectCityDialog. Each pick stores the
 * city id in fromId or toId and shows its text. showDistance then asks MpService.GetLocDist for
 * both figures once both ends are set. Only one dialog exists at a time.
 */
package com.cyderia.ydt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyderia.ydt.R;
import com.cyderia.ydt.data.MpService;
import com.cyderia.ydt.ui.dialog.SelectCityDialog;
import com.cyderia.ydt.util.Utils;

public class CheckKmActivity extends BasicActivity {
    private TextView distanceView;
    private TextView distanceMotorwayView;

    private TextView fromView;
    private TextView toView;
    /**
     * An id of 0 means that end is not yet chosen, and showDistance waits until both ids are
     * non-zero.
     */
    private int fromId;
    private int toId;

    private SelectCityDialog selectCityDialog;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_check_km;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitleContent("里程查询");
        fromView = findView(R.id.check_km_from);
        toView = findView(R.id.check_km_to);
        distanceView = findView(R.id.check_distance);
        distanceMotorwayView = findView(R.id.check_distance_motorway);
    }

    public void selectFrom(View view) {
        selectLocation(fromView);
    }

    public void selectTo(View view) {
        selectLocation(toView);
    }

    private void selectLocation(final TextView locationView) {
        // The earlier dialog is destroyed first. The mode is 1 for the origin view and 2 for the
        // destination.
        Utils.DestroyDialog(selectCityDialog);
        selectCityDialog = SelectCityDialog.createRouteSelectCity(this, false,
                locationView.getId() == R.id.check_km_from ? 1 : 2);
        selectCityDialog.setOnSelectedCityListener(new SelectCityDialog.OnSelectedCityListener() {
            @Override
            public void onSelectedCity(int id, String text) {
                if (locationView.getId() == R.id.check_km_from) {
                    fromView.setText(text);
                    fromId = id;
                } else {
                    toView.setText(text);
                    toId = id;
                }
                // This runs after every pick, so changing one end recomputes with the other end's
                // stored id.
                showDistance();
            }

            @Override
            public void onSelectedSite(int id, String text) {

            }
        });
        selectCityDialog.show();
    }

    private void showDistance() {
        if (fromId != 0 && toId != 0) {
            int[] distance = MpService.GetLocDist(fromId, toId);
            // Index 0 goes to the plain distance and index 1 to the motorway distance. A null
            // array, or one whose length is not 2, shows 0 for both.
            if (distance != null && distance.length == 2) {
                distanceView.setText(String.valueOf(distance[0]));
                distanceMotorwayView.setText(String.valueOf(distance[1]));
            } else {
                distanceView.setText("0");
                distanceMotorwayView.setText("0");
            }
        }
    }

    public void goCheckRoute(View view) {
        Intent intent = new Intent(this, CheckRouteActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        Utils.DestroyDialog(selectCityDialog);
        super.onDestroy();
    }
}
