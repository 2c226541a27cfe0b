/*
 * Shows the current user's vehicle details next to editable copies, lets the plate and vehicle
 * type be picked from dialogs, and sends the edited values to the presenter. onCreate reads the
 * user once into a field. initViews fills the views from that user and from the saved CarState.
 * submit reads the views back, validates them in order and passes the same user object to
 * modifyCarInfo. Without a current user the session is cleared and no views are bound.
 */
package com.cyderia.message.common;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyderia.common.account.CargoCatalog;
import com.cyderia.common.account.CurrentUser;
import com.cyderia.common.guard.SessionManager;
import com.cyderia.common.tinker.AppLike;
import com.cyderia.common.ui.dialog.OptionDialog;
import com.cyderia.common.ui.dialog.SelectCarNoDialog;
import com.cyderia.message.MessageResources.MessageLayoutIds;
import com.cyderia.message.MessageResources.MessageViewIds;
import com.cyderia.message.common.mvp.PublishEmptyView;
import com.cyderia.message.common.presenter.ModifyCarInfoPresenter;
import com.soltevio.common.util.PhoneValidator;
import com.soltevio.common.ui.mvp.UIActivity;
import com.soltevio.gxt.prefs.DataPrefs;
import com.soltevio.gxt.model.CarState;
import com.soltevio.gxt.model.User;

public class ModifyCarInfoActivity extends UIActivity<ModifyCarInfoPresenter> implements PublishEmptyView {

    /**
     * This field is read once in onCreate; initViews and submit both use it without a null check.
     */
    private User user;
    private TextView oldCarNoView;
    private TextView oldCarNameView;
    private TextView oldCarLenView;
    private TextView oldCarLoadView;

    private TextView carNoView;
    private TextView carNameView;
    private EditText carLenEdit;
    private EditText carLoadEdit;
    private EditText mobileEdit;
    private EditText nameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MessageLayoutIds.activity_modify_car_info);
        user = CurrentUser.get();
        // initViews reads fields of user, so it runs only when a user exists.
        if (user == null) {
            SessionManager.clearSession(this);
        } else {
            initViews();
        }
    }

    private void initViews() {
        oldCarNoView = (TextView) findViewById(MessageViewIds.modify_car_info_old_car_no);
        oldCarNameView = (TextView) findViewById(MessageViewIds.modify_car_info_old_car_name);
        oldCarLenView = (TextView) findViewById(MessageViewIds.modify_car_info_old_car_len);
        oldCarLoadView = (TextView) findViewById(MessageViewIds.modify_car_info_old_carload);

        carNoView = (TextView) findViewById(MessageViewIds.modify_car_info_car_no);
        carNameView = (TextView) findViewById(MessageViewIds.modify_car_info_car_name);
        carLenEdit = (EditText) findViewById(MessageViewIds.modify_car_info_car_len);
        carLoadEdit = (EditText) findViewById(MessageViewIds.modify_car_info_car_load);
        mobileEdit = (EditText) findViewById(MessageViewIds.modify_car_info_mobile);
        nameEdit = (EditText) findViewById(MessageViewIds.modify_car_info_name);

        oldCarNoView.setText(user.carno);
        oldCarNameView.setText(user.carname);
        // The read-only copies carry units while the edit fields get bare values: a length of 9.6
        // shows as 9.6米 above and as 9.6 below, so submit reads the number without a suffix.
        oldCarLenView.setText(String.valueOf(user.carlen) + "米");
        oldCarLoadView.setText(String.valueOf(user.carload) + "吨");
        carNoView.setText(user.carno);
        carNameView.setText(user.carname);
        carLenEdit.setText(String.valueOf(user.carlen));
        carLoadEdit.setText(String.valueOf(user.carload));
        CarState state = DataPrefs.getCarState();
        // The mobile field is prefilled only from the first saved number. It stays empty when
        // there is no CarState or no numbers.
        if (state != null && state.mobiles != null && state.mobiles.length > 0) {
            mobileEdit.setText(state.mobiles[0]);
        }
        nameEdit.setText(user.realname);
    }

    public void selectCarNo(View view) {
        SelectCarNoDialog dialog = new SelectCarNoDialog(this);
        dialog.setListener(new SelectCarNoDialog.OnCarNoSelectedListener() {
            @Override
            public void onCarNoSelected(String carNo) {
                // Only the displayed plate changes here; nothing is sent until submit reads
                // carNoView.
                carNoView.setText(carNo);
            }
        });
        dialog.show();
    }

    public void selectCarName(View view) {
        // The chosen truck type is written into carNameView, which submit reads later.
        OptionDialog.create(this, "选择车型", CargoCatalog.getTruckTypes(), 2).setListener(new OptionDialog.OnOptionSelectedListener() {
            @Override
            public void onSelected(String text, int position) {
                carNameView.setText(text);
            }
        }).show();
    }

    /**
     * Checks run in field order and stop at the first failure, so only one toast appears and focus
     * moves to that field. Length and load are only checked for being non-empty and are passed on
     * as strings; the real name has no check at all.
     */
    public void submit(View view) {
        String carno = carNoView.getText().toString();
        if (carno.length() == 0) {
            toast("请输入车牌号码");
            carNoView.requestFocus();
            return;
        }
        String carname = carNameView.getText().toString();
        if (carname.length() == 0) {
            toast("请输入车辆类型");
            carNameView.requestFocus();
            return;
        }
        String carlen = carLenEdit.getText().toString();
        if (carlen.length() == 0) {
            toast("请输入车长");
            carLenEdit.requestFocus();
            return;
        }
        String carload = carLoadEdit.getText().toString();
        if (carload.length() == 0) {
            toast("请输入载重");
            carLoadEdit.requestFocus();
            return;
        }
        String mobile = mobileEdit.getText().toString();
        if (!PhoneValidator.isMobile(mobile)) {
            toast("请输入正确的联系方式");
            mobileEdit.requestFocus();
            return;
        }
        String realname = nameEdit.getText().toString();
        // The last argument joins the app name from AppLike with a fixed suffix.
        present.modifyCarInfo(user, carno, carname, carlen, carload, realname, mobile, AppLike.getAppName() + "17.5.66");
    }
}
