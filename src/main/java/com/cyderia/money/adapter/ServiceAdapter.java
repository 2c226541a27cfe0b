/*
 * Lists service entries as an icon plus a title. ServiceItem is a mutable holder for a drawable
 * resource id and its title text.
 */
package com.cyderia.money.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderia.money.AppResources;
import com.soltevio.common.ui.adapter.CommonAdapter;
import com.soltevio.common.ui.adapter.ViewHolder;

import java.util.List;

public class ServiceAdapter extends CommonAdapter<ServiceAdapter.ServiceItem> {

    public ServiceAdapter(Context context, List<ServiceItem> data) {
        super(context, data);
    }

    @Override
    protected void convert(ViewHolder vh, int position, ServiceItem data) {
        ImageView iconView = (ImageView) vh.findView(AppResources.Ids.item_money_service_icon);

        // An id of 0 means no icon. The ImageView then keeps whatever image it already had, from
        // the layout or from a previously bound row.
        if (data.iconResId != 0) {
            iconView.setImageResource(data.iconResId);
        }

        TextView titleView = (TextView) vh.findView(AppResources.Ids.item_money_service_title);
        titleView.setText(data.title);
    }

    @Override
    protected int getLayoutId() {
        return AppResources.Layout2.item_money_service;
    }

    public static class ServiceItem {
        public int iconResId;
        public String title;

        public ServiceItem(int iconResId, String title) {
            this.iconResId = iconResId;
            this.title = title;
        }
    }
}
