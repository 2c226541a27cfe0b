/*
 * Binds each park result to an item_park row, showing its park name, its company name and its hit
 * count followed by a fixed clicks label.
 */
package com.cyderia.service.common.park;

import android.content.Context;
import android.widget.TextView;

import com.cyderia.service.R;
import com.soltevio.common.ui.adapter.CommonAdapter;
import com.soltevio.common.ui.adapter.ViewHolder;
import com.soltevio.gxt.model.ParkResult;

import java.util.List;

public class ParkAdapter extends CommonAdapter<ParkResult.Park> {

    public ParkAdapter(Context context, List<ParkResult.Park> data) {
        super(context, data);
    }

    @Override
    protected void convert(ViewHolder viewHolder, int itemType, ParkResult.Park item) {
        ((TextView) viewHolder.findView(R.id.item_park_name)).setText(item.ParkName);
        ((TextView) viewHolder.findView(R.id.item_park_company)).setText(item.CompanyName);
        ((TextView) viewHolder.findView(R.id.item_park_hits)).setText(item.hits + "人点击");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_park;
    }
}
