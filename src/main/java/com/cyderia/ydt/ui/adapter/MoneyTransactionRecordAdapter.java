/*
 * Shows trade records in the shared money record layout: a buy or sell label, the counterpart, a
 * colored state, a signed amount and the time. Type 1 is a buy and takes money out; any other type
 * is a sale and brings money in.
 */
package com.cyderia.ydt.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.cyderia.ydt.R;
import com.cyderia.ydt.model.TransactionRecord;

import java.util.List;

public class MoneyTransactionRecordAdapter extends BasicAdapter<TransactionRecord> {
	public MoneyTransactionRecordAdapter(Context context, List<TransactionRecord> dataList) {
		super(context, dataList);
	}

	@Override
	protected void initView(ViewHolder holder, int position, TransactionRecord data) {
		// 交易类型
		TextView typeView = (TextView) holder.getView(R.id.item_money_record_type);
		typeView.setText(getType(data.TType));
		// 交易对象
		TextView targetView = (TextView) holder.getView(R.id.item_money_record_target);
		targetView.setText(data.TUserNameTo);
		// 交易状态
		TextView stateView = (TextView) holder.getView(R.id.item_money_record_state);
		stateView.setText(getState(data.TState));
		// States 2 and 3 (paid and done) are green; all other states are red.
		if (data.TState == 2 || data.TState == 3) {
			stateView.setTextColor(Color.parseColor("#99cc66"));
		} else {
			stateView.setTextColor(Color.parseColor("#ff6666"));
		}
		// 交易金额
		TextView moneyView = (TextView) holder.getView(R.id.item_money_record_money);
		// Amounts are in hundredths. A type 1 record with amount 1250 shows "-12.5元".
		moneyView.setText(getPreAmount(data.TType) + String.format("%.1f元", data.TAmount / 100.0));
		// 交易时间
		TextView timeView = (TextView) holder.getView(R.id.item_money_record_time);
		timeView.setText(data.AddTime);
	}

	@Override
	protected int getLayout() {
		return R.layout.item_money_record;
	}

	private String getType(int TType) {
		// Any type other than 1 is labeled a sale.
		return TType == 1 ? "买入 - " : "卖出 - ";
	}

	private String getPreAmount(int type) {
		// Buying spends money, so type 1 is negative and everything else is positive, the opposite
		// of the money record adapter's default.
		if (type == 1) {
			return "-";
		} else {
			return "+";
		}
	}

	private String getState(int state) {
		String s;
		switch (state) {
		case 1:
			s = "新订单";
			break;
		case 2:
			s = "已付款";
			break;
		case 3:
			s = "交易完成";
			break;
		case 4:
			s = "申请赔偿";
			break;
		case 5:
			s = "已退款";
			break;
		default:
			// States outside 1 to 5 show as unknown.
			s = "不明";
			break;
		}
		return s;
	}
}
