/*
 * Shows renewal plans as selectable tiles. Each RenewOption holds a whole-number price and a month
 * count, shown as "N元" and "续费M个月". Its selected flag switches both text colors and the row
 * background between the selected and normal drawables. Selection lives in the RenewOption
 * objects, so a caller changes it with setSelected and then has the list bound again.
 */
package com.cyderia.money.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.cyderia.money.AppResources;
import com.soltevio.common.ui.adapter.CommonAdapter;
import com.soltevio.common.ui.adapter.ViewHolder;

import java.util.List;

public class RenewOptionAdapter extends CommonAdapter<RenewOptionAdapter.RenewOption> {

    public RenewOptionAdapter(Context context, List<RenewOption> data) {
        super(context, data);
    }

    @Override
    protected void convert(ViewHolder vh, int position, RenewOption data) {
        TextView priceView = (TextView) vh.findView(AppResources.Ids.item_money_renew_price);
        priceView.setText(data.price + "元");

        TextView monthView = (TextView) vh.findView(AppResources.Ids.item_money_renew_month);
        monthView.setText("续费" + data.months + "个月");

        // Both branches set both colors and the background, because recycled rows may carry the
        // previous option's styling.
        if (data.selected) {
            priceView.setTextColor(Color.parseColor("#1e82d2"));
            monthView.setTextColor(Color.parseColor("#1e82d2"));
            vh.getItemView().setBackgroundResource(AppResources.Drawable.renew_option_background_selected);
        } else {
            priceView.setTextColor(Color.parseColor("#999999"));
            monthView.setTextColor(Color.parseColor("#999999"));
            vh.getItemView().setBackgroundResource(AppResources.Drawable.renew_option_background_normal);
        }
    }

    @Override
    protected int getLayoutId() {
        return AppResources.Layout2.item_money_renew;
    }

    /**
     * Price and months are fixed at construction, and selected starts false. Price is an int, so
     * it cannot hold a fraction of a yuan.
     */
    public static class RenewOption {
        private int price;
        private int months;
        private boolean selected;

        public RenewOption(int price, int months) {
            this.price = price;
            this.months = months;
        }

        public int getPrice() {
            return price;
        }

        public int getMonths() {
            return months;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
