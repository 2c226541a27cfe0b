/*
 * Presents the scanned image folders in a full-width, fixed-height popup list that opens directly
 * above an anchor view. Tapping a row reports its position to an optional listener and then
 * dismisses the window. The position indexes the same folderList that the adapter was built from.
 */
package com.cyderia.common.ui.imagepicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cyderia.common.R;

import java.util.List;

public class FolderListWindow extends PopupWindow {
    private OnSelectedImageFolderListener listener;

    @SuppressLint("InflateParams")
    public FolderListWindow(Context context, List<ImageFolder> folderList) {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Height is a fixed dimension rather than wrapped to content; show() subtracts getHeight()
        // to place the window above the anchor.
        setHeight(context.getResources().getDimensionPixelSize(R.dimen.folder_list_window_max_height));

        View view = LayoutInflater.from(context).inflate(R.layout.layout_folder_list, null);
        ListView folderListView = (ListView) view.findViewById(R.id.folder_list);
        FolderListAdapter adapter = new FolderListAdapter(context, folderList);
        folderListView.setAdapter(adapter);

        folderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener may be unset; the window still dismisses on any row tap.
                if (listener != null) {
                    listener.onSelectedImageFolder(position);
                }
                dismiss();
            }
        });

        setContentView(view);

        setAnimationStyle(R.style.FolderListWindow);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
    }

    public void show(View parent) {
        int[] location = new int[2];
        parent.getLocationOnScreen(location); //获取锚点坐标
        // Puts the window's bottom edge at the anchor's top: an anchor at y=1800 with a 600-pixel
        // window gives a window top of 1200.
        showAtLocation(parent, Gravity.NO_GRAVITY, location[0], location[1] - getHeight());
    }

    public void setListener(OnSelectedImageFolderListener listener) {
        this.listener = listener;
    }

    public static interface OnSelectedImageFolderListener {
        public void onSelectedImageFolder(int position);
    }
}
