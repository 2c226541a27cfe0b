/*
 * Binds a list of ServiceItem entries into rows of the item_service layout, each row showing an
 * icon and a title. CommonAdapter supplies the layout through getLayoutId and calls convert for
 * each position with that position's item.
 */
package com.cyderia.service.simple.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderia.service.R;
import com.soltevio.common.ui.adapter.CommonAdapter;
import com.soltevio.common.ui.adapter.ViewHolder;

import java.util.List;

public class ServiceAdapter extends CommonAdapter<ServiceAdapter.ServiceItem> {
    public ServiceAdapter(Context context, List<ServiceItem> data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_service;
    }

    @Override
    protected void convert(ViewHolder holder, int position, ServiceItem item) {
        ((ImageView) holder.findView(R.id.item_service_icon)).setImageResource(item.iconRes);
        ((TextView) holder.findView(R.id.item_service_title)).setText(item.title);
    }

    public static class ServiceItem {
        /**
         * convert never displays this value. It can only be read through getCode, which lets
         * callers tell items apart.
         */
        private int code;
        private int iconRes;
        private String title;

        public ServiceItem(int code, int iconRes, String title) {
            this.code = code;
            this.iconRes = iconRes;
            this.title = title;
        }

        public int getCode() {
            return code;
        }
    }
}
