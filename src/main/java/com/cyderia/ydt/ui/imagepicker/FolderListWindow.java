/*
 * Popup that lists image folders across the full screen width at a fixed height taken from a
 * dimension resource. Tapping a row reports its position to the registered listener and dismisses
 * the window. show places the popup so that its bottom edge meets the top of the given view.
 */
package com.cyderia.ydt.ui.imagepicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cyderia.ydt.R;

import java.util.List;

public class FolderListWindow extends PopupWindow {

	private OnSelectedImageFolderListener listener;

	@SuppressLint("InflateParams")
	public FolderListWindow(Context context, List<ImageFolder> folderList) {
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(context.getResources().getDimensionPixelSize(
				R.dimen.folder_list_window_max_height));
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.layout_folder_list, null);

		ListView listView = (ListView) contentView.findViewById(R.id.folder_list);

		FolderListAdapter adapter = new FolderListAdapter(context, folderList);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// With no listener set, a tap only closes the window.
				if (listener != null) {
					// The position is an index into the folderList passed to the constructor.
					listener.onSelectedImageFolder(position);
				}
				dismiss();
			}
		});

		setContentView(contentView);

		setAnimationStyle(R.style.FolderListWindow);
		setFocusable(true);
		setOutsideTouchable(true);
		// Older Android versions let a PopupWindow react to outside touches only when it has a
		// background, so an empty drawable is supplied.
		setBackgroundDrawable(new BitmapDrawable());
	}

	public void show(View parent) {

		// place the window directly above the parent view
		int[] location = new int[2];
		parent.getLocationOnScreen(location);

		// The y value is the parent's top minus the window height; for example, a parent top at
		// 1500 px and a height of 600 px puts the window at y 900.
		showAtLocation(parent, Gravity.NO_GRAVITY, location[0], location[1]
				- getHeight());
	}

	public interface OnSelectedImageFolderListener {

		public void onSelectedImageFolder(int position);
	}

	public void setListener(OnSelectedImageFolderListener listener) {
		this.listener = listener;
	}
}
