/*
 * Binds each ImageFolder to a list row showing its cover image and a label with its name and image
 * count.
 */
package com.soltevio.imagepicker;

import com.soltevio.common.R;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.soltevio.common.ui.adapter.CommonAdapter;
import com.soltevio.common.ui.adapter.ViewHolder;

import java.util.List;

public class FolderListAdapter extends CommonAdapter<ImageFolder> {

    public FolderListAdapter(Context context, List<ImageFolder> datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_folder_list;
    }

    @Override
    protected void convert(ViewHolder holder, int position, ImageFolder data) {
        ImageView imageView = (ImageView) holder.findView(R.id.item_folder_list_icon);
        // The cover is a local path, so it is turned into a file URI; a tenth-size thumbnail loads
        // first and a placeholder shows meanwhile.
        Glide.with(context).load("file://" + data.getCover()).thumbnail(0.1f).placeholder(R.drawable.picture_default).into(imageView);

        TextView textView = (TextView) holder.findView(R.id.item_folder_list_name);
        // For a folder named DCIM holding 12 images, the label reads "DCIM（12张）".
        textView.setText(data.getName() + "（" + data.getCount() + "张）");
    }
}
