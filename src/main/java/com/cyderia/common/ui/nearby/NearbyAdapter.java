/*
 * Binds nearby items to list rows. Items with cat 1 (vehicle owners) show an enlarged avatar,
 * length and load, car authentication, status, flow directions and the time since the last update.
 * All other items show name authentication and hide those car fields. Because row views are
 * reused, most fields are set or hidden explicitly in both branches. setData replaces the backing
 * list and appendData extends it, and both refresh the list.
 */
package com.cyderia.common.ui.nearby;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderia.common.AppResources;
import com.cyderia.common.guard.ImageLoader;
import com.cyderia.common.guard.ImageUrls;
import com.cyderia.common.ui.dialog.ShowImagePopup;
import com.cyderia.region.MpcApi;
import com.soltevio.common.ui.adapter.CommonAdapter;
import com.soltevio.common.ui.adapter.ViewHolder;
import com.soltevio.gxt.model.NearbyItem;

import java.util.ArrayList;
import java.util.List;

public class NearbyAdapter extends CommonAdapter<NearbyItem> {
    @Override
    public Object getItem(int position) {
        // Returns the NearbyItem at that position from the adapter's list.
        return getNearbyItem(position);
    }

    public NearbyAdapter(Context context) {
        // Starts with an empty list, which setData and appendData later fill in place.
        super(context, new ArrayList<NearbyItem>());
    }

    public void setData(List<NearbyItem> list) {
        // Clears first so that the list holds only the new items; the argument must be non-null.
        items.clear();
        items.addAll(list);
        this.notifyDataSetChanged();
    }

