package com.cyderia.ydt.ui.imagepicker;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyderia.ydt.R;
import com.cyderia.ydt.ui.adapter.BasicAdapter;
import com.cyderia.ydt.ui.adapter.ViewHolder;

import java.util.List;

public class FolderListAdapter extends BasicAdapter<ImageFolder> {

	public FolderListAdapter(Context context, List<ImageFolder> dataList) {
		super(context, dataList);
	}

	@Override
	protected void initView(ViewHolder holder, int position, ImageFolder data) {
		ImageView iconView = (ImageView) holder
				.getView(R.id.item_folder_list_icon);
		Glide.with(context)
				.load("file://" + data.getCover())
				.thumbnail((float) 0.1)
				.placeholder(R.drawable.picture_default).into(iconView);

		TextView nameView = (TextView) holder.getView(R.id.item_folder_list_name);
		// For example, a folder named Camera holding 12 images reads "Camera（12张）".
		nameView.setText(data.getName() + "（" + data.getCount() + "张）");
	}

	@Override
	protected int getLayout() {
		return R.layout.item_folder_list;
	}

}
