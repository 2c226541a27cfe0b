/*
 * Binds image paths to grid cells, drawing the first cell as a camera tile and every other cell
 * from a local file.
 */
package com.soltevio.imagepicker;

import com.soltevio.common.R;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.soltevio.common.ui.adapter.CommonAdapter;
import com.soltevio.common.ui.adapter.ViewHolder;

import java.util.List;

public class ImageGridAdapter extends CommonAdapter<String> {

    public ImageGridAdapter(Context context, List<String> datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_image_picker;
    }

    @Override
    protected void convert(ViewHolder holder, int position, String data) {
        ImageView imageView = (ImageView) holder.findView(R.id.item_image_picker_img);
        // Position 0 ignores its data value and shows the camera icon; the picker puts an empty
        // string there to keep indices aligned.
        if (position == 0) {
            Glide.with(context).load(Integer.valueOf(R.drawable.take_picture_icon))
                    .thumbnail(0.1f).placeholder(R.drawable.picture_default).into(imageView);
        } else {
            // Paths are local, so they get a file URI prefix before loading.
            Glide.with(context).load("file://" + data)
                    .thumbnail(0.1f).placeholder(R.drawable.picture_default).into(imageView);
        }
    }
}
