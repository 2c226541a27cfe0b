/*
 * Android screen for publishing either a goods listing or a vehicle listing, chosen by an integer
 * intent extra. init reads that type, sets the title, binds the shared location views and then
 * only the goods or only the car widgets, and pre-fills them. The public handlers taking a View
 * open city or option dialogs that write back into the bound views and into the fromLocation and
 * toLocation ids. publish checks the active form, builds a PublishData, sends it through MpService
 * and, on success, stores it locally, records the publish time and closes the screen. Because only
 * one widget set is ever bound, every handler branches on type before touching views.
 */
package com.cyderia.common.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderia.common.R;
import com.cyderia.common.data.MpService;
import com.cyderia.common.data.UserData;
import com.cyderia.common.data.db.PublishDataDao;
import com.cyderia.common.job.Job;
import com.cyderia.common.job.JobCallback;
import com.cyderia.common.job.MpJob;
import com.cyderia.common.model.PublishData;
import com.cyderia.common.ui.dialog.OptionDialog;
import com.cyderia.common.ui.dialog.SelectCityDialog;
import com.cyderia.common.util.OptionData;
import com.cyderia.common.util.Utils;

import java.util.Date;

public class PublishActivity extends BasicActivity {

	/**
	 * Intent extra key holding TYPE_CAR (1) or TYPE_GOODS (2); a missing extra reads as 0 and is
	 * rejected in init.
	 */
	public static final String FIELD_TYPE = "type_field";

	public static final int TYPE_CAR = 1;
	public static final int TYPE_GOODS = 2;

	/**
	 * Set once in init; it decides which widget set was bound, so the other set's fields stay null
	 * for the life of the screen.
	 */
	private int type;

	private SelectCityDialog selectCityDialog;
	private OptionDialog optionDialog;

	private LinearLayout goodsLayout;
	private LinearLayout carLayout;

	private TextView fromView;
	private TextView toView;

	/**
	 * City ids returned by the city dialog; toLocation stays 0 until a destination is picked, and
	 * only the goods form requires one.
	 */
	private int fromLocation;
	private int toLocation;

	// goods
	private TextView goodsNameView;
	private EditText goodsNumberView;
	private TextView goodsUintButton;
	private EditText goodsRemarkView;
	private TextView goodsMoreView;
	private LinearLayout goodsMoreLayout;
	private EditText goodsCarLengthView;
	private EditText goodsCarLoadView;
	private EditText goodsCarNumberView;
	private TextView goodsCarNameView;

	// car
	private EditText carLengthView;
	private EditText carLoadView;
	private TextView carNameView;
	private EditText carNumberView;
	private EditText carRemarkView;
	private TextView carMoreView;
	private LinearLayout carMoreLayout;
	private TextView carGoodsNameView;
	private EditText carGoodsNumberView;
	private TextView carGoodsUintButton;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_publish;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		// type
		type = getIntent().getIntExtra(FIELD_TYPE, 0);
		// Finishing and returning here skips every findViewById call, so no handler runs against
		// unbound views after a missing type.
		if ( type == 0 ) {
			toast("错误的类型");
			finish();
			return;
		}

		// title
		String title = "";
		if ( type == TYPE_CAR ) {
			title = "发布车源";
		}
		else {
			title = "发布货源";
		}
		setTitleContent(title);

		// initCommon reads user.loc_id and user.loc_name, so this runs before it.
		initUser();

