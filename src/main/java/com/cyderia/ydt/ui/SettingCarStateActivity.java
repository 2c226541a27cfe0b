/*
 * Lets a user set a true/false car state chosen by two selectable layouts, the cities the car
 * passes through, and the phone number carried with the car, then submits them as a CarState
 * through MpService. init fills the car details from user and builds the city grid. It then
 * restores the last saved CarState through initLastNearbySiteState, which calls initMobile to fill
 * mobileList. Dialog callbacks change expdirCityList and mobileList, and ExpdirAdapter reads
 * expdirCityList directly. update copies the lists and the selected layout into lastCarState,
 * which is saved locally only after the server reports success; addNewMobile saves it at once.
 */
package com.cyderia.ydt.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderia.ydt.R;
import com.cyderia.ydt.data.MpService;
import com.cyderia.ydt.data.UserData;
import com.cyderia.ydt.job.Job;
import com.cyderia.ydt.job.JobCallback;
import com.cyderia.ydt.job.MpJob;
import com.cyderia.ydt.model.CarState;
import com.cyderia.ydt.ui.dialog.AddMobileDialog;
import com.cyderia.ydt.ui.dialog.OptionDialog;
import com.cyderia.ydt.ui.dialog.SelectCityDialog;
import com.cyderia.ydt.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class SettingCarStateActivity extends BasicActivity {
	private TextView carAuthView, carnoView, carnameView, carlenView, carloadView, usernameView, modifyButton;
	private LinearLayout stateFalseLayout, stateTrueLayout;
	private GridView expdirGridView;
	private TextView mobileView;
	private CheckBox isRemind;
	private ExpdirAdapter adapter;
	private SelectCityDialog selectCityDialog;
	private OptionDialog selectMobileDialog;
	private AddMobileDialog addMobileDialog;

	/**
	 * Last CarState read from UserData; update and addNewMobile fill and reuse it, creating one
	 * when none was saved.
	 */
	private CarState lastCarState;
	/**
	 * Location ids shown by ExpdirAdapter in insertion order; id 0 displays as 全国.
	 */
	private List<Integer> expdirCityList = new ArrayList<Integer>();
	/**
	 * Numbers offered in the phone picker. After initMobile the last entry is the add-new label,
	 * and every later insertion goes to index 0, so that label stays last. Copies into CarState
	 * drop it by taking size - 1 entries.
	 */
	private List<String> mobileList = new ArrayList<String>();

	@Override
	protected int getContentLayout() {
		return R.layout.activity_setting_car_state;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setTitleContent("设置车辆状态");

		initUser();

		carAuthView = (TextView) findView(R.id.setting_car_state_info_carauth);
		carnoView = (TextView) findView(R.id.setting_car_state_info_carno);
		carnameView = (TextView) findView(R.id.setting_car_state_info_carname);
		carlenView = (TextView) findView(R.id.setting_car_state_info_carlen);
		carloadView = (TextView) findView(R.id.setting_car_state_info_carload);
		usernameView = (TextView) findView(R.id.setting_car_state_info_user_name);
		modifyButton = (TextView) findView(R.id.setting_car_state_info_modify);

		// Authenticated users see their car details; others get a tap target leading to
		// AuthenticateActivity, with the car fields and the modify button hidden.
		if (user.isAuth()) {
			carAuthView.setVisibility(View.GONE);
			carAuthView.setOnClickListener(null);
			carnoView.setText(user.carno);
			carnameView.setText(user.carname);
			carlenView.setText(user.carlen + "米");
			carloadView.setText(user.carload + "吨");
		} else {
			carAuthView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(SettingCarStateActivity.this, AuthenticateActivity.class);
					startActivity(intent);
				}
			});
			carnoView.setVisibility(View.GONE);
			carnameView.setVisibility(View.GONE);
			carlenView.setVisibility(View.GONE);
			carloadView.setVisibility(View.GONE);
			modifyButton.setEnabled(false);
			modifyButton.setVisibility(View.GONE);
		}

		usernameView.setText("姓名：" + user.realname);

		stateFalseLayout = (LinearLayout) findView(R.id.setting_car_state_layout_false);
		stateTrueLayout = (LinearLayout) findView(R.id.setting_car_state_layout_true);
		// The false layout is the default selection; initLastNearbySiteState may flip it from the
		// saved state.
		stateFalseLayout.setSelected(true);
		stateTrueLayout.setSelected(false);

		expdirGridView = (GridView) findView(R.id.setting_car_state_expdir);
		adapter = new ExpdirAdapter(this);
		// Tapping a city removes it, since the grid position indexes expdirCityList directly.
		expdirGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				expdirCityList.remove(position);
				adapter.notifyDataSetChanged();
			}
		});
		expdirGridView.setAdapter(adapter);
		mobileView = (TextView) findView(R.id.setting_car_state_mobile);
		isRemind = (CheckBox) findView(R.id.setting_car_state_is_remind);
		isRemind.setChecked(UserData.isRemindSetCarState());
		// The remind preference is written to UserData on every toggle, not on submit.
		isRemind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				UserData.saveIsRemindSetCarState(isChecked);
			}
		});

		// Runs after the adapter and mobileView exist, because restoring the saved state refreshes
		// the adapter and sets the shown number.
		initLastNearbySiteState();
	}

	public void modifyCarInfo(View view) {
		Intent intent = new Intent(this, ModifyCarInfoActivity.class);
		startActivity(intent);
	}

	/**
	 * The two layouts act as a radio pair; update reads only stateTrueLayout.isSelected().
	 */
	public void changeCarStateFalse(View view) {
		stateFalseLayout.setSelected(true);
		stateTrueLayout.setSelected(false);
	}

	public void changeCarStateTrue(View view) {
		stateFalseLayout.setSelected(false);
		stateTrueLayout.setSelected(true);
	}

	public void selectExpdirCity(View view) {
		// The dialog and its listener are built once and reused on later taps.
		if (selectCityDialog == null) {
			selectCityDialog = SelectCityDialog.createAccurateSelectCityDialog(this, false, 0);
			selectCityDialog.setOnSelectedCityListener(new SelectCityDialog.OnSelectedCityListener() {

				// Only city picks matter here; site picks are ignored.
				@Override
				public void onSelectedSite(int id, String name) {
				}

				@Override
				public void onSelectedCity(int id, String name) {
					// A linear scan rejects a city already listed: picking id 5 when the list is
					// [0, 5] only shows a toast.
					boolean isExist = false;
					for (int expdir : expdirCityList) {
						if (id == expdir) {
							isExist = true;
							break;
						}
					}
					if (isExist) {
						toast(name + "已经存在");
					} else {
						expdirCityList.add(id);
						adapter.notifyDataSetChanged();
					}
				}
			});
		}
		selectCityDialog.show();
	}

	public void selectMobile(View view) {
		// Rebuilt on every call because mobileList may have changed since the last open.
		Utils.DestroyDialog(selectMobileDialog);
		String[] mobileArray = mobileList.toArray(new String[mobileList.size()]);
		selectMobileDialog = new OptionDialog(this, "选择随车号码", mobileArray, 1);
		selectMobileDialog.setListener(new OptionDialog.OptionItemSelectedListener() {

			@Override
			public void onItemSelected(String item, int position) {
				// The last position is the add-new label: with [A, B, C, label], position 3 opens
				// addNewMobile.
				if (position == mobileList.size() - 1) {
					addNewMobile();
				} else {
					mobileView.setText(item);
					// Picking C at position 2 of [A, B, C, label] yields [C, A, B, label];
					// position 0 is already first and needs no move.
					if (position != 0) {
						// 选择号码后直接置为首选号码
						mobileList.remove(position);
						mobileList.add(0, item);
					}
				}
			}
		});
		selectMobileDialog.show();
	}

	private void addNewMobile() {
		// Created once; its listener puts the new number first, shows it and saves the list at
		// once.
		if (addMobileDialog == null) {
			addMobileDialog = new AddMobileDialog(this);
			addMobileDialog.setListener(new AddMobileDialog.OnAddMobileListener() {

				@Override
				public void onAddMobile(String mobile) {
					mobileList.add(0, mobile);
					mobileView.setText(mobile);
					// size - 1 excludes the trailing add-new label, so [N, A, label] gives [N, A].
					String[] mobiles = new String[mobileList.size() - 1];
					for (int i = 0; i < mobiles.length; i++) {
						mobiles[i] = mobileList.get(i);
					}

					// A CarState is created when none was saved, so the new number persists even
					// before any submit.
					if (lastCarState == null) {
						lastCarState = new CarState();
					}
					lastCarState.mobiles = mobiles;
					UserData.saveLastCarState(lastCarState);
				}
			});
		}
		addMobileDialog.show();
	}

	public void update(View view) {
		String carMobile = mobileView.getText().toString();
		// Checks run in order, and each failure toasts and stops. An empty mobileView means no
		// number was ever chosen or restored.
		if (carMobile.length() == 0) {
			toast("请选择随身手机");
			return;
		}

		if (expdirCityList.size() == 0) {
			toast("请至少选择一个途经城市");
			return;
		}

		if (lastCarState == null) {
			lastCarState = new CarState();
		}

		// The state comes from which layout is selected; expdir and mobiles are copied out as
		// plain arrays.
		lastCarState.carState = stateTrueLayout.isSelected();
		int[] expdirArray = new int[expdirCityList.size()];
		for (int i = 0; i < expdirArray.length; i++) {
			expdirArray[i] = expdirCityList.get(i);
		}
		lastCarState.expdir = expdirArray;

		String[] mobiles = new String[mobileList.size() - 1];
		for (int i = 0; i < mobiles.length; i++) {
			mobiles[i] = mobileList.get(i);
		}
		lastCarState.mobiles = mobiles;

		showWaitingDialog();
		MpService.UsrCarSetStat(lastCarState, new JobCallback() {

			@Override
			public void jobDone(Job job) {
				// The waiting dialog is hidden on every callback. lastCarState is saved locally
				// only when the job is an MpJob reporting success; a failure shows the server's
				// message and code.
				if (job instanceof MpJob) {
					MpJob mpJob = (MpJob) job;
					if (mpJob.isOk()) {
						showFailDialog("提交信息成功", "您的状态已经更新");
						UserData.saveLastCarState(lastCarState);
					} else {
						showFailDialog("提交信息失败：", mpJob.getErrMsg() + "(" + mpJob.getErrCode() + ")");
					}
				}
				hideWaitingDialog();
			}
		});
	}

	private void initLastNearbySiteState() {
		// This may be null when nothing was saved, in which case initMobile builds the list from
		// user instead.
		lastCarState = UserData.getLastCarState();
		initMobile();
		if (lastCarState != null) {
			if (lastCarState.carState) {
				stateFalseLayout.setSelected(false);
				stateTrueLayout.setSelected(true);
			} else {
				stateFalseLayout.setSelected(true);
				stateTrueLayout.setSelected(false);
			}

			// Saved ids are appended in order and the grid is refreshed.
			if (lastCarState.expdir != null) {
				for (int locId : lastCarState.expdir) {
					expdirCityList.add(locId);
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	private void initMobile() {
		// Saved numbers take precedence over the user profile, and the label is appended after
		// them.
		if (lastCarState != null) {
			String[] mobiles = lastCarState.mobiles;
			for (String mobile : mobiles) {
				mobileList.add(mobile);
			}
			mobileList.add("添加新的号码");

			// When only the label is present there is no number to show, so mobileView stays
			// empty.
			if (mobileList.size() == 1) {
				return;
			}
			mobileView.setText(mobileList.get(0));
			return;
		}

		// Fallback order is user.mobile first, then each tel entry split on ';' that is non-empty
		// and differs from mobile. For example, mobile A with tel 'A;;B' gives [A, B, label].
		if (!"".equals(user.mobile)) {
			mobileList.add(user.mobile);
		}

		if (!"".equals(user.tel)) {
			if (user.tel.indexOf(";") != -1) {
				String[] mobiles = user.tel.split(";");
				for (String mobile : mobiles) {
					if (!"".equals(mobile) && ("".equals(user.mobile) || !user.mobile.equals(mobile))) {
						mobileList.add(mobile);
					}
				}
			} else if (!user.tel.equals(user.mobile)) {
				mobileList.add(user.tel);
			}
		}

		mobileList.add("添加新的号码");

		if (mobileList.size() == 1) {
			return;
		}
		mobileView.setText(mobileList.get(0));
	}

	@Override
	protected void onDestroy() {
		// Dialogs are released before the base class destroy runs.
		Utils.DestroyDialog(selectCityDialog);
		Utils.DestroyDialog(selectMobileDialog);
		Utils.DestroyDialog(addMobileDialog);
		super.onDestroy();
	}

	/**
	 * Reads expdirCityList live, so calling notifyDataSetChanged after any change to that list is
	 * enough to refresh the grid.
	 */
	class ExpdirAdapter extends BaseAdapter {
		private Context context;
		private int padding;
		private int textSize;

		public ExpdirAdapter(Context context) {
			this.context = context;
			// Pixel sizes are read once and reused for every cell.
			padding = context.getResources().getDimensionPixelSize(R.dimen.layout_padding_left_right);
			textSize = context.getResources().getDimensionPixelSize(R.dimen.text_size);
		}

		@Override
		public int getCount() {
			return expdirCityList.size();
		}

		@Override
		public Object getItem(int position) {
			return expdirCityList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new TextView is built for each position instead of reusing convertView; id 0 shows
			// 全国 and other ids are named through MpService.LocIdToName.
			TextView textView = new TextView(context);
			textView.setBackgroundColor(Color.parseColor("#dddddd"));
			textView.setPadding(padding, padding, padding, padding);
			textView.setText(expdirCityList.get(position) == 0 ? "全国" : MpService.LocIdToName(expdirCityList.get(position)));
			textView.setGravity(Gravity.CENTER_HORIZONTAL);
			// COMPLEX_UNIT_PX is used because textSize already comes in pixels from
			// getDimensionPixelSize.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			textView.setLayoutParams(params);
			return textView;
		}
	}
}
