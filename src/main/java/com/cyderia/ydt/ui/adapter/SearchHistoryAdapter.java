/*
 * Renders each SearchHistory as a one- or two-line HTML summary of its SearchCondition, parsed
 * with Html.fromHtml. The summary lists the source, a mode-specific location part and an optional
 * keyword. setEdit toggles checkbox visibility, but it takes effect only when rows are next bound.
 * Selected rows get a highlight colour and a checked box, and other rows alternate between two
 * list colours by position.
 */
package com.cyderia.ydt.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderia.ydt.R;
import com.cyderia.ydt.data.MpService;
import com.cyderia.ydt.model.SearchCondition;
import com.cyderia.ydt.model.SearchHistory;

import java.util.List;

public class SearchHistoryAdapter extends BasicAdapter<SearchHistory> {
    /**
     * Edit mode flag. It is false until setEdit is called.
     */
    private boolean isEdit;

    public SearchHistoryAdapter(Context context, List<SearchHistory> dataList) {
        super(context, dataList);
    }

    @Override
    protected void initView(ViewHolder holder, int position, SearchHistory data) {
        TextView textView = (TextView) holder.getView(R.id.item_search_history_content);
        textView.setText(Html.fromHtml(formatContent(data.getFormatCondition())));

        ImageView img = (ImageView) holder.getView(R.id.item_search_history_img);
        if (isEdit) {
            img.setVisibility(View.VISIBLE);
        } else {
            img.setVisibility(View.GONE);
        }

        // The background is set in both branches, so a reused row never keeps an old highlight or
        // stripe colour.
        if (data.isSelected()) {
            holder.getConvertView().setBackgroundColor(Color.parseColor("#FFE4C4"));
            img.setImageResource(R.drawable.checkbox_checked);
        } else {
            img.setImageResource(R.drawable.checkbox_normal);
            if (position % 2 == 0) {
                holder.getConvertView().setBackgroundColor(context.getResources().getColor(R.color.list_item_color_1));
            } else {
                holder.getConvertView().setBackgroundColor(context.getResources().getColor(R.color.list_item_color_2));
            }
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.item_search_history;
    }

    /**
     * Mode 1 gives "[site(radius)]", a line break, then blue location names from the
     * space-separated cityIds followed by the free-text city. Mode 2 gives "[from(r)->to(r)]", for
     * example "[混合][A(50)->B]" when toRadius is 0. Mode 3 gives one bracket per from/to pair.
     * Radii of 0 are omitted.
     */
    private String formatContent(SearchCondition condition) {
        StringBuilder builder = new StringBuilder();
        builder.append("[").append(getSource(condition.source)).append("]");
        if (condition.searchMode == 1) {
            builder.append("[").append(MpService.SiteIdToName(condition.site));
            if (condition.radius != 0) {
                builder.append("(").append(condition.radius).append(")");
            }
            builder.append("]");
            builder.append("<br>");
            // Ids are split on single spaces. Tokens that fail to parse, such as empty ones from
            // doubled spaces, are skipped by the catch below.
            String[] idArray = condition.cityIds.split(" ");
            if (idArray != null) {
                for (String id : idArray) {
                    try {
                        builder.append("<font color='#0000cc'>").append(MpService.LocIdToName2(Integer.parseInt(id)))
                                .append("</font>").append(" ");
                    } catch (Exception e) {
                        // NUMBER FORMAT ERROR
                    }
                }
            }
            builder.append("<font color='#0000cc'>").append(condition.city).append("</font>");
        } else if (condition.searchMode == 2) {
            builder.append("[").append(MpService.LocIdToName(condition.from));
            if (condition.fromRadius != 0) {
                builder.append("(").append(condition.fromRadius).append(")");
            }
            builder.append("->").append(MpService.LocIdToName(condition.to));
            if (condition.toRadius != 0) {
                builder.append("(").append(condition.toRadius).append(")");
            }
            builder.append("]");
        } else if (condition.searchMode == 3) {
            builder.append(getFromsTos(condition.froms, condition.tos));
        }

        // A non-empty key goes on a new line. The "br" search avoids adding a second break when
        // mode 1 has already inserted one.
        if (!"".equals(condition.key)) {
            if (builder.indexOf("br") == -1) {
                builder.append("<br>");
            }
            builder.append(" ").append(condition.key);
        }

        return builder.toString();
    }

    /**
     * Source 0 is mixed, 1 vehicles and 2 goods. Any other value is labelled as unknown.
     */
    private String getSource(int source) {
        if (source == 0) {
            return "混合";
        } else if (source == 1) {
            return "车源";
        } else if (source == 2) {
            return "货源";
        }
        return "不明来源";
    }

    /**
     * Pairs froms and tos by index, only up to the shorter list. For example, froms "1 2 3" with
     * tos "4 5" renders two pairs. A non-numeric id is not caught here, so NumberFormatException
     * propagates out of formatContent.
     */
    private String getFromsTos(String froms, String tos) {
        StringBuilder builder = new StringBuilder();
        String[] fromsArr = froms.split(" ");
        String[] tosArr = tos.split(" ");
        int size = 0;
        if (fromsArr.length > tosArr.length) {
            size = tosArr.length;
        } else {
            size = fromsArr.length;
        }
        for (int i = 0; i < size; i++) {
            builder.append("[").append(MpService.LocIdToName(Integer.parseInt(fromsArr[i]))).append("->")
                    .append(MpService.LocIdToName(Integer.parseInt(tosArr[i]))).append("]");
        }

        return builder.toString();
    }

    /**
     * Only stores the flag. The checkboxes appear or disappear when the rows are bound again.
     */
    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }
}
