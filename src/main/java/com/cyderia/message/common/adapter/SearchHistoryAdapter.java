/*
 * Binds saved search-history entries to list rows. Each row shows an HTML summary of the entry's
 * search condition and a checkbox image. convert finds the row views and builds the summary
 * through formatCondition, which picks one of four layouts by searchMode and calls sourceName and
 * formatRoutePairs. It then applies the edit-mode and selection state. The editMode flag is shared
 * by every row and changes only through setEditMode.
 */
package com.cyderia.message.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderia.message.MessageResources.MessageDrawableIds;
import com.cyderia.message.MessageResources.MessageLayoutIds;
import com.cyderia.message.MessageResources.MessageViewIds;
import com.cyderia.region.MpcApi;
import com.soltevio.common.util.MoneyFormatter;
import com.soltevio.dao.model.SearchHistory;
import com.soltevio.gxt.model.SearchCondition;

import java.util.List;

public class SearchHistoryAdapter extends com.soltevio.common.ui.adapter.CommonAdapter<SearchHistory> {

    /**
     * Read only in convert, so a change made by setEditMode shows on a row only when that row is
     * bound again.
     */
    private boolean editMode = false;

    public SearchHistoryAdapter(Context context, List<SearchHistory> items) {
        super(context, items);
    }

    /**
     * Both sides of each state are set on every call, so a row view bound again for another item
     * does not keep the previous item's visibility, background or checkbox image.
     */
    @Override
    protected void convert(com.soltevio.common.ui.adapter.ViewHolder holder, int position, SearchHistory item) {
        TextView contentView = (TextView) holder.findView(MessageViewIds.item_search_history_content);
        String formatCondition = formatCondition(item.getFormatCondition());
        contentView.setText(Html.fromHtml(formatCondition));
        ImageView checkView = (ImageView) holder.findView(MessageViewIds.item_search_history_img);
        if (editMode) {
            checkView.setVisibility(View.VISIBLE);
        } else {
            checkView.setVisibility(View.GONE);
        }
        // Selection is drawn two ways: a tinted background for the whole row and a checked
        // checkbox image, and the image is set even while the checkbox is hidden outside edit
        // mode.
        if (item.isSelected()) {
            holder.getItemView().setBackgroundColor(Color.parseColor("#FFE4C4"));
            checkView.setImageResource(MessageDrawableIds.checkbox_checked);
        } else {
            holder.getItemView().setBackgroundColor(Color.parseColor("#FFFFFF"));
            checkView.setImageResource(MessageDrawableIds.checkbox_normal);
        }
    }

    @Override
    protected int getLayoutId() {
        return MessageLayoutIds.item_search_history;
    }
    
    /**
     * Builds markup for Html.fromHtml: a bracketed source tag, then a mode-specific part, then the
     * keyword. Mode 1 gives the site with an optional radius, a line break, blue province names
     * and the city. Mode 2 gives the from and to sites, each with an optional radius. Mode 3 gives
     * route pairs. Mode 4 gives two bracketed province lists. Any other mode adds nothing after
     * the source tag.
     */
    private String formatCondition(SearchCondition condition) {
        StringBuilder builder = new StringBuilder();
        builder.append("[").append(sourceName(condition.source)).append("]");
        if (condition.searchMode == 1) {
            builder.append("[").append(MpcApi.getSiteIdName(condition.site));
            if (condition.radius != 0) {
                builder.append("(").append(condition.radius).append(")");
            }
            builder.append("]");
            builder.append("<br>");
            // cityIds is space-separated; an entry that fails to parse, or whose lookup throws, is
            // skipped with no output.
            String[] cityIds = condition.cityIds.split(" ");
            if (cityIds != null) {
                for (String id : cityIds) {
                    try {
                        builder.append("<font color='#0000cc'>").append(MpcApi.getProvinceName(Integer.parseInt(id))).append("</font>").append(" ");
                    } catch (Exception e) {
                    }
                }
            }
            builder.append("<font color='#0000cc'>").append(condition.city).append("</font>");
        } else if (condition.searchMode == 2) {
            builder.append("[").append(MpcApi.getSiteLabel(condition.from));
            if (condition.fromRadius != 0) {
                builder.append("(").append(condition.fromRadius).append(")");
            }
            builder.append("->").append(MpcApi.getSiteLabel(condition.to));
            if (condition.toRadius != 0) {
                builder.append("(").append(condition.toRadius).append(")");
            }
            builder.append("]");
        } else if (condition.searchMode == 3) {
            builder.append(formatRoutePairs(condition.froms, condition.tos));
        } else if (condition.searchMode == 4) {
            builder.append("[");
            int[] nums1 = MoneyFormatter.toIntArray(condition.froms, " ");
            if (nums1.length > 0) {
                for (int num : nums1) {
                    builder.append(MpcApi.getProvinceName(num)).append(" ");
                }
                // Removes the space left after the last name, so ids "3 5" give "[<name of 3>
                // <name of 5>]".
                builder.deleteCharAt(builder.length() - 1);
            }
            builder.append("] -> [");
            int[] nums2 = MoneyFormatter.toIntArray(condition.tos, " ");
            if (nums2.length > 0) {
                for (int num : nums2) {
                    builder.append(MpcApi.getProvinceName(num)).append(" ");
                }
                builder.deleteCharAt(builder.length() - 1);
            }
            builder.append("]");
        }
        // The keyword goes on its own line, but a <br> is added only if the text does not already
        // contain "br", such as the break mode 1 inserts, so mode 1 keeps a single break.
        if (!"".equals(condition.key)) {
            if (builder.indexOf("br") == -1) {
                builder.append("<br>");
            }
            builder.append(" ").append(condition.key);
        }
        return builder.toString();
    }

    /**
     * Maps 0 to mixed, 1 to vehicle source and 2 to cargo source; any other value gives the
     * unknown-source label.
     */
    private String sourceName(int source) {
        String sourceName;
        if (source == 0) {
            sourceName = "混合";
        } else if (source == 1) {
            sourceName = "车源";
        } else if (source == 2) {
            sourceName = "货源";
        } else {
            sourceName = "不明来源";
        }
        return sourceName;
    }

    /**
     * Pairs the i-th id of froms with the i-th id of tos and stops at the shorter list, so froms
     * "1 2 3" with tos "4 5" gives two bracketed pairs and the third from is ignored.
     */
    private String formatRoutePairs(String froms, String tos) {
        StringBuilder builder = new StringBuilder();
        String[] froms_ = froms.split(" ");
        String[] tos_ = tos.split(" ");
        int len = froms_.length > tos_.length ? tos_.length : froms_.length;
        for (int i = 0; i < len; i++) {
            builder.append("[").append(MpcApi.getSiteLabel(Integer.parseInt(froms_[i]))).append("->")
                    .append(MpcApi.getSiteLabel(Integer.parseInt(tos_[i]))).append("]");
        }
        return builder.toString();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }
}
