/*
 * Lets the user set their vehicle's current state, the cities it expects to pass through and the
 * mobile number that travels with it, then hands the result to the presenter. initViews shows the
 * vehicle details only for an authenticated user, wires the city grid and the reminder checkbox,
 * and then loads the stored CarState from DataPrefs, falling back to the profile's numbers when no
 * state is stored. The mobile list ends with an add-new entry that opens a verification dialog,
 * and a verified number is written to DataPrefs at once. update() turns the selections into a
 * CarState, and the presenter's onCarStateUpdated callback closes the screen.
 */
package com.cyderia.message.common;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderia.common.account.CurrentUser;
import com.cyderia.common.api.MessageApi;
import com.cyderia.common.api.UserApi;
import com.cyderia.common.guard.LocationCodes;
import com.cyderia.common.guard.SessionManager;
import com.cyderia.common.ui.dialog.OptionDialog;
import com.cyderia.common.ui.dialog.SelectLocationDialog;
import com.cyderia.message.res.MessageLayoutIds;
import com.cyderia.message.res.MessageViewIds;
import com.cyderia.message.common.adapter.SelectedItemAdapter;
import com.cyderia.message.common.mvp.RefreshView;
import com.cyderia.message.common.popup.AddMobileDialog;
import com.cyderia.message.common.presenter.SettingCarStatePresenter;
import com.cyderia.region.MpcApi;
import com.soltevio.common.ui.mvp.UIActivity;
import com.soltevio.gxt.model.CarState;
import com.soltevio.gxt.model.User;
import com.soltevio.gxt.prefs.DataPrefs;
import com.soltevio.router.Router;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SettingCarStateActivity extends UIActivity<SettingCarStatePresenter> implements RefreshView {

    private TextView authView, carNoView, carNameView, carLenView, carLoadView, userNameView, modifyView;
    private LinearLayout falseLayout, trueLayout;
    private GridView expDirGrid;
    private TextView mobileView;
    private CheckBox remindBox;
    private User user;
    private SelectedItemAdapter expDirAdapter;
    /**
     * City codes as decimal strings, backing expDirAdapter and changed only in place.
     */
    private List<String> expDirList = new ArrayList<>();
    /**
     * Phone numbers followed by one add-new entry; that entry is appended last on load and later
     * inserts go to index 0, so it stays last and is left out whenever numbers are copied into
     * CarState.
     */
    private List<String> mobileList = new ArrayList<>();
    /**
     * Created on first use and reused afterwards.
     */
    private AddMobileDialog mobileDialog;

    /**
     * State loaded from DataPrefs; it stays null until a verified number or update() creates one.
     */
    private CarState carState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MessageLayoutIds.activity_setting_car_state);
        user = CurrentUser.get();
        if (user == null) {
            SessionManager.clearSession(this);
        } else {
            initViews();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        authView = (TextView) findViewById(MessageViewIds.setting_car_state_info_car_auth);
        carNoView = (TextView) findViewById(MessageViewIds.setting_car_state_info_car_no);
        carNameView = (TextView) findViewById(MessageViewIds.setting_car_state_info_car_name);
        carLenView = (TextView) findViewById(MessageViewIds.setting_car_state_info_carlen);
        carLoadView = (TextView) findViewById(MessageViewIds.setting_car_state_info_carload);
        userNameView = (TextView) findViewById(MessageViewIds.setting_car_state_info_user_name);
        modifyView = (TextView) findViewById(MessageViewIds.setting_car_state_info_modify);
        falseLayout = (LinearLayout) findViewById(MessageViewIds.setting_car_state_state_false);
        trueLayout = (LinearLayout) findViewById(MessageViewIds.setting_car_state_state_true);
        expDirGrid = (GridView) findViewById(MessageViewIds.setting_car_state_exp_dir);
        mobileView = (TextView) findViewById(MessageViewIds.setting_car_state_mobile);
        remindBox = (CheckBox) findViewById(MessageViewIds.setting_car_state_is_remind);

        // Vehicle number, name, length in meters and load in tons are shown only for an
        // authenticated user; otherwise those views and the modify link are hidden and tapping
        // authView opens authentication.
        if (user.isAuth()) {
            authView.setVisibility(View.GONE);
            authView.setOnClickListener(null);
            carNoView.setText(user.carno);
            carNameView.setText(user.carname);
            carLenView.setText(String.valueOf(user.carlen) + "米");
            carLoadView.setText(String.valueOf(user.carload) + "吨");
        } else {
            authView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Router.create(UserApi.class).authenticate().start(SettingCarStateActivity.this);
                }
            });

            carNoView.setVisibility(View.GONE);
            carNameView.setVisibility(View.GONE);
            carLenView.setVisibility(View.GONE);
            carLoadView.setVisibility(View.GONE);
            modifyView.setEnabled(false);
            modifyView.setVisibility(View.GONE);
        }
        userNameView.setText("姓名：" + user.realname);

        // falseLayout starts selected; loadCarState switches to trueLayout when the stored state
        // is true.
        falseLayout.setSelected(true);
        trueLayout.setSelected(false);


        expDirAdapter = new SelectedItemAdapter(this, expDirList);
        expDirGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                expDirList.remove(position);
                expDirAdapter.notifyDataSetChanged();
            }
        });
        expDirGrid.setAdapter(expDirAdapter);

        // The checkbox is restored before its listener is attached, so the restore does not write
        // the value back to DataPrefs.
        remindBox.setChecked(DataPrefs.isRemindSetCarState());
        remindBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                DataPrefs.setRemindSetCarState(checked);
            }
        });

        // Runs last because it fills expDirList and notifies expDirAdapter, which must exist by
        // then.
        loadCarState();
    }

    private void loadCarState() {
        // carState is assigned before loadMobiles, which reads it to choose between stored numbers
        // and profile numbers.
        carState = DataPrefs.getCarState();
        loadMobiles();
        if (carState != null) {
            if (carState.carState) {
                falseLayout.setSelected(false);
                trueLayout.setSelected(true);
            } else {
                falseLayout.setSelected(true);
                trueLayout.setSelected(false);
            }
            // Stored int codes become strings for the grid; update() parses them back.
            if (carState.expDir != null) {
                for (int r : carState.expDir) {
                    expDirList.add(String.valueOf(r));
                }
                expDirAdapter.notifyDataSetChanged();
            }
        }
    }

    private void loadMobiles() {
        if (carState != null) {
            for (String s : carState.mobiles) {
                mobileList.add(s);
            }
            mobileList.add("添加新的号码");

            // With only the add-new entry in the list the number view is not filled, and update()
            // refuses to save while it has no text.
            if (mobileList.size() != 1) {
                mobileView.setText(mobileList.get(0));
            }
        } else {
            // Without stored state the list is built from the profile: the mobile first, then each
            // tel part that is non-empty and differs from the mobile. Example: mobile A and tel
            // ";A;B" split into "", A and B, so only B is added, giving [A, B, add-new].
            if (!"".equals(user.mobile)) {
                mobileList.add(user.mobile);
            }
            if (!"".equals(user.tel)) {
                if (user.tel.indexOf(";") != -1) {
                    for (String s : user.tel.split(";")) {
                        if (!"".equals(s) && ("".equals(user.mobile) || !user.mobile.equals(s))) {
                            mobileList.add(s);
                        }
                    }
                } else if (!user.tel.equals(user.mobile)) {
                    // A tel without separators is added only when it differs from the mobile.
                    mobileList.add(user.tel);
                }
            }
            mobileList.add("添加新的号码");

            if (mobileList.size() != 1) {
                mobileView.setText(mobileList.get(0));
            }
        }
    }


    public void modifyCarInfo(View v) {
        Router.create(MessageApi.class).modifyCarInfo().start(this);
    }

    /**
     * The two layouts act as a pair of exclusive choices; update() reads only trueLayout.
     */
    public void changeCarStateFalse(View v) {
        falseLayout.setSelected(true);
        trueLayout.setSelected(false);
    }

    public void changeCarStateTrue(View v) {
        falseLayout.setSelected(false);
        trueLayout.setSelected(true);
    }

    /**
     * An equal code or one covered by a stored city is refused with a toast, and stored cities the
     * pick covers are removed before it is added; no count limit applies here.
     */
    public void selectExpDirCity(View v) {
        SelectLocationDialog.cityBuilder(this).setListener(new SelectLocationDialog.EmptyLocationSelectListener() {
            @Override
            public void onCitySelected(final int code, String text) {
                for (Iterator<String> iter = expDirList.iterator(); iter.hasNext(); ) {
                    int b = Integer.parseInt(iter.next());
                    if (b == code) {
                        toast(MpcApi.getProvinceName(code) + "已经存在");
                        return;
                    } else if (isInRegion(b, code)) {
                        toast("【" + MpcApi.getProvinceName(b) + "】已经包括【" + MpcApi.getProvinceName(code) + "】");
                        return;
                    } else if (isInRegion(code, b)) {
                        iter.remove();
                    }
                }
                expDirList.add(String.valueOf(code));
                expDirAdapter.notifyDataSetChanged();
            }
        }).build().show();
    }

    /**
     * True when leftCode equals rightCode after one or two passes of LocationCodes.normalizeCode;
     * selectExpDirCity reads this as leftCode covering rightCode.
     */
    private boolean isInRegion(int leftCode, int rightCode) {
        rightCode = LocationCodes.normalizeCode(rightCode);
        return rightCode == leftCode || LocationCodes.normalizeCode(rightCode) == leftCode;
    }

    public void selectMobile(View v) {
        // The last option is the add-new entry and opens the dialog; choosing a number shows it
        // and moves it to index 0, so update() stores it first.
        OptionDialog.create(this, "选择随车号码", mobileList.toArray(new String[mobileList.size()]), 1).setListener(new OptionDialog.OnOptionSelectedListener() {
            @Override
            public void onSelected(String item, int pos) {
                if (pos == mobileList.size() - 1) {
                    //添加新的联系人
                    showMobileDialog();
                } else {
                    mobileView.setText(item);
                    if (pos != 0) {
                        mobileList.remove(pos);
                        mobileList.add(0, item);
                    }
                }
            }
        }).show();
    }

    /**
     * A verified number is placed first and shown, and the numbers are saved to DataPrefs right
     * away, creating a CarState if none was loaded, without waiting for update().
     */
    private void showMobileDialog() {
        if (mobileDialog == null) {
            mobileDialog = new AddMobileDialog(this);
            mobileDialog.setOnOkListener(new AddMobileDialog.OnVerifiedListener() {
                @Override
                public void onVerified(String mobile) {
                    mobileList.add(0, mobile);
                    mobileView.setText(mobile);
                    // Length one less than the list leaves out the trailing add-new entry.
                    String[] mobiles = new String[mobileList.size() - 1];
                    for (int i = 0; i < mobiles.length; i++) {
                        mobiles[i] = mobileList.get(i);
                    }
                    if (carState == null) {
                        carState = new CarState();
                    }

                    carState.mobiles = mobiles;
                    DataPrefs.setCarState(carState);
                }
            });
        }
        mobileDialog.show();
    }

    public void update(View v) {
        // A shown number and at least one city are required before saving.
        if (mobileView.getText().toString().length() == 0) {
            toast("请选择随身手机");
        } else if (expDirList.size() == 0) {
            toast("请至少选择一个途经城市");
        } else {
            if (carState == null) {
                carState = new CarState();
            }
            // The state is true exactly when trueLayout is selected.
            carState.carState = trueLayout.isSelected();
            int[] expDirs = new int[expDirList.size()];
            for (int i = 0; i < expDirs.length; i++) {
                expDirs[i] = Integer.parseInt(expDirList.get(i));
            }
            carState.expDir = expDirs;
            // As in onVerified, copying all but the last entry leaves out the add-new entry.
            String[] mobiles = new String[mobileList.size() - 1];
            for (int i = 0; i < mobiles.length; i++) {
                mobiles[i] = mobileList.get(i);
            }
            carState.mobiles = mobiles;
            // The presenter reports back through onCarStateUpdated, which closes the screen.
            present.updateCarState(carState);
        }
    }

    @Override
    public void onCarStateUpdated() {
        finish();
    }
}
