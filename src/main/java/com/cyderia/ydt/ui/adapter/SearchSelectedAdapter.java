/*
 * Shows each string either as a location name, when it parses as an integer id, or as the raw text
 * otherwise.
 */
package com.cyderia.ydt.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.cyderia.ydt.R;
import com.cyderia.ydt.data.MpService;

import java.util.List;

public class SearchSelectedAdapter extends BasicAdapter<String> {
    public SearchSelectedAdapter(Context context, List<String> dataList) {
        super(context, dataList);
    }

    @Override
    protected void initView(ViewHolder holder, int position, String data) {
        TextView textView = (TextView) holder.getView(R.id.item_search_selected_content);
        // Any exception, including a parse failure, falls back to the raw string. For example,
        // "110" is looked up with LocIdToName2(110), while a plain name is shown unchanged.
        try {
            int id = Integer.parseInt(data);
            textView.setText(MpService.LocIdToName2(id));
        } catch (Exception e) {
            textView.setText(data);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.item_search_selected;
    }
}
