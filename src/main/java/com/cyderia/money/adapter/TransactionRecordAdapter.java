/*
 * Renders buy and sell transaction records. Type 1 is labeled 买入 with a "-" sign, and every other
 * type is labeled 卖出 with "+". The state code gets a label and a color. The amount is divided by
 * 100 and shown in yuan with one decimal, and the time drops its first five characters.
 */
package com.cyderia.money.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.cyderia.money.AppResources;
import com.soltevio.common.ui.adapter.CommonAdapter;
import com.soltevio.common.ui.adapter.ViewHolder;
import com.soltevio.gxt.model.TransactionRecord;

import java.util.List;

public class TransactionRecordAdapter extends CommonAdapter<TransactionRecord> {

    public TransactionRecordAdapter(Context context, List<TransactionRecord> data) {
        super(context, data);
    }

    @Override
    protected void convert(ViewHolder vh, int position, TransactionRecord data) {
        TextView typeView = (TextView) vh.findView(AppResources.Ids.item_money_record_type);
        typeView.setText(typeLabel(data.TType));

        TextView targetView = (TextView) vh.findView(AppResources.Ids.item_money_record_target);
        targetView.setText(data.TUserNameTo);

        TextView stateView = (TextView) vh.findView(AppResources.Ids.item_money_record_state);
        stateView.setText(stateLabel(data.TState));
        // States 2 and 3 share one color. States 1, 4, 5 and unknown values share the other.
        if (data.TState == 2 || data.TState == 3) {
            stateView.setTextColor(Color.parseColor("#99cc66"));
        } else {
            stateView.setTextColor(Color.parseColor("#ff6666"));
        }

        TextView moneyView = (TextView) vh.findView(AppResources.Ids.item_money_record_money);
        // For example, TType 1 with TAmount 9900 shows "-99.0元". Any other type with the same
        // amount shows "+99.0元".
        moneyView.setText(sign(data.TType) + String.format("%.1f元", data.TAmount / 100.0));

        TextView contentView = (TextView) vh.findView(AppResources.Ids.item_money_record_content);
        contentView.setText(data.TContent);

        TextView numView = (TextView) vh.findView(AppResources.Ids.item_money_record_number);
        numView.setText(data.TNumber);

        TextView timeView = (TextView) vh.findView(AppResources.Ids.item_money_record_time);
        String addTime = data.AddTime;
        // For example, a 16-character value keeps its last 11 characters. A value of five
        // characters or fewer is shown whole.
        if (addTime.length() > 5) {
            addTime = addTime.substring(5);
        }
        timeView.setText(addTime);
    }

    @Override
    protected int getLayoutId() {
        return AppResources.Layout2.item_money_transaction_record;
    }

    /**
     * Any type other than 1, including unknown ones, is labeled as a sale. This matches sign,
     * which gives "-" only for type 1.
     */
    private String typeLabel(int type) {
        String label = "卖出 - ";

        switch (type) {
            case 1:
                label = "买入 - ";
                break;
        }

        return label;
    }

    private String sign(int type) {
        String sign = "+";

        switch (type) {
            case 1:
                sign = "-";
                break;
        }

        return sign;
    }

    /**
     * Codes 1 to 5 have labels. Any other value shows "不明" and gets the non-2/3 color.
     */
    private String stateLabel(int state) {
        String label = "不明";

        switch (state) {
            //未付款
            case 1:
                label = "未付款";
                break;
            //已付款
            case 2:
                label = "已付款";
                break;
            //交易完成
            case 3:
                label = "交易完成";
                break;
            //退款中
            case 4:
                label = "退款中";
                break;
            //已退款
            case 5:
                label = "已退款";
                break;
        }

        return label;
    }

}
