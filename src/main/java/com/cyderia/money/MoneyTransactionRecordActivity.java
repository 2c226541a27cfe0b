/*
 * Lists the user's transaction records in pages, with a slide-down filter panel, a detail dialog
 * for each record, and payment by balance or WeChat Pay. The records live in the presenter, whose
 * list the adapter shares. This activity asks for a fresh load in onResume and after filtering,
 * and for the next page on pull-up, then redraws when onUserLoaded fires. The detail dialog offers
 * actions chosen by user type and record state. Paying goes through a method choice and a password
 * popup to the presenter. For WeChat, the prepay id returned through showMessage is signed and
 * sent to the WeChat SDK, and the outcome arrives through a broadcast receiver registered for the
 * activity's lifetime.
 */
package com.cyderia.money;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;

import com.cyderia.common.account.CurrentUser;
import com.cyderia.common.guard.Md5Utils;
import com.cyderia.common.guard.RandomStrings;
import com.cyderia.common.guard.SessionManager;
import com.cyderia.common.ui.dialog.OptionDialog;
import com.cyderia.money.adapter.FilterOptionAdapter;
import com.cyderia.money.adapter.TransactionRecordAdapter;
import com.cyderia.money.contract.MessageUserView;
import com.cyderia.money.dialog.InputDialog;
import com.cyderia.money.dialog.PasswordPopup;
import com.cyderia.money.presenter.TransactionPresenter;
import com.cyderia.money.view.PasswordView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soltevio.common.ui.dialog.DatePickerDialog;
import com.soltevio.common.ui.dialog.TipDialog;
import com.soltevio.common.ui.mvp.UIActivity;
import com.soltevio.common.ui.view.ScrollGridView;
import com.soltevio.gxt.model.ExMsgUser;
import com.soltevio.gxt.model.FilterOption;
import com.soltevio.gxt.model.TransactionRecord;
import com.soltevio.gxt.model.User;
import com.soltevio.gxt.prefs.DataPrefs;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 金额交易列表界面
 *
 */
