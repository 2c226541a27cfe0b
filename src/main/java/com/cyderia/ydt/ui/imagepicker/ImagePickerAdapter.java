/*
 * Grid adapter for the picker. Position 0 always shows the take-picture icon, and every other
 * position loads its absolute file path through Glide, with a tenth-size thumbnail first and a
 * default picture while loading.
 */
package com.cyderia.ydt.ui.imagepicker;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyderia.ydt.R;
import com.cyderia.ydt.ui.adapter.BasicAdapter;
import com.cyderia.ydt.ui.adapter.ViewHolder;

import java.util.List;

public class ImagePickerAdapter extends BasicAdapter<String> {

	public ImagePickerAdapter(Context context, List<String> dataList) {
		super(context, dataList);
	}

	@Override
	protected void initView(ViewHolder holder, int position, String data) {

		ImageView imageView = (ImageView) holder.getView(R.id.item_image_picker_img);

		// ImagePickerActivity stores an empty string at index 0, so the string is never used for
		// this cell.
		if (position == 0) {
			Glide.with(context)
					.load(R.drawable.take_picture_icon)
					.thumbnail((float) 0.1)
					.placeholder(R.drawable.picture_default).into(imageView);
		} else {
			Glide.with(context)
					.load("file://" + data)
					.thumbnail((float) 0.1)
					.placeholder(R.drawable.picture_default).into(imageView);
		}
	}

	@Override
	protected int getLayout() {
		return R.layout.item_image_picker;
	}
}
