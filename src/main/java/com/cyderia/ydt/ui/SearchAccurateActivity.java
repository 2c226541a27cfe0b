/*
 * Builds a standard search condition from a source toggle, a start and end location with optional
 * radii, a set of keywords and an exact-destination flag, then returns it to the caller. The tap
 * handlers and dialog listeners all write into shared state: fromId, toId, the radius text views
 * and selectedList, which the keyword grid adapter displays. search() reads that state, stores the
 * condition as a history row and finishes with RESULT_OK. onActivityResult can fill the same state
 * back in from a saved history entry, or pass a result from the fuzzy search screen straight
 * through.
 */
package com.cyderia.ydt.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.cyderia.ydt.R;
import com.cyderia.ydt.data.MpService;
import com.cyderia.ydt.data.SharedPreferencesHelper;
import com.cyderia.ydt.data.UserData;
import com.cyderia.ydt.data.db.SearchHistoryDao;
import com.cyderia.ydt.model.SearchCondition;
import com.cyderia.ydt.model.SearchHistory;
import com.cyderia.ydt.ui.adapter.SearchSelectedAdapter;
import com.cyderia.ydt.ui.dialog.GuideWindow;
import com.cyderia.ydt.ui.dialog.OptionDialog;
import com.cyderia.ydt.ui.dialog.SelectCityDialog;
import com.cyderia.ydt.ui.dialog.SelectRadiuDialog;
import com.cyderia.ydt.util.OptionData;
import com.cyderia.ydt.util.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchAccurateActivity extends BasicActivity implements View.OnClickListener {

	/**
	 * Preference key for the exact-destination checkbox. Its value outlives this screen, so the
	 * box shows the user's last choice.
	 */
	private static final String KEY_EXACT_TO = "com.cyderia.cet.data.accurate_exact_to";
	/**
	 * Upper bound on keywords, checked only in search(). addKey itself never refuses on count, so
	 * the list can grow past 20 until a search is attempted.
	 */
	private static final int KEYWORLD_COUNT_MAX = 20;
	private static final int REQUEST_CODE_SWITCH = 5;
	private static final int REQUEST_CODE_GO_HISTORY = 10;

	private TextView souceGoodsView;
	private TextView souceCarView;
	private TextView locationBeginView;
	private TextView beginRadiuView;
	private TextView locationEndView;
	private TextView endRadiuView;
	private EditText keyView;
	private CheckBox exactToBox;

	/**
	 * Location codes for start and end. 0 means none chosen, and search() refuses when both are 0.
	 * fromId starts from the user's own location.
	 */
	private int fromId;
	private int toId;

	private GridView selectedKeyView;
	private SearchSelectedAdapter selectedAdapter;
	/**
	 * Backing list shared with selectedAdapter. Every change to it is followed by
	 * notifyDataSetChanged so the grid stays in step.
	 */
	private List<String> selectedList = new ArrayList<String>();

	private SelectCityDialog selectCityDialog;
	private OptionDialog optionDialog;
	private SelectRadiuDialog selectRadiuDialog;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_search_accurate;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setTitleContent("标准搜索");
		initUser();

		souceGoodsView = (TextView) findView(R.id.search_accurate_souce_goods);
		souceCarView = (TextView) findView(R.id.search_accurate_souce_car);
		souceGoodsView.setOnClickListener(this);
		souceCarView.setOnClickListener(this);
		souceGoodsView.setSelected(true);

		locationBeginView = (TextView) findView(R.id.search_accurate_location_begin);
		beginRadiuView = (TextView) findView(R.id.search_accurate_begin_radiu);
		locationEndView = (TextView) findView(R.id.search_accurate_location_end);
		endRadiuView = (TextView) findView(R.id.search_accurate_end_radiu);

		locationBeginView.setOnClickListener(this);
		beginRadiuView.setOnClickListener(this);
		locationEndView.setOnClickListener(this);
		endRadiuView.setOnClickListener(this);

		// Only a non-zero user location is shown, so the start field stays blank when the user has
		// no location.
		fromId = user.loc_id;
		if (fromId != 0) {
			locationBeginView.setText(MpService.LocIdToName(fromId));
		}

		selectedKeyView = (GridView) findView(R.id.search_accurate_selected_key);
		selectedAdapter = new SearchSelectedAdapter(this, selectedList);
		selectedKeyView.setAdapter(selectedAdapter);
		selectedKeyView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Tapping a keyword chip removes that keyword.
				selectedList.remove(position);
				selectedAdapter.notifyDataSetChanged();
			}
		});

		keyView = (EditText) findView(R.id.search_accurate_select_key);
		exactToBox = (CheckBox) findView(R.id.search_accurate_exact_to);
		// The checkbox gets its saved state before the listener is attached, so restoring it does
		// not write the preference back.
		exactToBox.setChecked(getExactTo());
		exactToBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				setExactTo(isChecked);
			}
		});

		showGuide();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.search_accurate_souce_goods:
				souceGoodsView.setSelected(true);
				souceCarView.setSelected(false);
				break;
			case R.id.search_accurate_souce_car:
				souceGoodsView.setSelected(false);
				souceCarView.setSelected(true);
				break;
			case R.id.search_accurate_location_begin:
				selectLocation(locationBeginView);
				break;
			case R.id.search_accurate_begin_radiu:
				selectRadiu(fromId, beginRadiuView);
				break;
			case R.id.search_accurate_location_end:
				selectLocation(locationEndView);
				break;
			case R.id.search_accurate_end_radiu:
				selectRadiu(toId, endRadiuView);
				break;
		}
	}

	private void selectLocation(final TextView locationView) {
		// Any earlier city dialog is destroyed before a new one is built, so only one is held at a
		// time. The last argument is 1 for the start field and 2 for the end field.
		Utils.DestroyDialog(selectCityDialog);
		selectCityDialog = SelectCityDialog
				.createAccurateSelectCityDialog(this, true, locationView == locationBeginView ? 1
						: 2);
		selectCityDialog
				.setOnSelectedCityListener(new SelectCityDialog.OnSelectedCityListener() {

					@Override
					public void onSelectedSite(int siteId, String name) {
					}

					@Override
					public void onSelectedCity(int code, String name) {
						locationView.setText(name);
						if (locationView == locationBeginView) {
							fromId = code;
							// A county code clears and disables its radius field. Any other code
							// re-enables it, but any radius typed earlier is kept.
							if (Utils.IsCounty(code)) {
								beginRadiuView.setText("");
								beginRadiuView.setEnabled(false);
							} else {
								beginRadiuView.setEnabled(true);
							}
						} else if (locationView == locationEndView) {
							toId = code;
							if (Utils.IsCounty(code)) {
								endRadiuView.setText("");
								endRadiuView.setEnabled(false);
							} else {
								endRadiuView.setEnabled(true);
							}
						}
					}

				});
		selectCityDialog.show();
	}

	/**
	 * locId is the value at tap time, so pick the location before the radius to get a matching
	 * list. A radius of 0 is shown as empty text, which is also how search() and the history
	 * restore treat "no radius".
	 */
	private void selectRadiu(int locId, final TextView radiuView) {
		Utils.DestroyDialog(selectRadiuDialog);
		selectRadiuDialog = new SelectRadiuDialog(this);
		selectRadiuDialog.setListener(new SelectRadiuDialog.OnRadiuSelectedListener() {
			@Override
			public void onRadiuSelected(int radiu) {
				if (radiu == 0) {
					radiuView.setText("");
				} else {
					radiuView.setText(String.valueOf(radiu));
				}
			}
		});
		selectRadiuDialog.show(locId);
	}

	public void selectGoods(View v) {
		selectGoods();
	}

	public void selectCar(View v) {
		selectCar();
	}

	public void addKey(View v) {
		// Empty input is refused here, so the single-argument addKey never receives an empty
		// string from the text field.
		if (keyView.length() == 0) {
			toast("请输入条件");
			return;
		}
		String key = keyView.getText().toString();
		addKey(key);
		keyView.setText("");
	}

	public void search(View v) {
		int source;
		// source is 1 when the car tab is selected and 2 otherwise, so goods is also the default
		// because init selects it.
		if (souceCarView.isSelected()) {
			source = 1;
		} else {
			source = 2;
		}

		if (fromId == 0 && toId == 0) {
			toast("请选择出发地或者目的地");
			return;
		}

		// Text typed but not yet added is still used. It is added under addKey's rules and
		// counts toward the limit of 20.
		if (keyView.length() != 0) {
			addKey(v);
		}

		// Exactly 20 keywords is allowed and 21 is rejected. Because the typed text is added
		// first, it can be what pushes the list over the limit.
		if (selectedList.size() > KEYWORLD_COUNT_MAX) {
			toast("选择的关键字不能超过" + KEYWORLD_COUNT_MAX + "个");
			return;
		}

		// The history row is written before the result is returned, so the search shows up in
		// history even if the caller ignores the result.
		SearchHistory sh = new SearchHistory();
		sh.setUser(user.userident);

		SearchCondition searchCondition = new SearchCondition();
		// searchMode 2 is the value SearchHistoryActivity keeps when opened with MODE_ACCURATE.
		searchCondition.searchMode = 2;
		searchCondition.source = source;
		searchCondition.from = fromId;
		searchCondition.fromRadius = Utils.GetIntNumber(beginRadiuView);
		searchCondition.to = toId;
		searchCondition.toRadius = Utils.GetIntNumber(endRadiuView);
		searchCondition.key = formatKey();
		searchCondition.exactTo = exactToBox.isChecked() ? 1 : 0;

		sh.setCondition(searchCondition);
		SearchHistoryDao dao = new SearchHistoryDao();
		dao.insert(sh);

		Intent intent = new Intent();
		intent.putExtra("search_data_field", searchCondition);
		setResult(RESULT_OK, intent);
		finish();
	}

	private void selectCar() {
		Utils.DestroyDialog(optionDialog);
		optionDialog = new OptionDialog(this, "车辆",
				OptionData.PUBLISH_SEARCH_CARNAME, 2);
		optionDialog.setListener(new OptionDialog.OptionItemSelectedListener() {
			@Override
			public void onItemSelected(String text, int data) {
				addKey(text);
			}
		});
		optionDialog.show();
	}

	private void selectGoods() {
		Utils.DestroyDialog(optionDialog);
		optionDialog = new OptionDialog(this, "货物",
				OptionData.getSelectedGoods(), 2,
				UserData.getRecentSelectedGoods(), true);
		optionDialog.setListener(new OptionDialog.OptionItemSelectedListener() {
			@Override
			public void onItemSelected(String text, int data) {
				// The final entry of the goods options opens the goods manager instead of adding a
				// keyword. Any other entry is recorded as recently used and then added.
				if (data == OptionData.getSelectedGoods().length - 1) {
					Intent intent = new Intent(
							SearchAccurateActivity.this,
							GoodsManagerActivity.class);
					startActivity(intent);
				} else {
					UserData.saveRecentSelectedGoods(text);
					addKey(text);
				}
			}
		});
		optionDialog.show();
	}

	/**
	 * Keeps the list free of keywords that contain one another, and the shorter keyword wins. For
	 * example, with ["ab"], adding "a" removes "ab" and adds "a". With ["a"], adding "ab" returns
	 * at once and adds nothing, without a toast. An exact duplicate returns with a toast.
	 */
	private void addKey(String key) {
		for (Iterator<String> iterator = selectedList.iterator(); iterator
				.hasNext(); ) {
			String tempKey = iterator.next();
			if (tempKey.equals(key)) {
				toast("已经存在这个条件，无需再添加");
				return;
			}

			if (tempKey.contains(key)) {
				// iterator.remove lets a longer keyword be dropped while the loop continues, so
				// several entries that contain the key can all be removed in one call.
				iterator.remove();
			}

			if (key.contains(tempKey)) {
				return;
			}
		}

		selectedList.add(key);
		selectedAdapter.notifyDataSetChanged();
	}

	/**
	 * Each keyword is followed by one space, so ["a","b"] becomes "a b " and an empty list becomes
	 * "". The history restore splits on a single space, and split drops the trailing empty piece.
	 */
	private String formatKey() {
		StringBuilder sb = new StringBuilder();
		for (String key : selectedList) {
			sb.append(key).append(" ");
		}

		return sb.toString();
	}

	public void switchSearchMode(View v) {
		Intent intent = new Intent(this, SearchFuzzyActivity.class);
		startActivityForResult(intent, REQUEST_CODE_SWITCH);
		// Opens the fuzzy screen for a result and records 1 as the last search mode. Whatever that
		// screen returns, onActivityResult then finishes this one.
		UserData.saveLastSearchMode(1);
	}

	public void goHistory(View v) {
		Intent intent = new Intent(this, SearchHistoryActivity.class);
		intent.putExtra(SearchHistoryActivity.FIELD_HISTORY_MODE, SearchHistoryActivity.MODE_ACCURATE);
		startActivityForResult(intent, REQUEST_CODE_GO_HISTORY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_GO_HISTORY) {
				SearchCondition searchCondition = (SearchCondition) data
						.getSerializableExtra(SearchHistoryActivity.FIELD_RESULT);
				// A missing action extra counts as a long click, so the entry fills in the form
				// instead of running the search.
				int action = data.getIntExtra(SearchHistoryActivity.FIELD_ACTION, SearchHistoryActivity.ACTION_LONG_CLICK);
				if (searchCondition != null) {
					// A plain click runs the stored search right away by forwarding it as this
					// screen's result.
					if (action == SearchHistoryActivity.ACTION_CLICK) {
						Intent intent = new Intent();
						intent.putExtra("search_data_field", searchCondition);
						setResult(RESULT_OK, intent);
						finish();
					} else {
						if (searchCondition.source == 1) {
							souceCarView.setSelected(true);
							souceGoodsView.setSelected(false);
						} else {
							souceCarView.setSelected(false);
							souceGoodsView.setSelected(true);
						}

						// A long click loads every field from the entry into the form so the user
						// can edit it before searching. Locations and radii are set directly,
						// without the county check made in selectLocation.
						fromId = searchCondition.from;
						locationBeginView.setText(MpService
								.LocIdToName(fromId));
						beginRadiuView
								.setText(searchCondition.fromRadius == 0 ? ""
										: String.valueOf(searchCondition.fromRadius));

						toId = searchCondition.to;
						locationEndView.setText(MpService
								.LocIdToName(toId));
						endRadiuView
								.setText(searchCondition.toRadius == 0 ? ""
										: String.valueOf(searchCondition.toRadius));

						selectedList.clear();
						// An empty key string means no keywords and is not split, so no blank chip
						// appears.
						if (!"".equals(searchCondition.key)) {
							String[] keys = searchCondition.key
									.split(" ");
							for (String key : keys) {
								selectedList.add(key);
							}
						}

						selectedAdapter.notifyDataSetChanged();
						exactToBox.setChecked(searchCondition.exactTo == 1);
					}
				}
			} else if (requestCode == REQUEST_CODE_SWITCH) {
				// Results from the fuzzy screen are forwarded unchanged. A cancelled result also
				// closes this screen, so the two screens act as one step for the caller.
				setResult(RESULT_OK, data);
				finish();
			}
		} else {
			if (requestCode == REQUEST_CODE_SWITCH) {
				finish();
			}
		}
	}

	private boolean getExactTo() {
		// The box is checked by default until the user changes it.
		return SharedPreferencesHelper.getSharedPreferences().getBoolean(
				KEY_EXACT_TO, true);
	}

	private void setExactTo(boolean exactTo) {
		SharedPreferences sp = SharedPreferencesHelper
				.getSharedPreferences();
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(KEY_EXACT_TO, exactTo);
		// commit writes synchronously on the UI thread, so the value is stored before this method
		// returns.
		editor.commit();
	}

	@Override
	protected void onDestroy() {
		// Dialogs are destroyed before super.onDestroy so none stays attached to a finished
		// activity.
		Utils.DestroyDialog(selectCityDialog);
		Utils.DestroyDialog(optionDialog);
		Utils.DestroyDialog(selectRadiuDialog);
		super.onDestroy();
	}

	/**
	 * 搜索模式指引
	 */
	private void showGuide() {
		if (UserData.shouldShowSearchGuide()) {
			View layout = this.findViewById(R.id.search_accurate_layout);
			// The guide is posted to the layout's queue with a 50 ms delay, so it runs after init
			// returns and the anchor views are already attached.
			layout.postDelayed(new Runnable() {
				@Override
				public void run() {
					GuideWindow guideWindow = new GuideWindow(SearchAccurateActivity.this);
					guideWindow.show(SearchAccurateActivity.this.findViewById(R.id.search_accurate_layout),
							SearchAccurateActivity.this.findViewById(R.id.search_accurate_item));
				}
			}, 50);
		}
	}

}
