/*
 * Binds grid cells for the picker: position 0 shows the take-picture icon, and every other
 * position loads the image file at its path.
 */
package com.cyderia.common.ui.imagepicker;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyderia.common.R;
import com.cyderia.ydt.ui.adapter.BasicAdapter;
import com.cyderia.ydt.ui.adapter.ViewHolder;

import java.util.List;

public class ImagePickerAdapter extends BasicAdapter<String> {

	public ImagePickerAdapter(Context context, List<String> dataList) {
		super(context, dataList);
	}

	@Override
	protected int getLayout() {
		return R.layout.item_image_picker;
	}

	@Override
	protected void initView(ViewHolder holder, int position, String data) {
		ImageView imageView = (ImageView) holder.getView(R.id.item_image_picker_img);
		// 第一格是拍照入口
		if (position == 0) {
			// The data at position 0 is the empty placeholder string, so it is not used here.
			Glide.with(context).load(R.drawable.take_picture_icon).thumbnail(0.1f)
                    .placeholder(R.drawable.picture_default).into(imageView);
		}else{
			Glide.with(context).load("file://"+data).thumbnail(0.1f)
                    .placeholder(R.drawable.picture_default).into(imageView);
		}
	}

}
