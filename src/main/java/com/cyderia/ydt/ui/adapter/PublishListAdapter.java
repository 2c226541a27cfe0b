/*
 * Binds PublishHistoty records to item_publish_list rows, reading everything displayed from the
 * record's formatted PublishData. A row whose record is selected shows an operation layer. Its
 * done, delete and redo/edit buttons pass that row's record to the single OnOperationListener set
 * through setListener. The listener field is read at click time, so it can be set after rows are
 * bound. While it is null, clicks do nothing.
 */
package com.cyderia.ydt.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderia.ydt.R;
import com.cyderia.ydt.model.PublishData;
import com.cyderia.ydt.model.PublishHistoty;

import java.util.List;

public class PublishListAdapter extends BasicAdapter<PublishHistoty> {
    /** 内容缩进 */
    private static final String CONTENT_PREFIX = "           ";
    /**
     * Single receiver for all row operations. It stays null until setListener is called.
     */
    private OnOperationListener listener;

    public PublishListAdapter(Context context, List<PublishHistoty> dataList) {
        super(context, dataList);
    }

    @Override
    protected void initView(ViewHolder holder, final int position, final PublishHistoty histoty) {
        PublishData publishData = histoty.getFormatData();

        // 车源/货源
        TextView source = (TextView) holder.getView(R.id.item_publish_list_source);
        // Type 2 is labelled as goods (货源), and every other type value as vehicles (车源).
        source.setText(publishData.type == 2 ? "货源" : "车源");

        // 内容
        TextView content = (TextView) holder.getView(R.id.item_publish_list_content);
        content.setText(CONTENT_PREFIX + publishData.content);

        // 发布时间
        TextView time = (TextView) holder.getView(R.id.item_publish_list_time);
        time.setText(publishData.time);

        // 操作层
        LinearLayout layout = (LinearLayout) holder.getView(R.id.item_publish_list_operation_layout);
        // The record's own selected flag decides whether the operation layer is expanded, so
        // selection survives row reuse.
        if (histoty.isSelected()) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }

        // 重发次数
        TextView resendTimes = (TextView) holder.getView(R.id.item_publish_list_resend_times);
        // An interval of 0 means no automatic resend. Otherwise the interval is treated as
        // milliseconds, e.g. 600000 / 60 / 1000 gives "每10分钟重发一次".
        if (publishData.reSendTimeInterval == 0) {
            resendTimes.setVisibility(View.GONE);
        } else {
            resendTimes.setText("每" + publishData.reSendTimeInterval / 60 / 1000 + "分钟重发一次，剩余次数:"
                    + publishData.reSendTimes);
            resendTimes.setVisibility(View.VISIBLE);
        }

        // 已完成
        TextView doneView = (TextView) holder.getView(R.id.item_publish_list_operation_done);
        // Click listeners are re-created on every bind so each one captures this row's record. A
        // reused view therefore never reports the previously bound item.
        doneView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDone(histoty);
                }
            }
        });

        // 删除
        TextView deleteView = (TextView) holder.getView(R.id.item_publish_list_operation_delete);
        deleteView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete(histoty);
                }
            }
        });

        // 重新发布
        TextView redoView = (TextView) holder.getView(R.id.item_publish_list_operation_redo);
        // The button reads "cancel resend" while a resend interval is active and "edit" otherwise.
        // Both cases call onRedo, so the listener must tell them apart from the record's data.
        if (publishData.reSendTimeInterval != 0) {
            redoView.setText("取消重发");
        } else {
            redoView.setText("编辑");
        }
        redoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRedo(histoty);
                }
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.item_publish_list;
    }

    public void setListener(OnOperationListener listener) {
        this.listener = listener;
    }

    public interface OnOperationListener {
        void onDone(PublishHistoty data);

        void onDelete(PublishHistoty data);

        void onRedo(PublishHistoty data);
    }
}
