/*
 * Dialog that shows one search item's route and text and lists the phone numbers found in its
 * extended info. Tapping a number hands it to the OnOptionSelectedListener and closes the dialog.
 * initViews assigns the views and binds OptionAdapter to the options list, so setData needs it to
 * have run first. setData fills the route label, trims the route from the content and refills
 * options through setOptions.
 */
package com.cyderia.message.common.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderia.common.AppResources;
import com.cyderia.common.guard.NumberParser;
import com.cyderia.message.MessageResources.MessageLayoutIds;
import com.cyderia.message.MessageResources.MessageViewIds;
import com.cyderia.region.MpcApi;
import com.soltevio.common.ui.dialog.BaseDialog;
import com.soltevio.common.util.MoneyFormatter;
import com.soltevio.gxt.model.ExMsgInfo;
import com.soltevio.gxt.model.SearchItem;

import java.util.ArrayList;
import java.util.List;

public class CallDialog extends BaseDialog {

    private RelativeLayout closeLayout;

    /* 起点 → 目的地 */
    private TextView locationView;

    /* 内容 */
    private TextView contentView3;

    private ListView listView;

    private OptionAdapter optionAdapter;
    /**
     * The same list object backs OptionAdapter and is read by position in the click listener, so
     * it is changed in place rather than replaced.
     */
    private List<String> options;

    private OnOptionSelectedListener optionListener;

    public CallDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return MessageLayoutIds.dialog_call;
    }

    @Override
    protected void initViews() {
        closeLayout = (RelativeLayout) findView(MessageViewIds.call_close);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        locationView = (TextView) findView(MessageViewIds.call_location);
        contentView3 = (TextView) findView(MessageViewIds.call_content);
        listView = (ListView) findView(MessageViewIds.call_list_view);
        options = new ArrayList<>();
        optionAdapter = new OptionAdapter(getContext(), options);
        listView.setAdapter(optionAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is optional; the dialog closes after a tap either way.
                if (optionListener != null) {
                    optionListener.onOptionSelected(options.get(position));
                }
                dismiss();
            }
        });
    }

    /**
     * searchItem.content and exMsgInfo are dereferenced directly, so both must be non-null.
     */
    public void setData(SearchItem searchItem, ExMsgInfo exMsgInfo) {
        locationView.setText(formatDestination(searchItem.cat, searchItem.from, searchItem.to, searchItem.toex));
        String content = searchItem.content;
        // 内容以路线开头时去掉路线及其后的逗号
        String route = formatRoute(searchItem.from, searchItem.to, searchItem.toex);
        // The route is rebuilt in the "->" form of formatRoute, not with the arrow used for the
        // label. Content "A->B,text" with route "A->B" becomes "text"; content exactly equal to
        // the route is left whole.
        if (content.startsWith(route)) {
            int len = route.length();
            if (content.length() > len) {
                content = content.substring(len);
                // Because && binds tighter than ||, an ASCII comma is removed even when nothing
                // follows it, leaving empty text, while a full-width comma is removed only when
                // more text follows.
                if (content.startsWith(",") || content.startsWith("，") && content.length() > 1) {
                    content = content.substring(1);
                }
            }
        }
        contentView3.setText(content);
        setOptions(exMsgInfo.tel);
    }

    /**
     * Builds "from → to". With no to site it reads toex instead: spaces are removed, the first and
     * last characters dropped, and full-width commas turned into ASCII ones. Each id is then
     * converted with MoneyFormatter.toInt and labelled, so "[12, 34]" gives the labels for 12 and
     * 34 joined by a comma. A toex of two characters or fewer leaves only "from → ".
     */
    private String formatDestination(int cat, int from, int to, String toex) {
        StringBuilder builder = new StringBuilder("");
        builder.append(MpcApi.getSiteLabel(from)).append(" → ");
        if (to != 0) {
            builder.append(MpcApi.getSiteLabel(to));
        } else {
            if (toex != null && !"".equals(toex)) {
                toex = toex.replace(" ", "");
                if (toex.length() > 2) {
                    String toex_ = toex.substring(1, toex.length() - 1).replace("，", ",");
                    String[] tos = toex_.split(",");
                    if (tos != null) {
                        for (String toStr : tos) {
                            builder.append(MpcApi.getSiteLabel(MoneyFormatter.toInt(toStr))).append(",");
                        }
                        // Removes the comma after the last label.
                        builder.deleteCharAt(builder.length() - 1);
                    }
                }
            }
        }
        return builder.toString();
    }

    /**
     * Same steps as formatDestination but with "->" as the separator; its output has to match how
     * the content text begins for setData to strip it.
     */
    private String formatRoute(int from, int to, String toex) {
        StringBuilder builder = new StringBuilder();
        builder.append(MpcApi.getSiteLabel(from)).append("->");
        if (to != 0) {
            builder.append(MpcApi.getSiteLabel(to));
        } else {
            if (toex != null && !"".equals(toex)) {
                toex = toex.replace(" ", "");
                if (toex.length() > 2) {
                    String toex_ = toex.substring(1, toex.length() - 1).replace("，", ",");
                    String[] tos = toex_.split(",");
                    if (tos != null) {
                        for (String toStr : tos) {
                            builder.append(MpcApi.getSiteLabel(MoneyFormatter.toInt(toStr))).append(",");
                        }
                        builder.deleteCharAt(builder.length() - 1);
                    }
                }
            }
        }
        return builder.toString();
    }

    private void setOptions(String tel) {
        options.clear();
        // Each string from NumberParser.extractNumbers becomes one row, in the order returned.
        String[] telList = NumberParser.extractNumbers(tel);
        for (String tel_ : telList) {
            options.add(tel_);
        }
        // Rows are redrawn only after this notification, because the list was changed directly
        // rather than through the adapter.
        optionAdapter.notifyDataSetChanged();
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener optionListener) {
        this.optionListener = optionListener;
    }

    public interface OnOptionSelectedListener {
        void onOptionSelected(String option);
    }

    private class OptionAdapter extends com.soltevio.common.ui.adapter.CommonAdapter<String> {

        public OptionAdapter(Context context, List<String> items) {
            super(context, items);
        }

        /**
         * Text colour and row background are set on every bind, so each row looks the same
         * whichever item it showed before.
         */
        @Override
        protected void convert(com.soltevio.common.ui.adapter.ViewHolder holder, int position, String item) {
            FrameLayout layout = (FrameLayout) holder.findView(MessageViewIds.item_option_layout);
            TextView contentView = (TextView) holder.findView(MessageViewIds.item_option_content);
            contentView.setText(item);
            contentView.setTextColor(Color.parseColor("#3c3c3c"));
            layout.setBackgroundResource(AppResources.DrawableIds.option_item_background);
        }

        @Override
        protected int getLayoutId() {
            return MessageLayoutIds.item_option_list;
        }
    }
}
