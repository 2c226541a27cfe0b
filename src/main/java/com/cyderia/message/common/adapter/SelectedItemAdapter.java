/*
 * Shows each selected string in one text view. A numeric string is shown as its province name; a
 * string that fails to parse, or whose lookup throws, is shown as it is, so "abc" appears
 * unchanged.
 */
package com.cyderia.message.common.adapter;

import android.content.Context;
import android.widget.TextView;

import com.cyderia.message.MessageResources.MessageLayoutIds;
import com.cyderia.message.MessageResources.MessageViewIds;
import com.cyderia.region.MpcApi;

import java.util.List;

public class SelectedItemAdapter extends com.soltevio.common.ui.adapter.CommonAdapter<String> {

    public SelectedItemAdapter(Context context, List<String> items) {
        super(context, items);
    }

    @Override
    protected void convert(com.soltevio.common.ui.adapter.ViewHolder holder, int position, String item) {
        TextView contentView = (TextView) holder.findView(MessageViewIds.item_selected_content);
        try {
            contentView.setText(MpcApi.getProvinceName(Integer.parseInt(item)));
        } catch (Exception e) {
            contentView.setText(item);
        }
    }

    @Override
    protected int getLayoutId() {
        return MessageLayoutIds.item_selected;
    }
}
