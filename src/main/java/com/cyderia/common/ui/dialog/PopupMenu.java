/*
 * Shows a drop-down menu of titled items in a popup window, placed at the right edge of the screen
 * just below an anchor view. The constructor inflates the content, binds a MenuAdapter to the
 * internal items list and sets up dismissal. update replaces the list contents, and showAt
 * displays the window. A row tap toggles that item's checked flag, reports the index and the new
 * state to the listener, and dismisses. An item is either checkable, drawn with a checkbox icon,
 * or plain with its own icon.
 */
package com.cyderia.common.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyderia.common.R;
import com.soltevio.common.util.ToastUtils;
import com.soltevio.common.ui.adapter.CommonAdapter;
import com.soltevio.common.ui.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PopupMenu extends PopupWindow {
	
	private MenuAdapter adapter;

	/**
	 * The adapter is built over this same list object, and update changes its contents in place
	 * rather than replacing it.
	 */
	private List<MenuItem> items = new ArrayList<MenuItem>();
	private int screenWidth;
	private int menuWidth;

	private OnMenuItemClickListener menuItemListener;

	@SuppressLint("InflateParams")
	public PopupMenu(Context context) {
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		
		View contentView = LayoutInflater.from(context).inflate(R.layout.window_menu, null);
		// A tap on the content view outside the rows closes the menu.
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		ListView listView = (ListView) contentView.findViewById(R.id.menu_list_view);
		adapter = new MenuAdapter(context, items);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is toggled before reporting, so the listener gets the new state.
				// Non-checkable items are toggled too, but their icon ignores the flag.
				items.get(position).toggle();
				if (menuItemListener != null) {
					menuItemListener.onMenuItemClick(position,
							items.get(position).checked);
				}
				dismiss();						
			}
		});

		setContentView(contentView);
		// A background, together with focusable and outside-touchable, lets a touch outside the
		// window close it.
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);

		// The first element of getScreenSize is used as the screen width. Both widths are read
		// once here and used by showAt.
		screenWidth = ToastUtils.getScreenSize(context)[0];
		menuWidth = context.getResources().getDimensionPixelSize(R.dimen.menu_window_width);

		setAnimationStyle(R.style.AlphaWindowAnimStyle);
	}

	public void showAt(View view) {
		
		int[] location = new int[2];
		// location[1] is the anchor's top on screen. With a screen width of 1080 and a menu width
		// of 400, the menu goes to x 680; an anchor at y 100 with height 48 puts it at y 149.
		view.getLocationOnScreen(location);

		// Right-aligned to the screen, just below the anchor view
		showAtLocation(view, 0, (screenWidth - menuWidth),
				location[1] + view.getHeight() + 1);
	}

	public void update(List<MenuItem> _items) {
		items.clear();
		items.addAll(_items);
		adapter.notifyDataSetChanged();
	}

	public void setMenuItemListener(OnMenuItemClickListener listener) {
		this.menuItemListener = listener;
	}

	public interface OnMenuItemClickListener {
		public void onMenuItemClick(int index, boolean checked);
	}

	public static class MenuItem {

		private String title;
		private int iconRes;
		private boolean checkable;
		private boolean checked;

		/**
		 * Creates a checkable item whose checkbox reflects c.
		 */
		public MenuItem(String t, boolean c) {
			this.title = t;
			this.checkable = true;
			this.checked = c;
		}

		/**
		 * Creates a plain item showing icon_res; checkable stays false.
		 */
		public MenuItem(String t, int icon_res) {
			this.title = t;
			this.iconRes = icon_res;
		}

		public void toggle() {
			checked = !checked;
		}

		public void setChecked(boolean c) {
			this.checked = c;
		}
	}

	public static class MenuAdapter extends CommonAdapter<MenuItem> {

		public MenuAdapter(Context context, List<MenuItem> datas) {
			super(context, datas);
		}

		@Override
		protected void convert(ViewHolder holder, int position, MenuItem item) {
			ImageView icon = (ImageView) holder.findView(R.id.item_menu_icon);

			// checkable picks the icon source: the checkbox drawable for the checked state, or
			// else the item's own resource.
			if (item.checkable) {
				icon.setImageResource(item.checked ? R.drawable.menu_checkbox_checked
						: R.drawable.menu_checkbox_normal);
			} else {
				icon.setImageResource(item.iconRes);
			}

			TextView title = (TextView) holder.findView(R.id.item_menu_title);
			title.setText(item.title);
		}

		@Override
		protected int getLayoutId() {
			return R.layout.item_menu;
		}

	}
	
}
