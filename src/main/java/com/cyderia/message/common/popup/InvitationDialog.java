/*
 * Dialog that pages through recommended listings kept in DataPrefs, one at a time, showing each
 * one's route and text. initViews loads the list and wires the buttons. Last and next move index
 * within bounds and redraw; no_show dismisses and turns off the recommendation popup in DataPrefs;
 * call fetches contact details for the current listing through MpcApi and hands them to the
 * listener. refreshItems reloads the list and repositions index, and show always redraws the
 * current entry before appearing.
 */
package com.cyderia.message.common.popup;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderia.message.R;
import com.cyderia.region.BaseTask;
import com.cyderia.region.MpcApi;
import com.soltevio.common.util.MoneyFormatter;
import com.soltevio.common.ui.dialog.BaseDialog;
import com.soltevio.common.ui.dialog.TipDialog;
import com.soltevio.gxt.model.ExMsgInfo;
import com.soltevio.gxt.model.SearchItem;
import com.soltevio.gxt.prefs.DataPrefs;

import java.util.List;

public class InvitationDialog extends BaseDialog implements View.OnClickListener {

    private RelativeLayout closeView;

    /**
     * Position in items of the displayed entry, kept within the list by the button checks and by
     * refreshItems.
     */
    private int index = 0;
    private List<SearchItem> items;

    private TextView locationText;
    private TextView contentText;

    private InvitationResultListener listener;

    public InvitationDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_invitation;
    }

    @Override
    protected void initViews() {
        closeView = (RelativeLayout) findView(R.id.invitation_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        locationText = (TextView) findView(R.id.invitation_location);
        contentText = (TextView) findView(R.id.invitation_content);

        findView(R.id.invitation_call).setOnClickListener(this);
        findView(R.id.invitation_last).setOnClickListener(this);
        findView(R.id.invitation_no_show).setOnClickListener(this);
        findView(R.id.invitation_next).setOnClickListener(this);

        items = DataPrefs.getRecommendations();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.invitation_last) {
            // At either end the press is ignored rather than wrapping around.
            if (index != 0) {
                index--;
                showCurrent();
            }
        } else if (id == R.id.invitation_no_show) {
            dismiss();
            // Records in DataPrefs that the recommendation popup should not show again; the dialog
            // itself is already dismissed.
            DataPrefs.setPopupRecommend(false);
        } else if (id == R.id.invitation_next) {
            if (index != items.size() - 1) {
                index++;
                showCurrent();
            }
        } else if (id == R.id.invitation_call) {
            // Uses whatever entry is current, so the contact request matches the text on screen.
            requestContact(items.get(index));
        }

    }

    /**
     * Moves index to the first newly fetched entry, which the merge puts after those held: with 3
     * held and 5 now, index becomes 3. A dialog made just now already holds them all and starts at
     * the first. Nothing is redrawn here; the next show() displays that entry.
     */
    public void refreshItems() {
        List<SearchItem> recmds = DataPrefs.getRecommendations();
        int offset = items.size();
        index = offset < recmds.size() ? offset : 0;
        items = recmds;
    }

    @Override
    public void show() {
        // Redrawn before super.show so the dialog never appears with stale text after paging or
        // refreshItems.
        showCurrent();
        super.show();
    }

    /**
     * Fills both texts from items[index], so the list must be non-empty here. Content that begins
     * with the short route loses that prefix and one following comma: A->B，装货 becomes 装货 when the
     * labels are A and B. Content equal to the route alone is kept whole.
     */
    private void showCurrent() {
        SearchItem item = items.get(index);
        locationText.setText(formatRoute(item.cat, item.from, item.to, item.toex));
        String content = item.content;
        // drop the leading route from the content, it is already shown above
        String smRoute = formatShortRoute(item.from, item.to, item.toex);
        if (content.startsWith(smRoute)) {
            int length = smRoute.length();
            if (content.length() > length) {
                content = content.substring(length);
                if (content.startsWith(",") || (content.startsWith("，") && content.length() > 1)) {
                    content = content.substring(1);
                }
            }
        }
        contentText.setText(content);
    }

    /**
     * Builds the label of from, an arrow, then the label of to or, when to is 0, labels for the
     * sites listed in toex. toex loses its spaces and its first and last characters, and
     * full-width commas become commas, so [3，7] gives the labels of sites 3 and 7 joined by a
     * comma.
     */
    private String formatRoute(int cat, int from, int to, String toex) {
        StringBuilder builder = new StringBuilder("");
        builder.append(MpcApi.getSiteLabel(from));
        builder.append(" → ");

        if (to != 0) {
            builder.append(MpcApi.getSiteLabel(to));
        } else {
            if (toex != null && !"".equals(toex)) {
                toex = toex.replace(" ", "");
                if (toex.length() > 2) {
                    toex = toex.substring(1, toex.length() - 1);
                    toex = toex.replace("，", ",");
                    String[] toexSids = toex.split(",");
                    if (toexSids != null) {
                        for (String toexSid : toexSids) {
                            int siteId = MoneyFormatter.toInt(toexSid);
                            builder.append(MpcApi.getSiteLabel(siteId)).append(",");
                        }
                        builder.deleteCharAt(builder.length() - 1);
                    }
                }
            }
        }
        return builder.toString();
    }

    /**
     * Works like formatRoute but with -> as the separator. Its output is the prefix showCurrent
     * looks for in the content.
     */
    private String formatShortRoute(int from, int to, String toex) {
        StringBuilder builder = new StringBuilder();

        builder.append(MpcApi.getSiteLabel(from));
        builder.append("->");

        if (to != 0) {
            builder.append(MpcApi.getSiteLabel(to));
        } else {
            if (toex != null && !"".equals(toex)) {
                toex = toex.replace(" ", "");
                if (toex.length() > 2) {
                    toex = toex.substring(1, toex.length() - 1);
                    toex = toex.replace("，", ",");
                    String[] toexSids = toex.split(",");
                    if (toexSids != null) {
                        for (String toexSid : toexSids) {
                            int siteId = MoneyFormatter.toInt(toexSid);
                            builder.append(MpcApi.getSiteLabel(siteId)).append(",");
                        }
                        builder.deleteCharAt(builder.length() - 1);
                    }
                }
            }
        }

        return builder.toString();
    }

    /**
     * Asks MpcApi for the listing's contact info. On success, the parsed ExMsgInfo goes to the
     * listener together with the listing; on failure, a TipDialog shows the result's error text.
     */
    private void requestContact(final SearchItem item) {
        MpcApi.fetchExMsgInfo(item.id, item.content, new BaseTask.Callback() {
            @Override
            public void onResult(BaseTask.Result result) {
                if (result.isSuccess()) {
                    ExMsgInfo msgInfo = (ExMsgInfo) result.parseObject(ExMsgInfo.class);
                    if (listener != null) {
                        listener.onResult(item, msgInfo);
                    }
                } else {
                    TipDialog.create(getContext())
                            .setTitle("获取联系方式失败")
                            .setContent(result.getErrText())
                            .show();
                }
            }
        });
    }

    public void setListener(InvitationResultListener listener) {
        this.listener = listener;
    }

    public interface InvitationResultListener {
        void onResult(SearchItem item, ExMsgInfo msgInfo);
    }
}
