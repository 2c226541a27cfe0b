/*
 * Renders wallet money records as list rows. The numeric Type chooses a label and a sign. Type 8
 * adds a shortened remark, type 5 shows the recipient, and type 7 shows a colored state. The
 * amount is divided by 100 and shown in yuan with one decimal.
 */
package com.cyderia.money.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.cyderia.money.AppResources;
import com.soltevio.common.ui.adapter.CommonAdapter;
import com.soltevio.common.ui.adapter.ViewHolder;
import com.soltevio.gxt.model.MoneyRecord;

import java.util.List;

public class MoneyRecordAdapter extends CommonAdapter<MoneyRecord> {

    public MoneyRecordAdapter(Context context, List<MoneyRecord> data) {
        super(context, data);
    }

    @Override
    protected void convert(ViewHolder vh, int position, MoneyRecord data) {
        TextView typeView = (TextView) vh.findView(AppResources.Ids.item_money_record_type);
        typeView.setText(typeLabel(data.Type));

        // A remark longer than 6 characters is cut to its first 6 plus "...". For example, an
        // 8-character remark shows 6 characters and "...".
        if (data.Type == 8) {
            String remarks = data.ORemarks;
            if (remarks.length() > 6) {
                remarks = remarks.substring(0, 6) + "...";
            }
            typeView.setText(typeView.getText().toString() + " - " + remarks);
        }

        TextView targetView = (TextView) vh.findView(AppResources.Ids.item_money_record_target);
        // Visibility is set in both branches because recycled rows may come from another record
        // type.
        if (data.Type == 5) {
            targetView.setText(data.OUserNameTo);
            targetView.setVisibility(View.VISIBLE);
        } else {
            targetView.setVisibility(View.GONE);
        }

        TextView stateView = (TextView) vh.findView(AppResources.Ids.item_money_record_state);
        if (data.Type == 7) {
            // State 1 gets one color. Every other state, including 7, 11 and unknown values, gets
            // the other.
            stateView.setText(stateLabel(data.OState));
            if (data.OState == 1) {
                stateView.setTextColor(Color.parseColor("#99cc66"));
            } else {
                stateView.setTextColor(Color.parseColor("#ff6666"));
            }
            stateView.setVisibility(View.VISIBLE);
        } else {
            stateView.setVisibility(View.GONE);
        }


        TextView moneyView = (TextView) vh.findView(AppResources.Ids.item_money_record_money);
        // For example, type 4 with OAmount 1250 shows "+12.5元". OAmount 1234 shows "-12.3元" for a
        // paying type, because the format rounds to one decimal.
        moneyView.setText(typeSign(data.Type)
                + String.format("%.1f元", data.OAmount / 100.0));

        TextView timeView = (TextView) vh.findView(AppResources.Ids.item_money_record_time);
        timeView.setText(data.AddTime);
    }

    @Override
    protected int getLayoutId() {
        return AppResources.Layout2.item_money_record;
    }

    /**
     * Only types 1 and 4 get "+". Every other type, including unknown ones, shows "-".
     */
    private String typeSign(int type) {
        String sign = "-";

        switch (type) {
            //充值
            case 1:
                sign = "+";
                break;
            //收款
            case 4:
                sign = "+";
                break;
        }

        return sign;
    }

    /**
     * Unlisted types such as 6 fall back to "不明". The label for type 5 ends with " - " so that it
     * reads into the recipient shown in targetView.
     */
    private String typeLabel(int type) {
        String label = "不明";

        switch (type) {
            //全部
            case 0:
                label = "全部";
                break;
            //充值
            case 1:
                label = "充值";
                break;
            //信息费
            case 2:
                label = "信息费";
                break;
            //付款
            case 3:
                label = "付款";
                break;
            //收款
            case 4:
                label = "收款";
                break;
            //转帐给
            case 5:
                label = "转帐给 - ";
                break;
            //提现
            case 7:
                label = "提现";
                break;
            //消费
            case 8:
                label = "消费";
                break;
            //资金周转
            case 15:
                label = "资金周转";
                break;
        }

        return label;
    }

    /**
     * Used only for type 7 rows. Unlisted states fall back to "不明".
     */
    private String stateLabel(int state) {
        String label = "不明";

        switch (state) {
            //失败
            case 0:
                label = "失败";
                break;
            //成功
            case 1:
                label = "成功";
                break;
            //提现中
            case 7:
                label = "提现中";
                break;
            //冻结
            case 11:
                label = "冻结";
                break;
        }

        return label;
    }

}