public class MoneyTransactionRecordActivity extends UIActivity<TransactionPresenter> implements
	View.OnClickListener, MessageUserView {
	/** 当前用户 */
	private User user;
	/** 交易记录 */
	private PullToRefreshListView recordList;
	/** 交易记录列表 */
	private TransactionRecordAdapter recordAdapter;
	/** 交易类型 */
	private ScrollGridView typeGrid;
	/** 交易状态 */
	private ScrollGridView stateGrid;
	/** 起始时间 */
	private Button beginDateButton;
	/** 结束时间 */
	private Button endDateButton;
	/** 筛选布局 */
	private ScrollView filterLayout;
	/** 交易类型筛选 */
	private FilterOptionAdapter typeAdapter;
	/** 交易状态筛选 */
	private FilterOptionAdapter stateAdapter;
	/** 交易类型选择列表 */
	private List<FilterOption> typeOptions = new ArrayList<FilterOption>();
	/** 交易状态选择列表 */
	private List<FilterOption> stateOptions = new ArrayList<FilterOption>();
	/** 当前选择的交易类型 */
	private int selectedType = 1;
	/** 当前选择的交易状态 */
	private int selectedState = 0;
	/** wx api */
	private IWXAPI wxApi;
	
	/** 支付方式名称数组 */
	private static final String[] paymentTypeNames = {"余额支付","微信支付"};
	/** 支付方式值数组 */
	private static final int[] paymentTypeValues = {1,2};
	/** 支付方式和状态 */
	private static final int[] paymentTypeStates = {0 , 13};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(AppResources.Layout2.activity_money_transaction_record);

		user = CurrentUser.get();
		if (user == null) {
            SessionManager.clearSession(this);
        } else {
        	// The state filter survives recreation through the saved bundle; on a first start it
        	// comes from the launching intent, defaulting to 0 (all).
        	if (savedInstanceState != null) {
        		selectedState = savedInstanceState.getInt("state_field", 0);
        	} else {
        		selectedState = getIntent().getIntExtra("state_field", 0);
        	}
        	
		    initViews();
		    
		    // The API object is created and registered before any payment can reach showMessage,
		    // which sends requests through it.
		    wxApi = WXAPIFactory.createWXAPI(this, getString(AppResources.Strings.wx_app_id));
			wxApi.registerApp(getString(AppResources.Strings.wx_app_id));
		    
			// Registered only when a user exists; onDestroy checks the same condition so it
			// unregisters only what was registered.
			registerPayReceiver();
        }
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("state_field", selectedState);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onDestroy() {
		// 未登录时接收器没有注册
		if (user != null) {
			unregisterPayReceiver();
		}
		super.onDestroy();
	}

	private void initViews() {
		recordList = (PullToRefreshListView) findViewById(AppResources.Ids.money_transaction_record_list);
		typeGrid = (ScrollGridView) findViewById(AppResources.Ids.money_transaction_record_condition_type);
		stateGrid = (ScrollGridView) findViewById(AppResources.Ids.money_transaction_record_condition_state);
		
		beginDateButton = (Button) findViewById(AppResources.Ids.money_transaction_record_condition_begin_date);
		endDateButton = (Button) findViewById(AppResources.Ids.money_transaction_record_condition_end_date);
		filterLayout = (ScrollView) findViewById(AppResources.Ids.money_transaction_record_condition_layout);
		
		// The adapter is given the presenter's own record list, so after the presenter fills it,
		// notifyDataSetChanged is enough to show the new rows.
		recordAdapter = new TransactionRecordAdapter(this, present.getRecords());
		recordList.setAdapter(recordAdapter);
		// Only pull-up is enabled and it loads further pages; reloading from the first page
		// happens in onResume and beginFilter.
		recordList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		
		ILoadingLayout endLabels = recordList.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载");
		endLabels.setRefreshingLabel("正在载入...");
		endLabels.setReleaseLabel("放开加载");
		recordList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
		    // 上拉加载更多
		    @Override
		    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
		        	// Compares the total records held with the page size. With a page size of 20,
		        	// holding 13 records shows the hint and ends the refresh after a 50 ms delay,
		        	// while 20 or more requests another page.
		        	if (present.getRecords().size() < present.getPageSize()) {
		        		toast("没有更多的交易记录");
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
			public void onItemClick(AdapterView<?> requestListener, View linerLayout, int position, long id) {
				// The click position is one higher than the record index, so the first record
				// (position 1) maps to index 0.
				final TransactionRecord record = present.getRecords().get(position - 1);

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
				// Single selection: only the tapped option stays flagged before the grid redraws.
				for (int i = 0; i < typeOptions.size(); i++) {
					typeOptions.get(i).setSelected(position == i);
				}
				
				typeAdapter.notifyDataSetChanged();
				
				// The chosen type is stored here, but loadRecords sets selectedType from the user
				// type before each request.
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
				
				// The chosen state is used by the next beginFilter and is saved across recreation.
				selectedState = stateOptions.get(position).getId();
			}
		});
		
		beginDateButton.setOnClickListener(this);
		endDateButton.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		loadRecords(true);
	}

	

	private void initTypeOptions() {
		// Option ids are the type codes the presenter receives; the first option is pre-selected
		// to match the field's initial value of 1.
		typeOptions.add(new FilterOption(1, "买入"));
		typeOptions.add(new FilterOption(2, "卖出"));
		
		// 默认选中买入
		typeOptions.get(0).setSelected(true);
	}

	private void initStateOptions() {
		// These ids are the same codes getStateText uses; 2 and 5 have no filter option.
		stateOptions.add(new FilterOption(0, "全部"));
		stateOptions.add(new FilterOption(1, "新订单"));
		stateOptions.add(new FilterOption(3, "交易完成"));
		stateOptions.add(new FilterOption(4, "退款中"));
		
		// Marks the option matching the restored or intent-provided state; for example, 3
		// highlights 交易完成. An id missing from this list leaves nothing selected.
		for (FilterOption o : stateOptions) {
			o.setSelected(o.getId() == selectedState);
		}
	}

	/** 查看交易记录详情 */
	private void showRecordDetail(final TransactionRecord record) {
		// The amount is shown divided by 100, so a TAmount of 1250 reads 12.5元. Content longer
		// than 60 characters is cut to 60 plus an ellipsis.
		StringBuilder content = new StringBuilder();
		
		String s = record.TContent;
		if (s.length() > 60) {
			s = s.substring(0, 60) + "...";
		}
		
		// 金额
		content.append("金    额：").append(record.TAmount / 100.0).append("元").append("\n")
		// 状态
			   .append("状    态：").append(getStateText(record.TState)).append("\n")
		// 时间
			   .append("时    间：").append(record.AddTime).append("\n\n")
		// 内容
			   .append(s).append("\n\n")
		// 单号
			   .append("订单号：").append(record.TNumber);
		
		TipDialog dialog = TipDialog.create(this).setTitle(buildTypeTitle(record.TType, record.TUserNameTo))
												 .setContent(content.toString())
												 .setContentGravity(Gravity.LEFT);

		// User type 1 only gets the profile button. Other users get buttons by record state: new
		// orders (1) offer profile and pay, paid orders (2) offer a refund request and loading
		// confirmation, and all other states offer the profile.
		if (user.getUserType() == 1) {
			dialog.setCancelButton("用户资料", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					present.queryUserInfo(record.TUserNameTo);
				}
			});
		} else {
			if (record.TState == 1) {
				dialog.setCancelButton("用户资料", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						present.queryUserInfo(record.TUserNameTo);
					}
				}).setOkButton("付款", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selectPayType(record);
					}
				});
			} else if (record.TState == 2) {
				dialog.setCancelButton("申请退款", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The refund reason typed here is sent with target state 4, which
						// getStateText shows as 退款中.
						InputDialog dialog = new InputDialog(MoneyTransactionRecordActivity.this, "申请退款原因");
						dialog.setOnInputListener(new InputDialog.OnInputListener() {
							@Override
							public void onInput(String value) {
								present.updateState(record.TNumber, 4, value);
							}
						});
						dialog.show();					
					}
				}).setOkButton("确认装货", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Confirming loading moves the record to state 3 (交易完成) with an empty
						// reason.
						present.updateState(record.TNumber, 3, "");
					}
				});
			} else {
				dialog.setCancelButton("用户资料", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						present.queryUserInfo(record.TUserNameTo);
					}
				});
			}
		}
		
		dialog.show();
	}
	
	/** 选择支付方式 */
	private void selectPayType(final TransactionRecord record){
		OptionDialog.create(this, "选择支付类型", paymentTypeNames, 1)
						.setListener(new OptionDialog.OnOptionSelectedListener(){
							@Override
							public void onSelected(String value, int index) {
								// The three arrays line up by index: choosing balance (index 0)
								// passes state 1 and type 0, and choosing WeChat (index 1) passes
								// state 2 and type 13.
								int state = paymentTypeValues[index];
								int type = paymentTypeStates[index];
								showPasswordAndPay(record,state,type);
							}
						}).show();
	}
	
	/** 显示付款密码对话框，并付款 */
	private void showPasswordAndPay(final TransactionRecord record,final int state,final int type){
		PasswordPopup pop = new PasswordPopup(this);
		pop.setOnPasswordListener(new PasswordView.PasswordListener() {
			@Override
			public void onPasswordComplete(String password) {
				// The wallet login is checked again when the password is completed; a stale login
				// sends a refresh and closes the screen instead of paying.
				if (DataPrefs.shouldLoginMoneyAgain()) {
					toast("您太久没有操作了");
					MoneyActivity.sendRefreshBroadcast(MoneyTransactionRecordActivity.this);
					finish();
				} else {
					// For a WeChat payment the presenter's answer comes back through showMessage
					// with a prepay id.
					present.pay(record.TUserNameTo, record.TAmount, record.TNumber, password, state, type);
				}
			}
		});
		pop.show(findViewById(AppResources.Ids.money_transaction_record_layout));
	}
	
	/** 获取交易状态描述 */
	private String getStateText(int state) {
		// Maps the record state codes 1 to 5 to labels; any other value shows 不明.
		String r = "";
		
		switch (state) {
		case 1:
			r = "新订单";
			break;
		case 2:
			r = "已付款";
			break;
		case 3:
			r = "交易完成";
			break;
		case 4:
			r = "退款中";
			break;
		case 5:
			r = "已退款";
			break;
		default:
			r = "不明";
			break;
		}

		return r;
	}
	
	/** 获取交易条目标题 */
	private String buildTypeTitle(int type, String username) {
		// Builds a title such as "买入 - name" for type 1.
		StringBuilder sb = new StringBuilder();
		
		// 交易类型
		sb.append(getTypeName(type)).append(username);
		
		return sb.toString();
	}
	
	/** 获取交易类型名称 */
	private String getTypeName(int type) {
		String r = "";
		
		// Any type other than 1, including unknown ones, is labelled 卖出.
		if(type == 1) {
			r = "买入 - ";
		} else {
			r = "卖出 - ";
		}
		
		return r;
	}
	
	/** 筛选 */
	public void filter(View v) {
		// Uses GONE as the hidden marker; hideFilter sets GONE only after its animation ends, so a
		// tap during the slide-out starts another hide.
		if (filterLayout.getVisibility() == View.GONE) {
			showFilter();
		} else {
			hideFilter();
		}
	}
	
	/** 显示筛选 */
	private void showFilter() {
		// The panel is made visible first so the slide from one panel height above into place, and
		// the fade from half to full opacity, are drawn over 400 ms.
		filterLayout.setVisibility(View.VISIBLE);
		
		ObjectAnimator moveOAnimator = ObjectAnimator.ofFloat(filterLayout, "translationY", -filterLayout.getHeight(), 0);
		ObjectAnimator alphaOAnimator = ObjectAnimator.ofFloat(filterLayout, "alpha", 0.5f, 1.0f);
		
		AnimatorSet as = new AnimatorSet();
		as.play(moveOAnimator).with(alphaOAnimator);
		as.setDuration(400);
		as.start();
	}
	
	/** 隐藏筛选 */
	private void hideFilter() {
		ObjectAnimator moveOAnimator = ObjectAnimator.ofFloat(filterLayout, "translationY", 0, -filterLayout.getHeight());
		ObjectAnimator alphaOAnimator = ObjectAnimator.ofFloat(filterLayout, "alpha", 1.0f, 0.5f);
				
		AnimatorSet as = new AnimatorSet();
		as.play(moveOAnimator).with(alphaOAnimator);
		as.setDuration(400);
		// Visibility changes only after the animation, so the panel stays drawn while it slides up
		// and fades.
		as.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				filterLayout.setVisibility(View.GONE);
			}
		});
		as.start();
	}
	
	/** 开始筛选 */
	public void beginFilter(View v) {
		// Reloads from the first page with the current state and dates, then hides the panel.
		loadRecords(true);
		hideFilter();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == AppResources.Ids.money_transaction_record_condition_begin_date) {
			showDatePicker(beginDateButton);
		} else if (v.getId() == AppResources.Ids.money_transaction_record_condition_end_date) {
			showDatePicker(endDateButton);
		}
	}
	
	private void showDatePicker(final Button button) {
		DatePickerDialog dialog = new DatePickerDialog(this);
		dialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(int year, int month, int day) {
				String yearString = year + "";
				// Month and day are zero-padded, so month 3 and day 9 become "03" and "09";
				// loadRecords reads this text as the begin or end time.
				String monthString = month < 10 ? ("0" + month) : ("" + month);
				String dayString = day < 10 ? ("0" + day) : ("" + day);
				
				button.setText(yearString + "-" + monthString + "-" + dayString);
			}
		});
		
		dialog.show();
	}
	
	/** 加载交易记录 */
	private void loadRecords(boolean isNewRequest) {
		// Each load first checks the wallet login; a stale one sends a refresh broadcast and
		// closes the screen.
		if (DataPrefs.shouldLoginMoneyAgain()) {
			toast("您太久没有操作了");
			MoneyActivity.sendRefreshBroadcast(this);
			finish();
		} else {
			String beginTime = beginDateButton.getText().toString();
			String endTime = endDateButton.getText().toString();
			
			// The type sent always follows the user type: 2 for user type 1 and 1 for everyone
			// else, whatever the type grid shows.
			selectedType = user.getUserType() == 1 ? 2 : 1;
			present.loadRecords(selectedType, selectedState, beginTime, endTime, isNewRequest);
		}
	}
	
	@Override
	public void onUserLoaded() {
		// Ends the pull spinner and redraws from the shared record list the presenter has just
		// updated.
		recordList.onRefreshComplete();
		recordAdapter.notifyDataSetChanged();
	}

	@Override
	public void showMessage(String prepayId) {
		// The 13-digit millisecond time is cut to its first 10 digits to give seconds; for
		// example, 1234567890123 becomes 1234567890.
		String nonceStr = System.currentTimeMillis() + "";
		if (nonceStr.length() > 10) {
			nonceStr = nonceStr.substring(0, 10);
		}
		
		// A separate 32-character upper-case random string is used as the nonce; the time string
		// above is the timestamp.
		String noncestr = RandomStrings.randomString(32).toUpperCase();
		String packageValue = "Sign=WXPay";
		
		// The signature input lists the parameters in alphabetical key order joined by "&", with
		// the key appended last. Its upper-case MD5 hex becomes the sign, so the values in the
		// request must match the ones signed here.
		StringBuilder signBuffer = new StringBuilder();
		signBuffer.append("appid=").append(getString(AppResources.Strings.wx_app_id))
			      .append("&")
			      .append("noncestr=").append(noncestr)
			      .append("&")
			      .append("package=").append("Sign=WXPay")
			      .append("&")
			      .append("partnerid=").append(getString(AppResources.Strings.partner_id))
			      .append("&")
			      .append("prepayid=").append(prepayId)
			      .append("&")
			      .append("timestamp=").append(nonceStr)
			      .append("&")
			      .append("key=").append("YOUR_WXPAY_API_KEY");
		
		String strTemp = signBuffer.toString();
		String sign = Md5Utils.md5String(strTemp).toUpperCase();
		
		PayReq payReq = new PayReq();
		payReq.appId = getString(AppResources.Strings.wx_app_id);
		payReq.partnerId = getString(AppResources.Strings.partner_id);
		payReq.prepayId = prepayId;
		payReq.packageValue = packageValue;
		payReq.nonceStr = noncestr;
		payReq.timeStamp = nonceStr;
		payReq.sign = sign;
		
		// The result of this request arrives later as the broadcast handled by payResultReceiver.
		wxApi.sendReq(payReq);
	}

	@Override
	public void showCount(int state) {
		// Takes the state given by the presenter as the filter and reloads from the first page.
		selectedState = state;
		loadRecords(true);
	}

	@Override
	public void showUser(ExMsgUser eu) {
		StringBuilder sb = new StringBuilder();
		
		sb.append("姓名：").append(nullToDash(eu.realname)).append("\n")
		  .append("电话：").append(nullToDash(eu.tel1)).append("\n")
		  .append("手机：").append(nullToDash(eu.mobile)).append("\n")
		  .append("单位：").append(nullToDash(eu.company)).append("\n")
		  .append("地址：").append(nullToDash(eu.address));
		
		TipDialog.create(this).setTitle("用户信息")
						      .setContent(sb.toString())
						      .setContentGravity(Gravity.LEFT)
						      .show();
	}
	
	/** 把空转换为“-” */
	private String nullToDash(String s) {
		// Both null and empty fields show as "-" in the user info dialog.
		if (s == null || "".equals(s)) {
			return "-";
		}
		
		return s;
	}
	
	/** 支付回调 */
	private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Code 0 means success and -2 means the user cancelled; any other code is shown with
			// its message. A missing code reads as -1, so message "x" becomes "(-1) x".
			int code = intent.getIntExtra("code", -1);
			String errorMessage = intent.getStringExtra("message");
			
			if (code == 0) {
				showTip("付信息费成功", "微信支付成功");
			} else if (code == -2) {
				toast("您已取消微信支付");
			} else {
				String message = String.format("(%d) %s", code, errorMessage);
				showTip("微信付款失败", message);
	 		}
		}
	};
	
	/** 注册支付回调接收器 */
	private void registerPayReceiver() {
		// On Android 13 and later the receiver is registered as not exported, so broadcasts from
		// other apps are not delivered to it.
		IntentFilter filter = new IntentFilter("com.cyderia.ydt.wxapi.wxpay_result");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(payResultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(payResultReceiver, filter);
		}
	}
	
	/** 反注册支付回调接收器 */
	private void unregisterPayReceiver() {
		// Called only from onDestroy, and only when onCreate registered the receiver.
		unregisterReceiver(payResultReceiver);
	}
}