    public void appendData(List<NearbyItem> list) {
        items.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewHolder holder, int position, final NearbyItem item) {
        final ImageView imageView = (ImageView) holder.findView(AppResources.ViewIds.item_nearby_head);
        // The cast assumes the avatar sits in a RelativeLayout; both sides are set to the same
        // large dimension.
        if (item.cat == 1) {
            // 车主
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            params.width = this.context.getResources().getDimensionPixelSize(AppResources.DimenIds.nearby_item_head_big_size);
            params.height = this.context.getResources().getDimensionPixelSize(AppResources.DimenIds.nearby_item_head_big_size);
            imageView.setLayoutParams(params);
        }
        // The list shows a 96-size image, and tapping it opens the 360-size hashed URL in a popup,
        // using the same placeholder.
        ImageLoader.load(this.context)
                .setUrl(ImageUrls.buildImageUrl(item.ident, "ydt", 96))
                .setPlaceholder(AppResources.DrawableIds.user_head)
                .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = ImageUrls.buildImageUrlWithHash(item.ident, "ydt", 360);
                new ShowImagePopup(context).showImageRes(url, AppResources.DrawableIds.user_head, imageView.getRootView());
            }
        });
        final TextView nameView = (TextView) holder.findView(AppResources.ViewIds.item_nearby_name);
        nameView.setText(item.name);
        // Only an exact empty string hides the name, because a null name does not equal "".
        if ("".equals(item.name)) {
            nameView.setVisibility(View.GONE);
        } else {
            nameView.setVisibility(View.VISIBLE);
        }
        if (item.cat == 1) {
            // 车主
            TextView lenView = (TextView) holder.findView(AppResources.ViewIds.item_nearby_len);
            // Formats to one decimal place in the default locale, for example len 9.6 gives
            // "9.6米/" and load 30 gives "30.0吨".
            lenView.setText(String.format("%.1f", item.len) + "米/");
            lenView.setVisibility(View.VISIBLE);
            TextView loadView = (TextView) holder.findView(AppResources.ViewIds.item_nearby_load);
            loadView.setText(String.format("%.1f", item.load) + "吨");
            loadView.setVisibility(View.VISIBLE);
            if (item.carauth == 1) {
                // The same view shows car authentication for owners and name authentication for
                // others, and it is hidden when the flag is not 1.
                TextView carAuthView = (TextView) holder.findView(AppResources.ViewIds.item_nearby_car_auth);
                carAuthView.setVisibility(View.VISIBLE);
                carAuthView.setText("车辆已认证");
            } else {
                holder.findView(AppResources.ViewIds.item_nearby_car_auth).setVisibility(View.GONE);
            }
            LinearLayout carInfoView = (LinearLayout) holder.findView(AppResources.ViewIds.item_nearby_car_info);
            carInfoView.setVisibility(View.VISIBLE);
            TextView statusView = (TextView) holder.findView(AppResources.ViewIds.item_nearby_status);
            statusView.setText(statusText(item.status));
            // Status 2 is drawn orange, and every other status, including unknown ones shown as
            // empty text, is grey.
            if (item.status == 2)   // 空车
                statusView.setTextColor(Color.parseColor("#ff9900"));
            else
                statusView.setTextColor(Color.parseColor("#9c9c9c"));
            TextView extDirView = (TextView) holder.findView(AppResources.ViewIds.item_nearby_ext_dir);
            extDirView.setText(flowText(item.extdir));
        } else {
            if (item.nameauth == 1) {
                TextView nameAuthView = (TextView) holder.findView(AppResources.ViewIds.item_nearby_car_auth);
                nameAuthView.setVisibility(View.VISIBLE);
                nameAuthView.setText("已实名认证");
            } else {
                holder.findView(AppResources.ViewIds.item_nearby_car_auth).setVisibility(View.GONE);
            }
            holder.findView(AppResources.ViewIds.item_nearby_len).setVisibility(View.GONE);
            holder.findView(AppResources.ViewIds.item_nearby_load).setVisibility(View.GONE);
            // Clears status and flow text so a reused row does not keep an owner's values.
            holder.findView(AppResources.ViewIds.item_nearby_car_info).setVisibility(View.GONE);
            ((TextView) holder.findView(AppResources.ViewIds.item_nearby_status)).setText("");
            ((TextView) holder.findView(AppResources.ViewIds.item_nearby_ext_dir)).setText("");
        }
        TextView locView = (TextView) holder.findView(AppResources.ViewIds.item_nearby_loc);
        locView.setText(MpcApi.getProvinceName(item.loc));
        // Only owner rows show the elapsed time, and the view is hidden otherwise.
        if(item.cat==1){
            TextView timeView = (TextView) holder.findView(AppResources.ViewIds.item_nearby_time);
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(timeAgo(item.time));
        } else {
            holder.findView(AppResources.ViewIds.item_nearby_time).setVisibility(View.GONE);
        }
        TextView distanceView = (TextView) holder.findView(AppResources.ViewIds.item_nearby_distance);
        // A distance of 0 shows "距离<1公里", and 5 shows "距离5公里".
        distanceView.setText("距离" + (item.distance == 0 ? "<1" : item.distance) + "公里");
    }

    /**
     * Maps 1 to 3 to their labels, and any other status yields an empty string.
     */
    private String statusText(int status) {
        String statusText = "";
        switch (status) {
            case 1:
                statusText = "满载";
                break;
            case 2:
                statusText = "空车";
                break;
            case 3:
                statusText = "回程车空载求货";
                break;
            default:
                break;
        }
        return statusText;
    }

    /**
     * An empty array gives "". Otherwise each code 0 becomes "全国" and every other code becomes its
     * province name, each followed by a space, so a trailing space always remains.
     */
    private String flowText(int[] flows) {
        String flowText = "";
        if (flows.length != 0) {
            StringBuilder builder = new StringBuilder("流向：");
            for (int i = 0; i < flows.length; i++) {
                builder.append(flows[i] == 0 ? "全国" : MpcApi.getProvinceName(flows[i])).append(" ");
            }
            flowText = builder.toString();
        }
        return flowText;
    }

    /**
     * Integer division truncates, so a 90,000 ms difference gives "1分钟前" and 7,200,000 ms gives
     * "2小时前". A time in the future returns "0分钟" with no "前".
     */
    public String timeAgo(long time){
        long diff =System.currentTimeMillis()-time;
        if(diff<0)return "0分钟";
        return diff< 1*60*1000 ? diff/1000 + "秒前" :
                diff< 60*60*1000 ? diff/60000 + "分钟前":
                        diff< 24*60*60*1000 ? diff/(3600*1000) + "小时前":
                                diff/(24*3600*1000) + "天前";
    }

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutIds.item_nearby;
    }

    public NearbyItem getNearbyItem(int position) {
        // Throws for a position outside the current list.
        return items.get(position);
    }
}
