/*
 * Shows a paged list of wallet transactions fetched from a remote service, with a slide-down panel
 * that filters by type, state and date range. initView wires up the pull-up list, the two option
 * grids and the two date buttons. The grids and buttons only change the type and state fields and
 * the button texts, which loadTransactionMoneyRecordData reads each time it builds a request. A
 * clearing load (on start and from beginFilter) replaces dataList, while a pull-up load appends to
 * it and advances currentPage. Tapping a row opens a TipDialog with that record's details.
 */
package com.cyderia.ydt.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.cyderia.ydt.R;
import com.cyderia.ydt.data.UserData;
import com.cyderia.ydt.data.net.HttpCall;
import com.soltevio.gxt.model.FilterOption;
import com.cyderia.ydt.model.MoneyBody;
import com.cyderia.ydt.model.MoneyResult;
import com.cyderia.ydt.model.TransactionRecord;
import com.cyderia.ydt.ui.adapter.FilterOptionAdapter;
import com.cyderia.ydt.ui.adapter.MoneyTransactionRecordAdapter;
import com.cyderia.ydt.ui.dialog.SelectDateDialog;
import com.cyderia.ydt.ui.dialog.TipDialog;
import com.soltevio.common.ui.view.ScrollGridView;
import com.cyderia.ydt.util.Base64Utils;
import com.cyderia.ydt.util.Utils;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.List;

public class MoneyTransactionRecordActivity extends BasicActivity implements View.OnClickListener
{
	private PullToRefreshListView listView;
	private MoneyTransactionRecordAdapter adapter;

	private ScrollView conditionLayout;
	private ScrollGridView conditionTypeView;
	private ScrollGridView conditionStateView;

	private Button conditionBeginDateButton;
	private Button conditionEndDateButton;

	private TipDialog tipDialog;

	private FilterOptionAdapter typeOptionAdapter;
	private FilterOptionAdapter stateOptionAdapter;

	/**
	 * Shared with the adapter by reference, so every clear or addAll must be followed by
	 * notifyDataSetChanged to keep the list view in step.
	 */
	private List<TransactionRecord> dataList = new ArrayList<TransactionRecord>();
	private List<FilterOption> typeOptionDataList = new ArrayList<FilterOption>();
	private List<FilterOption> stateOptionDataList = new ArrayList<FilterOption>();

	private int total = -1;
	/**
	 * One-based page number sent as PNo; it advances only after a page with at least one record
	 * arrives, so an empty or failed page is requested again on the next pull.
	 */
	private int currentPage = 1;
	private int pageSize = 20;

	/**
	 * Ids of the selected filter options; the defaults 1 and 0 match the options preselected in
	 * initTypeOptionData and initStateOptionData.
	 */
	private int type = 1;
	private int state = 0;

	@Override
	protected int getContentLayout()
	{
		return R.layout.activity_money_transaction_record;
	}

	@Override
	protected void init(Bundle savedInstanceState)
	{
		this.setTitleContent("我的钱包 - 交易记录");

		initView();

		loadTransactionMoneyRecordData(true);
	}