		// layout
		initCommon();
		if ( type == TYPE_GOODS ) {
			initGoods();
			initGoosData();
		}
		else if ( type == TYPE_CAR ) {
			initCar();
			initCarData();
		}
	}

	private void initCommon() {
		// layout
		goodsLayout = (LinearLayout) findViewById(R.id.publish_goods_layout);
		carLayout = (LinearLayout) findViewById(R.id.publish_car_layout);
		if ( type == TYPE_GOODS ) {
			carLayout.setVisibility(View.GONE);
			goodsLayout.setVisibility(View.VISIBLE);
		}
		else if ( type == TYPE_CAR ) {
			carLayout.setVisibility(View.VISIBLE);
			goodsLayout.setVisibility(View.GONE);
		}

		// location
		fromView = (TextView) findViewById(R.id.publish_from);
		toView = (TextView) findViewById(R.id.publish_to);
		// The origin defaults to the user's own location, so publishing works without opening the
		// origin dialog.
		fromLocation = user.loc_id;
		fromView.setText(user.loc_name);
	}

	private void initGoods() {
		// goods
		goodsNameView = (TextView) findViewById(R.id.publish_goods_name);
		goodsNumberView = (EditText) findViewById(R.id.publish_goods_number);
		goodsUintButton = (TextView) findViewById(R.id.publish_goods_uint);
		goodsRemarkView = (EditText) findViewById(R.id.publish_goods_remark);
		goodsMoreView = (TextView) findViewById(R.id.publish_goods_more);
		goodsMoreLayout = (LinearLayout) findViewById(R.id.publish_goods_more_layout);
		goodsCarLengthView = (EditText) findViewById(R.id.publish_goods_car_length);
		goodsCarLoadView = (EditText) findViewById(R.id.publish_goods_car_load);
		goodsCarNumberView = (EditText) findViewById(R.id.publish_goods_car_number);
		goodsCarNameView = (TextView) findViewById(R.id.publish_goods_car_name);
	}

	/**
	 * Also called by resetData, so it restores defaults: the first entries of OptionData.GOODS and
	 * OptionData.UNIT and empty text everywhere else.
	 */
	private void initGoosData() {
		goodsNameView.setText(OptionData.GOODS[0]);
		goodsNumberView.setText("");
		goodsUintButton.setText(OptionData.UNIT[0]);
		goodsRemarkView.setText("");
		goodsCarLengthView.setText("");
		goodsCarLoadView.setText("");
		goodsCarNumberView.setText("");
		goodsCarNameView.setText("");
	}

	private void initCar() {
		carLengthView = (EditText) findViewById(R.id.publish_car_length);
		carLoadView = (EditText) findViewById(R.id.publish_car_load);
		carNameView = (TextView) findViewById(R.id.publish_car_name);
		carNumberView = (EditText) findViewById(R.id.publish_car_number);
		carRemarkView = (EditText) findViewById(R.id.publish_car_remark);
		carMoreView = (TextView) findViewById(R.id.publish_car_more);
		carMoreLayout = (LinearLayout) findViewById(R.id.publish_car_more_layout);

		carGoodsNameView = (TextView) findViewById(R.id.publish_car_goods_name);
		carGoodsNumberView = (EditText) findViewById(R.id.publish_car_goods_number);
		carGoodsUintButton = (TextView) findViewById(R.id.publish_car_goods_uint);
	}

	private void initCarData() {
		// car length
		float carlen = UserData.getLastCarlen() == 0 ? user.carlen : UserData.getLastCarlen();
		if ( carlen == 0 )
			carLengthView.setText("");
		else
			carLengthView.setText(String.valueOf(carlen));

		// car load
		float carload = UserData.getLastCarload() == 0 ? user.carload : UserData.getLastCarload();
		if ( carload == 0 )
			carLoadView.setText("");
		else
			carLoadView.setText(String.valueOf(carload));

		// car name
		String carName = "".equals(UserData.getLastCarname()) ? user.carname : UserData.getLastCarname();
		carNameView.setText(carName);

		carNumberView.setText("");
		carNumberView.requestFocus();

		carRemarkView.setText("");

		carGoodsNameView.setText("");
		carGoodsNumberView.setText("");
		carGoodsUintButton.setText(OptionData.UNIT[0]);
	}

	public void selectFrom(View view) {
		selectLocation(fromView, true, true);
	}

	public void selectTo(View view) {
		Utils.HideInputMethod(this, view);
		// The goods form passes true, which builds the route selector with counties allowed; the
		// car form passes false, which builds the accurate selector.
		if ( type == TYPE_GOODS )
			selectLocation(toView, true, true);
		else if ( type == TYPE_CAR )
			selectLocation(toView, false, false);
	}

	/**
	 * Each call builds a new dialog and overwrites the field, so onDestroy only releases the most
	 * recent one.
	 */
	private void selectLocation(final TextView locationView, boolean isAccurate, boolean canCounty) {
		if ( isAccurate ) {
			selectCityDialog = SelectCityDialog.createRouteSelectCity(this, canCounty);
		}
		else {
			selectCityDialog = SelectCityDialog.createAccurateSelectCityDialog(this);
		}
		selectCityDialog.setOnSelectedCityListener(new SelectCityDialog.OnSelectedCityListener() {
			@Override
			public void onSelectedSite(int siteId, String name, String province, String city) {
			}

			@Override
			public void onSelectedCity(int cityId, String name, String province, String city, String county) {
				// Dispatch is by view id: publish_from updates the origin, and any other view
				// updates the destination.
				if ( locationView.getId() == R.id.publish_from ) {
					fromView.setText(formatLocation(province, city, county));
					fromLocation = cityId;
				}
				else {
					toView.setText(formatLocation(province, city, county));
					toLocation = cityId;
				}
			}
		});
		selectCityDialog.show();
	}

	/**
	 * Empty parts are skipped, so ("Guangdong", "Shenzhen", "") becomes "Guangdong-Shenzhen" with
	 * no trailing dash.
	 */
	private String formatLocation(String province, String city, String county) {
		StringBuilder sb = new StringBuilder(province);
		if ( !"".equals(city) )
			sb.append("-").append(city);
		if ( !"".equals(county) )
			sb.append("-").append(county);
		return sb.toString();
	}

	public void selectGoodsName(View view) {
		Utils.HideInputMethod(this, view);
		if ( type == TYPE_GOODS ) {
			changeGoodsName(goodsNameView);
		}
		else if ( type == TYPE_CAR ) {
			changeGoodsName(carGoodsNameView);
		}
	}

	private void changeGoodsName(final TextView view) {
		optionDialog = new OptionDialog(this, "选择货物", OptionData.GOODS, 2);
		optionDialog.setListener(new OptionDialog.OptionItemSelectedListener() {
			@Override
			public void onItemSelected(String text) {
				view.setText(text);
			}
		});
		optionDialog.show();
	}

	public void selectUint(View view) {
		Utils.HideInputMethod(this, view);
		if ( type == TYPE_GOODS ) {
			changeUint(goodsUintButton);
		}
		else if ( type == TYPE_CAR ) {
			changeUint(carGoodsUintButton);
		}
	}

	private void changeUint(final TextView view) {
		optionDialog = new OptionDialog(this, "选择单位", OptionData.UNIT, 1);
		optionDialog.setListener(new OptionDialog.OptionItemSelectedListener() {
			@Override
			public void onItemSelected(String text) {
				view.setText(text);
			}
		});
		optionDialog.show();
	}

	public void selectRemark(View view) {
		Utils.HideInputMethod(this, view);
		if ( type == TYPE_GOODS ) {
			addRemark(goodsRemarkView);
		}
		else if ( type == TYPE_CAR ) {
			addRemark(carRemarkView);
		}
	}

	private void addRemark(final TextView view) {
		optionDialog = new OptionDialog(this, "常用短语", OptionData.REMARK, 1);
		optionDialog.setListener(new OptionDialog.OptionItemSelectedListener() {
			@Override
			public void onItemSelected(String text) {
				// append, not setText, so picking several phrases adds them one after another to
				// whatever was typed.
				view.append(text);
			}
		});
		optionDialog.show();
	}

	/**
	 * The same handler serves both forms, told apart by the clicked view's id; each click flips
	 * the extra section and its arrow label.
	 */
	public void clickMore(View view) {
		Utils.HideInputMethod(this, view);
		if ( view.getId() == R.id.publish_goods_more ) {
			if ( goodsMoreLayout.getVisibility() == View.VISIBLE ) {
				goodsMoreLayout.setVisibility(View.GONE);
				goodsMoreView.setText("更多内容 ▽");
			}
			else {
				goodsMoreLayout.setVisibility(View.VISIBLE);
				goodsMoreView.setText("更多内容  △");
			}
		}
		else if ( view.getId() == R.id.publish_car_more ) {
			if ( carMoreLayout.getVisibility() == View.VISIBLE ) {
				carMoreLayout.setVisibility(View.GONE);
				carMoreView.setText("更多内容 ▽");
			}
			else {
				carMoreLayout.setVisibility(View.VISIBLE);
				carMoreView.setText("更多内容  △");
			}
		}
	}

	public void selectCarName(View view) {
		Utils.HideInputMethod(this, view);
		if ( type == TYPE_GOODS ) {
			changeCarName(goodsCarNameView);
		}
		else if ( type == TYPE_CAR ) {
			changeCarName(carNameView);
		}
	}

	public void changeCarName(final TextView view) {
		optionDialog = new OptionDialog(this, "选择车型", OptionData.CARNAME, 2);
		optionDialog.setListener(new OptionDialog.OptionItemSelectedListener() {
			@Override
			public void onItemSelected(String text) {
				view.setText(text);
			}
		});
		optionDialog.show();
	}

	public void publish(View view) {
		// 重发时间间隔
		if ( System.currentTimeMillis() - UserData.getLastPublishTime() < ( user.newmsginterval * 1000 ) ) {
			toast("您重发太频繁了，请稍后重试");
		}
		else if ( type == TYPE_GOODS ) {
			// Goods listings must have a destination; the car branch sends toLocation even when it
			// is 0.
			if ( toLocation == 0 ) {
				toast("请选择目的地");
				return;
			}

			if ( goodsNumberView.length() == 0 ) {
				toast("请输入数量");
				goodsNumberView.requestFocus();
				Utils.OpenInputMethod(this, goodsNumberView);
				return;
			}
			// The parsed field yields two values, stored below as the value and its "To" upper
			// bound; both are limited before rounding.
			float[] goodsNumber = Utils.FormatFloatNumber(goodsNumberView);
			if ( goodsNumber[0] > 999 || goodsNumber[1] > 999 ) {
				toast("数量不能超过999");
				goodsNumberView.requestFocus();
				Utils.OpenInputMethod(this, goodsNumberView);
				return;
			}
			// Rounding happens after the limit check, so 999.04 passes and is sent as 999.0.
			goodsNumber[0] = keepOnePointNumber(goodsNumber[0]);
			goodsNumber[1] = keepOnePointNumber(goodsNumber[1]);

			float[] carLength = Utils.FormatFloatNumber(goodsCarLengthView);
			if ( carLength[0] > 50 || carLength[1] > 50 ) {
				toast("车长不能超过50米");
				// The field with the error sits in the collapsible section, so the section is
				// opened before it gets focus and the keyboard.
				if ( goodsMoreLayout.getVisibility() == View.GONE ) {
					goodsMoreLayout.setVisibility(View.VISIBLE);
					goodsMoreView.setText("更多内容  △");
				}
				goodsCarLengthView.requestFocus();
				Utils.OpenInputMethod(this, goodsCarLengthView);
				return;
			}
			carLength[0] = keepOnePointNumber(carLength[0]);
			carLength[1] = keepOnePointNumber(carLength[1]);

			float[] carLoad = Utils.FormatFloatNumber(goodsCarLoadView);
			if ( carLoad[0] > 500 || carLoad[1] > 500 ) {
				toast("载重不能超过500吨");
				if ( goodsMoreLayout.getVisibility() == View.GONE ) {
					goodsMoreLayout.setVisibility(View.VISIBLE);
					goodsMoreView.setText("更多内容  △");
				}
				goodsCarLoadView.requestFocus();
				Utils.OpenInputMethod(this, goodsCarLoadView);
				return;
			}
			carLoad[0] = keepOnePointNumber(carLoad[0]);
			carLoad[1] = keepOnePointNumber(carLoad[1]);

			final PublishData data = new PublishData();
			data.setUser(user.mobile);
			// The type code sent matches TYPE_GOODS; the car branch sends 1, matching TYPE_CAR.
			data.setType(2);
			data.setPut(user.usersite);
			data.setFrom(fromLocation);
			data.addTo(toLocation);
			data.setGoodsName(goodsNameView.getText().toString());
			data.setGoodsNumber(goodsNumber[0]);
			data.setGoodsNumberTo(goodsNumber[1]);
			// The unit is attached only when a lower quantity was entered; with 0 it stays unset.
			if ( goodsNumber[0] != 0 )
				data.setGoodsUint(goodsUintButton.getText().toString());
			data.setCarLength(carLength[0]);
			data.setCarLengthTo(carLength[1]);
			data.setCarLoad(carLoad[0]);
			data.setCarLoadTo(carLoad[1]);
			data.setCarName(goodsCarNameView.getText().toString());
			data.setCarNumber(Utils.GetIntNumber(goodsCarNumberView));
			data.setRemark(goodsRemarkView.getText().toString());

			data.setPhone(UserData.getOftenUseMobile());

			// The waiting dialog is hidden in the callback on both outcomes.
			showWaitingDialog();
			MpService.PublishGoods(data, new JobCallback() {
				@Override
				public void jobDone(Job job) {
					hideWaitingDialog();
					MpJob mpJob = (MpJob) job;
					if ( mpJob.isOk() ) {
						// The local copy is written before finish, and the publish time is
						// recorded only on success, so a failed attempt does not start the resend
						// interval.
						saveDatabase(data, mpJob);
						toast("发布成功");
						UserData.saveLastPublishTime();
						finish();
					}
					else {
						showFailDialog("发布失败", mpJob.getErrMsg());
					}
				}
			});

		}
		else if ( type == TYPE_CAR ) {
			// length counts characters, so at least one of the three fields must hold text; length
			// and load are then parsed as single values with no upper limit.
			if ( ( carLengthView.length() == 0 ) && ( carLoadView.length() == 0 ) && ( carNameView.length() == 0 ) ) {
				toast("车辆长度、允载吨位和车型必须填其中一个");
				carLengthView.requestFocus();
				Utils.OpenInputMethod(this, carLengthView);
				return;
			}

			// Only the cargo quantity is limited here, at 500, the same bound used for load on the
			// goods form.
			float[] goodsNumber = Utils.FormatFloatNumber(carGoodsNumberView);
			if ( goodsNumber[0] > 500 || goodsNumber[1] > 500 ) {
				toast("载货数量不能超过500吨");
				if ( carMoreLayout.getVisibility() == View.GONE ) {
					carMoreLayout.setVisibility(View.VISIBLE);
					carMoreView.setText("更多内容  △");
				}
				carGoodsNumberView.requestFocus();
				Utils.OpenInputMethod(this, carGoodsNumberView);
				return;
			}
			goodsNumber[0] = keepOnePointNumber(goodsNumber[0]);
			goodsNumber[1] = keepOnePointNumber(goodsNumber[1]);

			final PublishData data = new PublishData();
			data.setUser(user.mobile);
			data.setType(1);
			data.setPut(user.usersite);
			data.setFrom(fromLocation);
			data.addTo(toLocation);
			// Each value is rounded to one decimal before sending, like the ranges above.
			data.setCarLength(keepOnePointNumber(Utils.GetFloatNumber(carLengthView)));
			data.setCarLoad(keepOnePointNumber(Utils.GetFloatNumber(carLoadView)));
			data.setCarName(carNameView.getText().toString());
			data.setCarNumber(Utils.GetIntNumber(carNumberView));
			data.setGoodsName(carGoodsNameView.getText().toString());
			data.setGoodsNumber(goodsNumber[0]);
			data.setGoodsNumberTo(goodsNumber[1]);
			if ( goodsNumber[0] != 0 )
				data.setGoodsUint(carGoodsUintButton.getText().toString());
			data.setRemark(carRemarkView.getText().toString());

			data.setPhone(UserData.getOftenUseMobile());

			showWaitingDialog();
			MpService.PublishCar(data, new JobCallback() {
				@Override
				public void jobDone(Job job) {
					hideWaitingDialog();
					MpJob mpJob = (MpJob) job;
					if ( mpJob.isOk() ) {
						saveDatabase(data, mpJob);
						toast("发布成功");
						UserData.saveLastPublishTime();
						finish();
					}
					else {
						showFailDialog("发布失败", mpJob.getErrMsg());
					}

					// These run after either outcome, so the next car form starts from what was
					// typed even when publishing failed.
					UserData.saveLastCarlen(Utils.GetFloatNumber(carLengthView));
					UserData.saveLastCarload(Utils.GetFloatNumber(carLoadView));
					UserData.saveLastCarname(carNameView.getText().toString());
				}
			});
		}
	}

	/**
	 * Stores the published listing locally with the server's id and content; a response with id 0
	 * or no content is skipped, so nothing partial is written.
	 */
	private void saveDatabase(PublishData data, MpJob mpJob) {
		long id = mpJob.getLongValue("id");
		String content = mpJob.getStringValue("content");
		if ( ( id == 0 ) || ( content == null ) )
			return;

		// The time is the local device time when the response arrives.
		data.setTime(new Date().toLocaleString());
		data.setPid(id);
		data.setContent(content);

		// save database
		PublishDataDao dao = new PublishDataDao();
		dao.insert(data);
	}

	/**
	 * Only the form fields are reset; origin, destination and the collapsible sections keep their
	 * state.
	 */
	public void resetData(View view) {
		if ( type == TYPE_GOODS )
			initGoosData();
		else if ( type == TYPE_CAR )
			initCarData();
	}

	@Override
	protected void onDestroy() {
		// Both dialogs are released before the activity is torn down, so none outlives its window.
		Utils.DestroyDialog(selectCityDialog);
		Utils.DestroyDialog(optionDialog);
		super.onDestroy();
	}

	/**
	 * Rounds to one decimal: 12.345 becomes 123.45, Math.round gives 123, and 123 / 10 is 12.3;
	 * halves round up, so 2.25 becomes 2.3.
	 */
	private float keepOnePointNumber(float number) {
		number = Math.round(number * 10);
		return number / 10;
	}

}
