/*
 * Binds each ImageFolder to a list row that shows its cover thumbnail and its name with the image
 * count.
 */
package com.cyderia.common.ui.imagepicker;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyderia.common.R;
import com.cyderia.ydt.ui.adapter.BasicAdapter;
import com.cyderia.ydt.ui.adapter.ViewHolder;

import java.util.List;

public class FolderListAdapter extends BasicAdapter<ImageFolder> {

	public FolderListAdapter(Context context, List<ImageFolder> dataList) {
		super(context, dataList);
	}

	@Override
	protected void initView(ViewHolder holder, int position, ImageFolder data) {
		ImageView imageView = (ImageView) holder.getView(R.id.item_folder_list_icon);
        Glide.with(context).load("file://" + data.getCover())
                .thumbnail(0.1f)
                .placeholder(R.drawable.picture_default)
                .into(imageView);
		
		TextView folderName = (TextView)holder.getView(R.id.item_folder_list_name);
		// A folder named Camera with 12 images reads Camera（12张）.
		folderName.setText(data.getName() + "（" + data.getCount() + "张）");
	}

	@Override
	protected int getLayout() {
		return R.layout.item_folder_list;
	}

}