	private void initView()
	{
		listView = (PullToRefreshListView) findView(R.id.money_transaction_record_list_view);
		adapter = new MoneyTransactionRecordAdapter(this, dataList);
		listView.setAdapter(adapter);
		// Only pull-up loading is enabled; reloading from the first page happens through
		// beginFilter instead.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载");
		endLabels.setRefreshingLabel("正在载入...");
		endLabels.setReleaseLabel("放开加载");
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END)
				{
					// With fewer rows loaded than one page (for example 13 rows with pageSize 20),
					// the first page was short, so no request is made and the refresh state is
					// ended by a delayed post instead of inside this callback.
					if (dataList.size() < pageSize)
					{
						MoneyTransactionRecordActivity.this.toast("没有更多的交易记录");
						listView.postDelayed(new Runnable()
						{
							@Override
							public void run()
							{
								listView.onRefreshComplete();
							}
						}, 50);
					} else
					{
						loadTransactionMoneyRecordData(false);
					}
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// the list view's header occupies position 0
				TransactionRecord transactionRecord = (TransactionRecord) dataList.get(position - 1);

				StringBuilder contentBuilder = new StringBuilder();
				// TAmount is divided by 100.0 to show whole units with a fraction, so 1250
				// displays as 12.5.
				contentBuilder.append("金    额：").append(transactionRecord.TAmount / 100.0).append("元").append("\n");
				contentBuilder.append("状    态：").append(getTipState(transactionRecord.TState)).append("\n");
				contentBuilder.append("时    间：").append(transactionRecord.AddTime).append("\n\n");
				contentBuilder.append("订单号：").append(transactionRecord.TNumber);

				// The previous dialog is destroyed before the field is replaced, so at most one
				// dialog opened from here stays alive.
				Utils.DestroyDialog(tipDialog);
				tipDialog = new TipDialog(MoneyTransactionRecordActivity.this);
				tipDialog.setTitle(getTipTitle(transactionRecord.TType, transactionRecord.TUserNameTo));
				tipDialog.setContent(contentBuilder.toString());
				tipDialog.setContentGravity(Gravity.LEFT);
				tipDialog.show();
			}
		});

		conditionLayout = (ScrollView) findView(R.id.money_transaction_record_condition_layout);
		conditionTypeView = (ScrollGridView) findView(R.id.money_transaction_record_condition_type);
		conditionStateView = (ScrollGridView) findView(R.id.money_transaction_record_condition_state);
		initTypeOptionData();
		initStateOptionData();
		typeOptionAdapter = new FilterOptionAdapter(this, typeOptionDataList);
		conditionTypeView.setAdapter(typeOptionAdapter);
		conditionTypeView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Single selection: each option's flag is set to whether it is the tapped one. The
				// new type takes effect only when beginFilter reloads.
				for (int i = 0; i < typeOptionDataList.size(); i++)
				{
					typeOptionDataList.get(i).setSelected(position == i);
				}
				typeOptionAdapter.notifyDataSetChanged();
				type = typeOptionDataList.get(position).getId();
			}
		});
		stateOptionAdapter = new FilterOptionAdapter(this, stateOptionDataList);
		conditionStateView.setAdapter(stateOptionAdapter);
		conditionStateView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				for (int i = 0; i < stateOptionDataList.size(); i++)
				{
					stateOptionDataList.get(i).setSelected(position == i);
				}
				stateOptionAdapter.notifyDataSetChanged();
				state = stateOptionDataList.get(position).getId();
			}
		});
		conditionBeginDateButton = (Button) findView(R.id.money_transaction_record_condition_begin_date);
		conditionEndDateButton = (Button) findView(R.id.money_transaction_record_condition_end_date);
		conditionBeginDateButton.setOnClickListener(this);
		conditionEndDateButton.setOnClickListener(this);
	}

	private void initTypeOptionData()
	{
		typeOptionDataList.add(new FilterOption(1, "买入"));
		typeOptionDataList.add(new FilterOption(2, "卖出"));
		// Preselects the option whose id matches the default type of 1.
		typeOptionDataList.get(0).setSelected(true);
	}

	private void initStateOptionData()
	{
		stateOptionDataList.add(new FilterOption(0, "全部"));
		stateOptionDataList.add(new FilterOption(1, "新订单"));
		stateOptionDataList.add(new FilterOption(3, "交易完成"));
		stateOptionDataList.add(new FilterOption(4, "申请赔偿"));
		// Option ids skip 2 and 5, so those states cannot be chosen as a filter even though
		// getTipState can display them.
		stateOptionDataList.get(0).setSelected(true);
	}

	public void filter(View view)
	{
		// Visibility decides the direction. Hiding sets GONE only when its animation ends, so a
		// tap during that animation still sees VISIBLE and starts another hide.
		if (conditionLayout.getVisibility() == View.GONE)
		{
			showConditionLayout();
		} else
		{
			hideConditionlayout();
		}
	}

	public void beginFilter(View view)
	{
		// The page is reset so that the clearing load fetches the first page under the new filter.
		currentPage = 1;
		loadTransactionMoneyRecordData(true);
		hideConditionlayout();
	}

	private void loadTransactionMoneyRecordData(final boolean isClear)
	{
		// On session timeout, no request is sent; MoneyActivity is notified and this screen
		// closes.
		if (UserData.isTimeLoginMoney())
		{
			toast("您太久没有操作了");
			MoneyActivity.notifyLoginMoney(MoneyTransactionRecordActivity.this);
			finish();
			return;
		}

		if (isClear)
		{
			total = -1;
		}

		if (total != -1 && dataList.size() >= total)
		{
			toast("没有更多的账单");
			listView.onRefreshComplete();
			return;
		}

		// The date fields are taken from the button texts as they stand, so whatever the buttons
		// show before a date is picked is sent unchanged.
		MoneyBody moneyBody = new MoneyBody("tList");
		moneyBody.Type = type;
		moneyBody.State = state;
		moneyBody.PSize = pageSize;
		moneyBody.PNo = currentPage;
		moneyBody.STime = conditionBeginDateButton.getText().toString();
		moneyBody.ETime = conditionEndDateButton.getText().toString();
		moneyBody.SId = UserData.getLastMoneySID();

		// The body is the JSON form of moneyBody, passed with the gb2312 charset name to
		// Base64Utils.StrToBase64.
		HttpCall<MoneyResult> call = new HttpCall.HttpCallBuiler("http://www.wallet-service.example/appsvr/datasvr.aspx").setRequestBody(Base64Utils.StrToBase64(JSON.toJSONString(moneyBody), "gb2312")).build(
				MoneyResult.class);
		call.post(new HttpCall.HttpCallback<MoneyResult>()
		{
			@Override
			public void onResponse(MoneyResult data, Response response)
			{
				// The refresh indicator is ended before the result is examined, so both the
				// success and error branches leave the list idle.
				listView.onRefreshComplete();
				if (data.isOk())
				{
					// The old rows are cleared only after a successful response, so a failed
					// filtered load keeps the previous rows visible.
					if (isClear)
					{
						dataList.clear();
					}
					List<TransactionRecord> newDataList = JSON.parseArray(data.list, TransactionRecord.class);
					if (newDataList.size() == 0)
					{
						if (isClear)
						{
							toast("没有查到相关的交易记录");
						} else
						{
							toast("没有更多的交易记录");
						}
						// The adapter is still notified because the list may have just been
						// cleared.
						adapter.notifyDataSetChanged();
					} else
					{
						dataList.addAll(newDataList);
						adapter.notifyDataSetChanged();
						// The page is advanced only here, after a non-empty page has been
						// appended.
						currentPage++;
					}
				} else
				{
					toast("获取交易记录失败：" + data.info);
				}
			}

			@Override
			public void onFailure(int code, String msg)
			{
				listView.onRefreshComplete();
				toast("获取交易记录失败：" + msg + "(" + code + ")");
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		// Both date buttons share this listener; the view id picks which button receives the
		// chosen date.
		switch (v.getId())
		{
			case R.id.money_transaction_record_condition_begin_date:
				selectDate(conditionBeginDateButton);
				break;
			case R.id.money_transaction_record_condition_end_date:
				selectDate(conditionEndDateButton);
				break;
		}
	}

	private void showConditionLayout()
	{
		conditionLayout.setVisibility(View.VISIBLE);
		// The panel slides from one panel height above into place while fading from half to full
		// opacity over 400 ms.
		ObjectAnimator animator1 = ObjectAnimator.ofFloat(conditionLayout, "translationY", new float[] { -conditionLayout.getHeight(), 0 });
		ObjectAnimator animator2 = ObjectAnimator.ofFloat(conditionLayout, "alpha", new float[] { 0.5f, 1.0f });
		AnimatorSet animator = new AnimatorSet();
		animator.play(animator1).with(animator2);
		animator.setDuration(400);
		animator.start();
	}

	private void hideConditionlayout()
	{
		ObjectAnimator animator1 = ObjectAnimator.ofFloat(conditionLayout, "translationY", new float[] { 0, -conditionLayout.getHeight() });
		ObjectAnimator animator2 = ObjectAnimator.ofFloat(conditionLayout, "alpha", new float[] { 1.0f, 0.5f });
		AnimatorSet animator = new AnimatorSet();
		animator.play(animator1).with(animator2);
		animator.setDuration(400);
		animator.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd(Animator animation)
			{
				// GONE is applied only after the slide ends, so the panel stays drawn while it
				// moves out.
				conditionLayout.setVisibility(View.GONE);
			}
		});
		animator.start();
	}

	private void selectDate(final Button view)
	{
		SelectDateDialog selectDateDialog = new SelectDateDialog(this);
		selectDateDialog.setOnSelectedDateListener(new SelectDateDialog.OnSelectedDateListener()
		{
			@Override
			public void onSelectedDate(int year, int month, int day)
			{
				// Month and day are zero-padded to two digits, so month 3 and day 7 become
				// "-03-07" in the text.
				view.setText(new StringBuilder().append(year).append("-").append((month < 10) ? ("0" + month) : month).append("-").append((day < 10) ? ("0" + day) : day)
						.toString());
			}
		});
		selectDateDialog.show();
	}

	private String getTipState(int state)
	{
		String text;
		switch (state)
		{
			// Codes 1 through 5 have labels; any other code falls to the default label.
			case 1:
				text = "新订单";
				break;
			case 2:
				text = "已付款";
				break;
			case 3:
				text = "交易完成";
				break;
			case 4:
				text = "申请赔偿";
				break;
			case 5:
				text = "已退款";
				break;
			default:
				text = "不明";
				break;
		}
		return text;
	}

	private String getTipTitle(int type, String username)
	{
		return getTipType(type) + username;
	}

	private String getTipType(int type)
	{
		// Any type other than 1 gets the sell prefix, not only type 2.
		return type == 1 ? "买入 - " : "卖出 - ";
	}

	@Override
	protected void onDestroy()
	{
		// The dialog is destroyed before super.onDestroy so it does not outlive the activity's
		// window.
		Utils.DestroyDialog(tipDialog);
		super.onDestroy();
	}
}
