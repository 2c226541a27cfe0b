/*
 * Binds NearbyItem entries to item_nearby rows. Items with cat 1 get a larger avatar and a vehicle
 * block: length, load, vehicle verification, status, flow directions and a relative post time.
 * Other items can show only a real-name verification tag. Optional views are hidden first on every
 * bind and then re-shown only where the item needs them, so a reused row does not keep the
 * previous item's state. resetList replaces the inherited dataList and addList appends to it, and
 * both call notifyDataSetChanged so the list redraws.
 */
package com.cyderia.ydt.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderia.ydt.R;
import com.cyderia.ydt.data.MpService;
import com.cyderia.ydt.model.NearbyItem;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class NearbyAdapter extends BasicAdapter<NearbyItem> {
    public NearbyAdapter(Context context) {
        super(context, new ArrayList<NearbyItem>());
    }

    /**
     * Clears and refills the same list instance rather than swapping references, then notifies the
     * view to redraw.
     */
    public void resetList(List<NearbyItem> list) {
        dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    public void addList(List<NearbyItem> list) {
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    protected void initView(ViewHolder holder, int position, NearbyItem data) {
        // 头像
        ImageView headImage = (ImageView)holder.getView(R.id.item_nearby_head);
        // Category 1 items use the big head size from dimension resources for both width and
        // height.
        if (data.cat == 1) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)headImage.getLayoutParams();
            params.width = context.getResources().getDimensionPixelSize(R.dimen.nearby_item_head_big_size);
            params.height = context.getResources().getDimensionPixelSize(R.dimen.nearby_item_head_big_size);
            headImage.setLayoutParams(params);
        }

        // 用户名
        TextView username = (TextView)holder.getView(R.id.item_nearby_name);
        username.setText(data.name);
        // An empty name hides the field. A null name is not equal to "", so it is shown as
        // visible.
        if ("".equals(data.name)) {
            username.setVisibility(View.GONE);
        } else {
            username.setVisibility(View.VISIBLE);
        }

        // 车源信息
        ((TextView)holder.getView(R.id.item_nearby_len)).setVisibility(View.GONE);
        ((TextView)holder.getView(R.id.item_nearby_load)).setVisibility(View.GONE);
        // Every vehicle-related view is reset to GONE before the category check, so a reused row
        // from a cat 1 item shows none of them. The carauth view is hidden only when the layout
        // actually provides it.
        View carAuthView = holder.getView(R.id.item_nearby_carauth);
        if (carAuthView != null) {
            carAuthView.setVisibility(View.GONE);
        }
        ((LinearLayout)holder.getView(R.id.item_nearby_car_info)).setVisibility(View.GONE);
        if (data.cat == 1) {
            // 车长
            TextView textView = (TextView)holder.getView(R.id.item_nearby_len);
            // Formats to one decimal place, e.g. len 9.6 gives "9.6米/", which is followed by the
            // load text such as "30.0吨".
            textView.setText(String.format("%.1f", data.len) + "米/");
            textView.setVisibility(View.VISIBLE);

            // 载重
            textView = (TextView)holder.getView(R.id.item_nearby_load);
            textView.setText(String.format("%.1f", data.load) + "吨");
            textView.setVisibility(View.VISIBLE);

            // 车辆认证
            if (data.carauth == 1) {
                textView = (TextView)holder.getView(R.id.item_nearby_carauth);
                textView.setVisibility(View.VISIBLE);
                textView.setText("车辆已认证");
            }

            // 状态
            LinearLayout carInfoLayout = (LinearLayout)holder.getView(R.id.item_nearby_car_info);
            carInfoLayout.setVisibility(View.VISIBLE);
            TextView statusView = (TextView)holder.getView(R.id.item_nearby_status);
            statusView.setText(getStatus(data.status));
            // Status 2 (empty vehicle) is highlighted in orange, and every other status is grey.
            if (data.status == 2) {
                statusView.setTextColor(Color.parseColor("#ff9900"));
            } else {
                statusView.setTextColor(Color.parseColor("#9c9c9c"));
            }

            // 流向
            TextView extdirView = (TextView)holder.getView(R.id.item_nearby_extdir);
            extdirView.setText(getExpdir(data.extdir));
        } else if (data.nameauth == 1) {
            // 实名认证
            TextView textView = (TextView)holder.getView(R.id.item_nearby_carauth);
            // Non-vehicle items reuse the carauth view to show the real-name verification tag.
            textView.setVisibility(View.VISIBLE);
            textView.setText("已实名认证");
        }

        // 所在地
        TextView locView = (TextView)holder.getView(R.id.item_nearby_loc);
        locView.setText(MpService.LocIdToName2(data.loc));

        // 发布时间
        ((TextView)holder.getView(R.id.item_nearby_time)).setVisibility(View.GONE);
        // The post time is shown only for cat 1 items. It was hidden just above for all other
        // items.
        if (data.cat == 1) {
            TextView timeView = (TextView)holder.getView(R.id.item_nearby_time);
            timeView.setVisibility(View.VISIBLE);
            try {
                timeView.setText(getTimeFromNow(data.time));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // 距离
        TextView distanceView = (TextView)holder.getView(R.id.item_nearby_distance);
        // A distance of 0 is shown as "<1", giving "距离<1公里". A distance of 5 gives "距离5公里".
        distanceView.setText(new StringBuilder("距离").append(data.distance == 0 ? "<1" : data.distance).append("公里").toString());
    }

    @Override
    protected int getLayout() {
        return R.layout.item_nearby;
    }

    /**
     * Maps status codes 1, 2 and 3 to labels. Any other code yields an empty string, which leaves
     * the status text blank.
     */
    private String getStatus(int status) {
        String str = "";
        switch (status) {
            case 1:
                str = "满载";
                break;
            case 2:
                str = "空车";
                break;
            case 3:
                str = "回程车空载求货";
                break;
        }
        return str;
    }

    /**
     * Builds "流向：" followed by each direction name plus a space, with id 0 rendered as nationwide.
     * For example, {0} gives "流向：全国 ". An empty array returns "", so no label prefix appears.
     */
    private String getExpdir(int[] expdir) {
        if (expdir.length != 0) {
            StringBuilder builder = new StringBuilder("流向：");
            for (int dir : expdir) {
                builder.append(dir == 0 ? "全国" : MpService.LocIdToName2(dir)).append(" ");
            }
            return builder.toString();
        }
        return "";
    }

    /**
     * diff is in milliseconds and integer division truncates each unit down. For example, 90,000
     * ms gives 1 minute ("1分钟前"), and 3 days 5 hours gives "3天前". A time in the future (negative
     * diff) returns "0分钟".
     */
    public String getTimeFromNow(long time) throws ParseException {
        long nowtime = System.currentTimeMillis();
        long diff = nowtime - time;

        if (diff < 0) {
            return "0分钟";
        }

        // 60秒内显示秒数
        if (diff < 60 * 1000) {
            return new StringBuilder(String.valueOf(diff / 1000)).append("秒前").toString();
        }

        // 一个小时内显示分钟数
        if (diff < 60 * 60 * 1000) {
            return new StringBuilder(String.valueOf(diff / (60 * 1000))).append("分钟前").toString();
        }

        // 24小时内显示小时数
        if (diff < 24 * 60 * 60 * 1000) {
            return new StringBuilder(String.valueOf(diff / (60 * 60 * 1000))).append("小时前").toString();
        } else {
            return new StringBuilder(String.valueOf(diff / (24 * 60 * 60 * 1000))).append("天前").toString();
        }
    }

    @Override
    public NearbyItem getItem(int position) {
        // Reads straight from dataList, so an out-of-range position throws
        // IndexOutOfBoundsException.
        return dataList.get(position);
    }
}
