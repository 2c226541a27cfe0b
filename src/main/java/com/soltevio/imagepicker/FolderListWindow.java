/*
 * Full-width popup that lists image folders and reports which one was tapped. The constructor
 * sizes the popup from the folder count, builds the list with a FolderListAdapter and wires row
 * taps to the listener given through setListener. showAbove then places the popup so its bottom
 * edge meets the anchor's top.
 */
package com.soltevio.imagepicker;

import com.soltevio.common.R;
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

import java.util.List;

public class FolderListWindow extends PopupWindow {

    private OnFolderSelectedListener listener;

    @SuppressLint("InflateParams")
    public FolderListWindow(Context context, List<ImageFolder> datas) {
        // Each row counts as its item height plus one divider line width.
        int itemHeight = context.getResources().getDimensionPixelSize(R.dimen.folder_list_item_height)
                + context.getResources().getDimensionPixelSize(R.dimen.line_width);
        int softHeight = itemHeight * datas.size();
        int maxHeight = context.getResources().getDimensionPixelSize(R.dimen.folder_list_window_max_height);

        // Height grows with the folder count up to a cap: with 100 px rows, 3 folders give 300 px,
        // while 10 folders give 1000 px, which is clipped to the max height and the list scrolls.
        int height = softHeight <= maxHeight ? softHeight : maxHeight;

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(height);

        LayoutInflater inflater = LayoutInflater.from(context);

        View adContent = inflater.inflate(R.layout.window_folder_list, null);

        ListView listView = (ListView) adContent.findViewById(R.id.folder_list);

        FolderListAdapter folderListAdapter = new FolderListAdapter(context, datas);

        listView.setAdapter(folderListAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onFolderSelected(position);
                }
                // The popup closes after every tap, even when no listener is set.
                dismiss();
            }
        });

        this.setContentView(adContent);
        this.setAnimationStyle(R.style.FolderListWindow);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
    }

    public void showAbove(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The y offset lifts the popup by its own height: for an anchor whose top is at 1500 px
        // and a 300 px popup, the popup is placed at 1200 px.
        this.showAtLocation(view, Gravity.NO_GRAVITY,
                location[0], location[1] - getHeight());
    }

    public void setListener(OnFolderSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnFolderSelectedListener {
        void onFolderSelected(int position);
    }
}
