/*
 * Shows money records as rows with a type label, a transfer target, a withdrawal state, a signed
 * amount and the time. getType, getState and getPreAmount map the numeric codes to labels. The
 * target is shown only for type 5 and the state only for type 7.
 */
package com.cyderia.ydt.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.cyderia.ydt.R;
import com.cyderia.ydt.model.MoneyRecord;

import java.util.List;

public class MoneyRecordAdapter extends BasicAdapter<MoneyRecord> {
	public MoneyRecordAdapter(Context context, List<MoneyRecord> dataList) {
		super(context, dataList);
	}

	@Override
	protected void initView(ViewHolder holder, int position, MoneyRecord data) {
		// 交易类型
		TextView typeView = (TextView) holder.getView(R.id.item_money_record_type);
		typeView.setText(getType(data.Type));
		// 交易对象
		TextView targetView = (TextView) holder.getView(R.id.item_money_record_target);
		// Visibility is set in both branches so recycled rows do not keep a target from another
		// record.
		if (data.Type == 5) {
			targetView.setText(data.OUserNameTo);
			targetView.setVisibility(View.VISIBLE);
		} else {
			targetView.setVisibility(View.GONE);
		}
		// 交易状态
		TextView stateView = (TextView) holder.getView(R.id.item_money_record_state);
		if (data.Type == 7) {// 提现操作
			stateView.setText(getState(data.OState));
			// Withdrawals in state 1 are green; every other state is red.
			if (data.OState == 1) {
				stateView.setTextColor(Color.parseColor("#99cc66")); // 绿色
			} else {
				stateView.setTextColor(Color.parseColor("#ff6666")); // 红色
			}
			stateView.setVisibility(View.VISIBLE);
		} else {
			stateView.setVisibility(View.GONE);
		}
		// 交易金额
		TextView moneyView = (TextView) holder.getView(R.id.item_money_record_money);
		// Amounts are held in hundredths. For type 1 with amount 1250, the row shows "+12.5元".
		moneyView.setText(getPreAmount(data.Type) + String.format("%.1f元", data.OAmount / 100.0));
		// 交易时间
		TextView timeView = (TextView) holder.getView(R.id.item_money_record_time);
		timeView.setText(data.AddTime);
	}

	@Override
	protected int getLayout() {
		return R.layout.item_money_record;
	}

	private String getPreAmount(int type) {
		// Only types 1 and 4 add money. Every other code, including unknown ones, gets "-".
		if (type == 1 || type == 4) {
			return "+";
		} else {
			return "-";
		}
	}

	private String getType(int type) {
		String s;
		switch (type) {
		case 0:
			s = "全部";
			break;
		case 1:
			s = "充值";
			break;
		case 3:
			s = "付款";
			break;
		case 4:
			s = "收款";
			break;
		case 5:
			s = "转帐给 - ";
			break;
		case 7:
			s = "提现";
			break;
		case 8:
			s = "消费";
			break;
		case 15:
			s = "资金周转";
			break;
		default:
			// Codes not listed, such as 2 or 6, show as unknown.
			s = "不明";
			break;
		}
		return s;
	}

	private String getState(int state) {
		String s;
		switch (state) {
		case 0:
			s = "失败";
			break;
		case 1:
			s = "成功";
			break;
		case 7:
			s = "提现中";
			break;
		case 11:
			s = "冻结";
			break;
		default:
			// Any state other than 0, 1, 7 or 11 shows as unknown.
			s = "不明";
			break;
		}
		return s;
	}
}
