/*
 * Shows the user's wallet records as a paged list and lets them filter it by type, state and date
 * range in a panel that slides in from the top. loadMoneyRecordData is the one path to the server:
 * a clearing call starts a new query from the current filter, and a non-clearing call fetches the
 * next page when the list is pulled from its end. The shared fields dataList, total, currentPage
 * and filterGeneration hold the paging state between calls. The filter fields type and state
 * change on option taps but only take effect when beginFilter runs. Tapping a row opens a
 * TipDialog with that record's details.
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
import com.cyderia.ydt.model.MoneyRecord;
import com.cyderia.ydt.model.MoneyResult;
import com.cyderia.ydt.ui.adapter.FilterOptionAdapter;
import com.cyderia.ydt.ui.adapter.MoneyRecordAdapter;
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

public class MoneyRecordActivity extends BasicActivity implements View.OnClickListener {

    /**
     * Intent extra holding the initial state filter; its value should be one of the state option
     * ids below for an option to appear selected.
     */
    public static final String FIELD_STATE = "state_field";

    private PullToRefreshListView listView;
    private ScrollView conditionLayout;
    private Button conditionBeginDateButton;
    private Button conditionEndDateButton;
    private ScrollGridView conditionTypeView;
    private ScrollGridView conditionStateView;

    private MoneyRecordAdapter adapter;
    private TipDialog tipDialog;

    private List<MoneyRecord> dataList = new ArrayList<>();
    private List<FilterOption> typeOptionDataList = new ArrayList<>();
    private List<FilterOption> stateOptionDataList = new ArrayList<>();
    private FilterOptionAdapter typeOptionAdapter;
    private FilterOptionAdapter stateOptionAdapter;

    /**
     * Total record count reported by the server; -1 means no count is known yet, so paging is not
     * yet limited.
     */
    private int total = -1;
    /**
     * 1-based page number sent as PNo; it advances only when a page actually returned records.
     */
    private int currentPage = 1;
    private int pageSize = 20;
    private int type = 0;
    /**
     * 255 is the id of the "all" state option, so it is the default filter.
     */
    private int state = 255;
    /**
     * Raised on every clearing load; each request remembers the value it started with, and
     * responses from an older value are dropped so results from a previous filter never mix into
     * the list.
     */
    private int filterGeneration = 0;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_money_record;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitleContent("我的钱包 - 账单");

        // Must be read before initStateOptionData runs, because that method highlights the option
        // matching this value.
        state = getIntent().getIntExtra(FIELD_STATE, 255);

        listView = (PullToRefreshListView) findView(R.id.money_record_list_view);
        adapter = new MoneyRecordAdapter(this, dataList);
        listView.setAdapter(adapter);
        // Only pulling from the end is enabled, so the refresh listener only ever loads more rows.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("放开加载");
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    // Fewer rows than one page means there is no next page; for example 13 rows
                    // against a page size of 20 stop here. The refresh indicator is closed in a
                    // posted runnable, so it ends after this callback has returned.
                    if (dataList.size() < pageSize) {
                        toast("没有更多的账单");
                        listView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listView.onRefreshComplete();
                            }
                        }, 50);
                    } else {
                        loadMoneyRecordData(false);
                    }
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is taken by the list's header
                MoneyRecord moneyRecord = dataList.get(position - 1);
                StringBuilder contentBuilder = new StringBuilder();
                // Amounts arrive in hundredths and are divided by 100.0, so an OAmount of 1234
                // shows as 12.34; an empty OQid shows as "-".
                contentBuilder.append("金    额：" + moneyRecord.OAmount / 100.0 + "元").append("\n")
                        .append("服务费：" + moneyRecord.OCost / 100.0 + "元").append("\n")
                        .append("状    态：" + getTipState(moneyRecord.OState)).append("\n")
                        .append("时    间：" + moneyRecord.AddTime).append("\n\n")
                        .append("订单号：" + moneyRecord.ONumber).append("\n")
                        .append("流水号：" + ("".equals(moneyRecord.OQid) ? "-" : moneyRecord.OQid));
                // Any earlier tip dialog is destroyed first, so at most one is held in tipDialog.
                Utils.DestroyDialog(tipDialog);
                tipDialog = new TipDialog(MoneyRecordActivity.this);
                tipDialog.setTitle(getTipTitle(moneyRecord.Type, moneyRecord.OState, moneyRecord.OUserNameTo));
                tipDialog.setContent(contentBuilder.toString());
                tipDialog.setContentGravity(Gravity.LEFT);
                tipDialog.show();
            }
        });

        conditionLayout = (ScrollView) findView(R.id.money_record_condition_layout);
        conditionTypeView = (ScrollGridView) findView(R.id.money_record_condition_type);
        conditionStateView = (ScrollGridView) findView(R.id.money_record_condition_state);
        initTypeOptionData();
        initStateOptionData();
        typeOptionAdapter = new FilterOptionAdapter(this, typeOptionDataList);
        conditionTypeView.setAdapter(typeOptionAdapter);
        conditionTypeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single selection: only the tapped option stays selected. The type field changes
                // now, but the list is reloaded only by beginFilter.
                for (int i = 0; i < typeOptionDataList.size(); i++) {
                    typeOptionDataList.get(i).setSelected(position == i);
                }
                typeOptionAdapter.notifyDataSetChanged();
                type = typeOptionDataList.get(position).getId();
            }
        });
        stateOptionAdapter = new FilterOptionAdapter(this, stateOptionDataList);
        conditionStateView.setAdapter(stateOptionAdapter);
        conditionStateView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < stateOptionDataList.size(); i++) {
                    stateOptionDataList.get(i).setSelected(position == i);
                }
                stateOptionAdapter.notifyDataSetChanged();
                state = stateOptionDataList.get(position).getId();
            }
        });

        conditionBeginDateButton = (Button) findView(R.id.money_record_condition_begin_date);
        conditionEndDateButton = (Button) findView(R.id.money_record_condition_end_date);
        conditionBeginDateButton.setOnClickListener(this);
        conditionEndDateButton.setOnClickListener(this);

        // The first load runs last because loadMoneyRecordData reads the date buttons, which are
        // looked up just above.
        loadMoneyRecordData(true);
    }

    private void initTypeOptionData() {
        typeOptionDataList.add(new FilterOption(0, "全部"));
        typeOptionDataList.add(new FilterOption(1, "充值"));
        typeOptionDataList.add(new FilterOption(3, "付款"));
        typeOptionDataList.add(new FilterOption(4, "收款"));
        typeOptionDataList.add(new FilterOption(5, "转帐"));
        typeOptionDataList.add(new FilterOption(7, "提现"));
        typeOptionDataList.add(new FilterOption(8, "消费"));
        typeOptionDataList.add(new FilterOption(15, "资金周转"));
        // The "all" option starts selected, matching the initial type of 0.
        typeOptionDataList.get(0).setSelected(true);
    }

    private void initStateOptionData() {
        stateOptionDataList.add(new FilterOption(255, "全部"));
        stateOptionDataList.add(new FilterOption(0, "失败"));
        stateOptionDataList.add(new FilterOption(1, "成功"));
        stateOptionDataList.add(new FilterOption(7, "提现中"));
        stateOptionDataList.add(new FilterOption(11, "冻结"));
        // Highlights the option whose id equals the state from the intent; any other value leaves
        // no option selected while that value is still sent as the filter.
        switch (state) {
            case 0:
                stateOptionDataList.get(1).setSelected(true);
                break;
            case 1:
                stateOptionDataList.get(2).setSelected(true);
                break;
            case 7:
                stateOptionDataList.get(3).setSelected(true);
                break;
            case 11:
                stateOptionDataList.get(4).setSelected(true);
                break;
            case 255:
                stateOptionDataList.get(0).setSelected(true);
                break;
            default:
                break;
        }
    }

    /**
     * With isClear true this starts a new query and replaces the list once the response arrives;
     * with false it appends the next page. A timed-out wallet login closes the screen instead of
     * loading.
     */
    private void loadMoneyRecordData(final boolean isClear) {
        if (UserData.isTimeLoginMoney()) {

            finish();

        } else {
            if (isClear) {
                total = -1;
                filterGeneration++;
            }
            final int generation = filterGeneration;
            // Once a count is known, loading stops when all records are already shown; for
            // example, with a total of 40 and 40 rows loaded, no request is made.
            if (total != -1 && dataList.size() >= total) {
                toast("没有更多的账单");
                listView.onRefreshComplete();
            } else {
                MoneyBody moneyBody = new MoneyBody("oList");
                moneyBody.Type = type;
                moneyBody.State = state;
                moneyBody.PSize = pageSize;
                moneyBody.PNo = currentPage;
                // The date buttons' current text is sent as the start and end of the range.
                moneyBody.STime = conditionBeginDateButton.getText().toString();
                moneyBody.ETime = conditionEndDateButton.getText().toString();
                moneyBody.SId = UserData.getLastMoneySID();
                // The JSON body is Base64-encoded as gb2312, the same way as the other wallet
                // requests.
                HttpCall<MoneyResult> call = new HttpCall.HttpCallBuiler("http://www.money-server.example/appsvr/datasvr.aspx")
                        .setRequestBody(Base64Utils.StrToBase64(JSON.toJSONString(moneyBody), "gb2312"))
                        .build(MoneyResult.class);

                call.post(new HttpCall.HttpCallback<MoneyResult>() {
                    @Override
                    public void onResponse(MoneyResult data, Response response) {
                        // The indicator is closed before the generation check, so stale responses
                        // still end the refresh.
                        listView.onRefreshComplete();
                        if (generation != filterGeneration) {
                            return;
                        }
                        if (data.isOk()) {
                            total = data.count;
                            if (isClear) {
                                // The old rows are cleared only when a clearing load succeeds, so
                                // a failed request leaves the previous list on screen.
                                dataList.clear();
                            }
                            List<MoneyRecord> newDataList = JSON.parseArray(data.list, MoneyRecord.class);
                            // An empty page says either that nothing matched or that nothing more
                            // exists, depending on whether this was a clearing load.
                            if (newDataList.size() == 0) {
                                if (isClear) {
                                    toast("没有查到相关的账单");
                                } else {
                                    toast("没有更多的账单");
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                dataList.addAll(newDataList);
                                adapter.notifyDataSetChanged();
                                // The page number advances only after rows arrive, so an empty or
                                // failed page is requested again on the next pull.
                                currentPage += 1;
                            }
                        } else {
                            toast("获取交易记录失败：" + data.info);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        listView.onRefreshComplete();
                        toast("获取交易记录失败：" + msg + "(" + code + ")");
                    }
                });

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.money_record_condition_begin_date:
                selectDate(conditionBeginDateButton);
                break;
            case R.id.money_record_condition_end_date:
                selectDate(conditionEndDateButton);
                break;
        }
    }

    public void filter(View view) {
        // The panel's visibility decides the direction: GONE shows it, anything else hides it.
        if (conditionLayout.getVisibility() == View.GONE) {
            showConditionLayout();
        } else {
            hideConditionlayout();
        }
    }

    private void showConditionLayout() {
        conditionLayout.setVisibility(View.VISIBLE);
        // The panel slides down from one panel height above its place while fading from half to
        // full opacity, over 400 ms.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(conditionLayout, "translationY",
                -conditionLayout.getHeight(), 0);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(conditionLayout, "alpha", 0.5f, 1);
        AnimatorSet animator = new AnimatorSet();
        animator.play(animator1).with(animator2);
        animator.setDuration(400);
        animator.start();
    }

    private void hideConditionlayout() {
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(conditionLayout, "translationY",
                0, -conditionLayout.getHeight());
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(conditionLayout, "alpha", 1, 0.5f);
        AnimatorSet animator = new AnimatorSet();
        animator.play(animator1).with(animator2);
        animator.setDuration(400);
        // The panel is set to GONE only when the animation ends, so it stays visible while sliding
        // out.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                conditionLayout.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    /**
     * Opens a date picker and writes the chosen date into the given button, and that text is later
     * sent as the filter.
     */
    private void selectDate(final Button view) {
        SelectDateDialog selectDateDialog = new SelectDateDialog(this);
        selectDateDialog.setOnSelectedDateListener(new SelectDateDialog.OnSelectedDateListener() {
            @Override
            public void onSelectedDate(int year, int month, int day) {
                // Month and day are zero-padded to two digits, so month 3 and day 5 give "-03-05".
                view.setText(year + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day));
            }
        });
        selectDateDialog.show();
    }

    /**
     * Resets paging to page 1 and starts a clearing load with the current filter before closing
     * the panel.
     */
    public void beginFilter(View view) {
        currentPage = 1;
        loadMoneyRecordData(true);
        hideConditionlayout();
    }

    /**
     * Maps the state codes used by the filter options to text; any other code gives "不明".
     */
    private String getTipState(int state) {
        String tipState = "不明";
        switch (state) {
            case 0:
                tipState = "失败";
                break;
            case 1:
                tipState = "成功";
                break;
            case 7:
                tipState = "提现中...";
                break;
            case 11:
                tipState = "冻结";
                break;
        }
        return tipState;
    }

    /**
     * For type 5 the receiving user name is appended to the "转帐给 - " label to form the dialog
     * title.
     */
    private String getTipTitle(int type, int state, String username) {
        String tipTitle = getTipType(type);
        if (type == 5) {
            tipTitle += username;
        }
        return tipTitle;
    }

    /**
     * Maps the type codes used by the filter options to labels; any other code gives "不明".
     */
    private String getTipType(int type) {
        String tipType = "不明";
        switch (type) {
            case 0:
                tipType = "全部";
                break;
            case 1:
                tipType = "充值";
                break;
            case 3:
                tipType = "付款";
                break;
            case 4:
                tipType = "收款";
                break;
            case 5:
                tipType = "转帐给 - ";
                break;
            case 7:
                tipType = "提现";
                break;
            case 8:
                tipType = "消费";
                break;
            case 15:
                tipType = "资金周转";
                break;
        }
        return tipType;
    }

    @Override
    protected void onDestroy() {
        // The last tip dialog goes through Utils.DestroyDialog before the activity is destroyed,
        // as it also does before each new dialog.
        Utils.DestroyDialog(tipDialog);
        super.onDestroy();
    }
}
