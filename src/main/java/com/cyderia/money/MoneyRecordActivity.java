/*
 * Shows a paged, filterable list of money records and a detail dialog for each record, with the
 * records themselves loaded through the presenter. The presenter owns the record list: the adapter
 * is built from present.getRecords() and redrawn when the presenter calls onRefresh. Filter
 * choices (type, state and the text of two date buttons) live in fields until loadRecords passes
 * them to the presenter. The first page loads during onCreate, and later pages load when the user
 * pulls from the list end. A slide-down panel holds the filter grids and applies them through
 * beginFilter.
 */
package com.cyderia.money;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;

import com.cyderia.money.adapter.FilterOptionAdapter;
import com.cyderia.money.adapter.MoneyRecordAdapter;
import com.cyderia.money.contract.RefreshView;
import com.cyderia.money.presenter.RecordPresenter;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soltevio.common.ui.dialog.DatePickerDialog;
import com.soltevio.common.ui.dialog.TipDialog;
import com.soltevio.common.ui.mvp.UIActivity;
import com.soltevio.common.ui.view.ScrollGridView;
import com.soltevio.gxt.prefs.DataPrefs;
import com.soltevio.gxt.model.FilterOption;
import com.soltevio.gxt.model.MoneyRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity of the money record.
 */
public class MoneyRecordActivity extends UIActivity<RecordPresenter>
		implements View.OnClickListener, RefreshView {

	// views
	private PullToRefreshListView recordList;    // list view of the records
	private ScrollGridView typeGrid;             // grid view of the filter type condition
	private ScrollGridView stateGrid;            // grid view of the filter state condition
	private Button beginDateButton;              // button that shows the begin date of the condition
	private Button endDateButton;                // button that shows the end date of the condition
	private ScrollView filterLayout;             // the panel of the filter layout(condition)

	// adapters
	private MoneyRecordAdapter recordAdapter;     // adapter for the record list
	private FilterOptionAdapter typeAdapter;      // adapter for the filter type grid view
	private FilterOptionAdapter stateAdapter;     // adapter for the filter state grid view

	// type options
	private List<FilterOption> typeOptions = new ArrayList<>();
	// state options
	private List<FilterOption> stateOptions = new ArrayList<>();

	// view model
	private int selectedType; // 0- all, 1- charge, 2- info fee, 3- payment, 4- receipt, 5- transfer, 7- withdraw, 8- consumption
	private int selectedState = 0xFF; // 0xFF- all, 0- failed, 1- success, 7- withdrawing, 11- frozen

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.Layout2.activity_money_record);

		if (savedInstanceState != null) {
			// A restored state takes precedence over the launching intent, and both fall back to
			// 0xFF (all states). initViews must run after this, because initStateOptions uses
			// selectedState to choose the highlighted option.
			selectedState = savedInstanceState.getInt("state_field", 0xFF);
		} else {
			Intent intent = getIntent();
			selectedState = intent.getIntExtra("state_field", 0xFF);
		}

		initViews();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("state_field", selectedState);
		super.onSaveInstanceState(outState);
	}

	private void initViews() {
		recordList = (PullToRefreshListView) findViewById(AppResources.Ids.money_record_list);
		typeGrid = (ScrollGridView) findViewById(AppResources.Ids.money_record_condition_type);
		stateGrid = (ScrollGridView) findViewById(AppResources.Ids.money_record_condition_state);
		beginDateButton = (Button) findViewById(AppResources.Ids.money_record_condition_begin_date);
		endDateButton = (Button) findViewById(AppResources.Ids.money_record_condition_end_date);
		filterLayout = (ScrollView) findViewById(AppResources.Ids.money_record_condition_layout);

		// Only pulling up from the end of the list is enabled, so the refresh listener serves only
		// as a "load next page" trigger.
		recordList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		ILoadingLayout loadingLayout = recordList.getLoadingLayoutProxy(false, true);
		loadingLayout.setPullLabel("上拉加载");
		loadingLayout.setRefreshingLabel("正在载入...");
		loadingLayout.setReleaseLabel("放开加载");
		recordAdapter = new MoneyRecordAdapter(this, present.getRecords());
		recordList.setAdapter(recordAdapter);
		recordList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					// A page shorter than the page size is treated as the last page. For example,
					// 12 records with a page size of 20 means there is nothing more to fetch.
					if (present.getRecords().size() < present.getPageSize()) {
						toast("没有更多的账单");
						// Completion is posted with a short delay instead of being called
						// directly, so it runs after this refresh callback has returned.
						recordList.postDelayed(new Runnable() {
							@Override
							public void run() {
								recordList.onRefreshComplete();
							}
						}, 50);
					} else {
						loadRecords(false);
					}
				}
			}
		});
		recordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The pull-to-refresh list puts its loading header at position 0, so list
				// positions are one higher than record indexes.
				MoneyRecord record = present.getRecords().get(position - 1);
				showRecordDetail(record);
			}
		});

		initTypeOptions();
		initStateOptions();
		typeAdapter = new FilterOptionAdapter(this, typeOptions);
		typeGrid.setAdapter(typeAdapter);
		typeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Single choice: every option is cleared except the tapped one. The chosen
				// option's id is what is sent as the type filter, not its grid position.
				for (int i = 0; i < typeOptions.size(); i++) {
					typeOptions.get(i).setSelected(position == i);
				}
				typeAdapter.notifyDataSetChanged();
				selectedType = typeOptions.get(position).getId();
			}
		});
		stateAdapter = new FilterOptionAdapter(this, stateOptions);
		stateGrid.setAdapter(stateAdapter);
		stateGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				for (int i = 0; i < stateOptions.size(); i++) {
					stateOptions.get(i).setSelected(position == i);
				}
				stateAdapter.notifyDataSetChanged();
				selectedState = stateOptions.get(position).getId();
			}
		});
		beginDateButton.setOnClickListener(this);
		endDateButton.setOnClickListener(this);

		// isInit true requests the first page, while pull-ups pass false to append.
		loadRecords(true);
	}

	private void initTypeOptions() {
		typeOptions.add(new FilterOption(0, "全部"));
		typeOptions.add(new FilterOption(2, "信息费"));
		typeOptions.add(new FilterOption(1, "充值"));
		typeOptions.add(new FilterOption(3, "付款"));
		typeOptions.add(new FilterOption(4, "收款"));
		typeOptions.add(new FilterOption(5, "转帐"));
		typeOptions.add(new FilterOption(7, "提现"));
		typeOptions.add(new FilterOption(8, "消费"));
		// The first option (id 0, all types) starts highlighted. The ids are not in grid order: id
		// 2 comes before id 1.
		typeOptions.get(0).setSelected(true);
	}

	private void initStateOptions() {
		stateOptions.add(new FilterOption(0xFF, "全部"));
		stateOptions.add(new FilterOption(0, "失败"));
		stateOptions.add(new FilterOption(1, "成功"));
		stateOptions.add(new FilterOption(7, "提现中"));
		stateOptions.add(new FilterOption(11, "冻结"));
		// This maps the incoming state code to its grid position. For example, 7 highlights index
		// 3. A code not listed here leaves no option highlighted.
		switch (selectedState) {
			case 0:
				stateOptions.get(1).setSelected(true);
				break;
			case 1:
				stateOptions.get(2).setSelected(true);
				break;
			case 7:
				stateOptions.get(3).setSelected(true);
				break;
			case 11:
				stateOptions.get(4).setSelected(true);
				break;
			case 0xFF:
				stateOptions.get(0).setSelected(true);
				break;
		}
	}

	private void showRecordDetail(MoneyRecord record) {
		StringBuilder sb = new StringBuilder();
		// Amounts are stored in hundredths and divided by 100.0 for display, so an OAmount of 1250
		// shows as 12.5. An empty OQid is shown as "-".
		sb.append("金    额：").append(record.OAmount / 100.0).append("元").append("\n")
				.append("服务费：").append(record.OCost / 100.0).append("元").append("\n")
				.append("状    态：").append(getStatusText(record.OState)).append("\n")
				.append("时    间：").append(record.AddTime).append("\n\n")
				.append("订单号：").append(record.ONumber).append("\n")
				.append("流水号：").append("".equals(record.OQid) ? "-" : record.OQid);

		TipDialog.create(this)
				.setTitle(buildTypeLabel(record.Type, record.OUserNameTo))
				.setContent(sb.toString())
				.setContentGravity(Gravity.LEFT)
				.show();
	}

	/**
	 * Get text of the state.
	 *
	 * @param state int state.
	 * @return text of the state.
	 */
	private String getStatusText(int state) {
		String result;
		switch (state) {
			case 1:
				result = "成功";
				break;
			case 7:
				result = "提现中...";
				break;
			case 11:
				result = "冻结";
				break;
			case 0:
				result = "失败";
				break;
			default:
				// This covers any state code without a label of its own.
				result = "不明";
				break;
		}
		return result;
	}

	private String buildTypeLabel(int type, String userNameTo) {
		String result = getTypeName(type);
		// Only type 5 has the target user name appended. Its label ends in " - " so the name
		// follows it directly.
		if (type == 5) {
			result += userNameTo;
		}
		return result;
	}

	/**
	 * Get name of the type.
	 *
	 * @param type int type.
	 * @return name of the type.
	 */
	private String getTypeName(int type) {
		String result;
		switch (type) {
			case 0:
				result = "全部";
				break;
			case 1:
				result = "充值";
				break;
			case 2:
				result = "信息费";
				break;
			case 3:
				result = "付款";
				break;
			case 4:
				result = "收款";
				break;
			case 5:
				result = "转帐给 - ";
				break;
			case 7:
				result = "提现";
				break;
			case 8:
				result = "消费";
				break;
			case 15:
				result = "资金周转";
				break;
			default:
				result = "不明";
				break;
		}
		return result;
	}

	public void filter(View view) {
		// The panel's visibility is used as the toggle state. hideFilterPanel sets GONE only after
		// its animation, so a tap during the slide-out runs the hide path again.
		if (filterLayout.getVisibility() == View.GONE) {
			showFilterPanel();
		} else {
			hideFilterPanel();
		}
	}

	private void showFilterPanel() {
		filterLayout.setVisibility(View.VISIBLE);
		// The panel slides from one full height above its resting position down to 0 while fading
		// from half to full opacity.
		ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(filterLayout, "translationY",
				-filterLayout.getHeight(), 0);
		ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(filterLayout, "alpha", 0.5f, 1f);
		AnimatorSet set = new AnimatorSet();
		set.play(translateAnimator).with(alphaAnimator);
		set.setDuration(400);
		set.start();
	}

	private void hideFilterPanel() {
		ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(filterLayout, "translationY",
				0, -filterLayout.getHeight());
		ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(filterLayout, "alpha", 1f, 0.5f);
		AnimatorSet set = new AnimatorSet();
		set.play(translateAnimator).with(alphaAnimator);
		set.setDuration(400);
		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Hiding waits for the animation to finish so the panel stays visible while it
				// slides up.
				filterLayout.setVisibility(View.GONE);
			}
		});
		set.start();
	}

	public void beginFilter(View view) {
		// This reloads from the first page with the current type, state and date texts, and then
		// closes the panel.
		loadRecords(true);
		hideFilterPanel();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == AppResources.Ids.money_record_condition_begin_date) {
			showDatePicker(beginDateButton);
		} else if (v.getId() == AppResources.Ids.money_record_condition_end_date) {
			showDatePicker(endDateButton);
		}
	}

	/**
	 * Show the date picker dialog.
	 *
	 * @param button Button that shows the results of selecting date.
	 */
	private void showDatePicker(final Button button) {
		DatePickerDialog datePicker = new DatePickerDialog(this);
		datePicker.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(int year, int month, int day) {
				// Month and day are zero-padded to two digits, so month 3 and day 12 give "03" and
				// "12". The button text becomes the date string passed to the presenter.
				button.setText(year
						+ "-" + (month < 10 ? "0" + month : month)
						+ "-" + (day < 10 ? "0" + day : day));
			}
		});
		datePicker.show();
	}

	/**
	 * Load one page of records.
	 *
	 * @param isInit boolean indicate if it is the first time of loading.
	 */
	private void loadRecords(boolean isInit) {
		// An expired money session shows a message, notifies the main money screen and closes this
		// activity, so no request is sent.
		if (DataPrefs.shouldLoginMoneyAgain()) {
			toast("您太久没有操作了");
			MoneyActivity.sendRefreshBroadcast(this);
			finish();
		} else {
			// The date filters are read from the button labels, so whatever text a button shows
			// when no date has been picked is what gets passed.
			String begin = beginDateButton.getText().toString();
			String end = endDateButton.getText().toString();
			present.loadRecords(selectedType, selectedState, begin, end, isInit);
		}
	}

	@Override
	public void onRefresh() {
		// This ends any pull-up in progress and redraws the list after the presenter has updated
		// its records.
		recordList.onRefreshComplete();
		recordAdapter.notifyDataSetChanged();
	}
}
