/*
 * Shows a titled dialog of string options, either as a grid or as a list, with an optional extra
 * grid of recently used options parsed from a semicolon-separated string. The main constructor
 * wires the visible views to OptionAdapter instances and to click handlers. Those handlers ignore
 * empty-string entries, report the chosen text and its index to the listener, and then hide the
 * dialog. The listener field is read at click time, so setListener may be called after
 * construction.
 */
package com.cyderia.ydt.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderia.ydt.R;

public class OptionDialog extends BaseDialog {
	/**
	 * Any showMode other than SHOW_MODE_GRID takes the list branch, so this value is never
	 * compared directly.
	 */
	public static final int SHOW_MODE_LIST = 1;
	public static final int SHOW_MODE_GRID = 2;
	private OptionItemSelectedListener listener;
	private String[] dataArray;
	private int showMode;
	private TextView titleView;		// 标题
	private RelativeLayout closeView;		// 关闭按钮
	private GridView gridView;
	private GridView recentGridView;
	private ListView listView;
	private LinearLayout recentLayout;

	/**
	 * Shows no recent section and no highlighted last item.
	 */
	public OptionDialog(Activity activity, String title, String[] datas, int showMode) {
		this(activity, title, datas, showMode, false, "", false);
	}
	
	/**
	 * Turns on the recent section; an empty recentData string hides it again.
	 */
	public OptionDialog(Activity activity, String title, String[] datas, int showMode, String recentData) {
		this(activity, title, datas, showMode, true, recentData, false);
	}

	public OptionDialog(Activity activity, String title, String[] datas, int showMode, String recentData, boolean specialLast) {
		this(activity, title, datas, showMode, true, recentData, specialLast);
	}
	
	/**
	 * 构造对话框
	 * 
	 * @param activity 
	 * @param title	标题
	 * @param datas 列表数据
	 * @param showMode 显示模式
	 * @param isShowRecent 是否显示最近使用
	 * @param recentData 格式：data1;data2;data3
	 * @param specialLast 最后一项是否特殊显示
	 */
	public OptionDialog(Activity activity, String title, String[] datas,
			int showMode, boolean isShowRecent, String recentData,
			boolean specialLast) {
		super(activity);
		this.showMode = showMode;
		this.dataArray = datas;
		
		titleView = (TextView)findView(R.id.option_title);
		titleView.setText(title);
		closeView = (RelativeLayout)findView(R.id.option_close);
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});
		
		gridView = (GridView)findView(R.id.option_grid_view);
		listView = (ListView)findView(R.id.option_list_view);
		// One adapter serves whichever view is shown, and the adapter also reads showMode to pick
		// its item layout.
		OptionAdapter adapter = new OptionAdapter(dataArray, specialLast);
		if(showMode == SHOW_MODE_GRID) {
			// 表格形式显示
			listView.setVisibility(View.GONE);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Blank entries act as placeholders: a click on one neither notifies the
					// listener nor closes the dialog.
					if("".equals(dataArray[position])) {
						// 空项，不处理
						return;
					}
					if(listener != null) {
						listener.onItemSelected(dataArray[position], position);
					}
					hide();
				}
			});
		} else {
			// 列表形式显示
			gridView.setVisibility(View.GONE);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if("".equals(dataArray[position])) {
						// 空项，不处理
						return;
					}
					if(listener != null) {
						listener.onItemSelected(dataArray[position], position);
					}
					hide();
				}
			});
		}
		
		// When isShowRecent is false the recent views are never looked up, so recentLayout and
		// recentGridView stay null.
		if(isShowRecent) {
			recentLayout = (LinearLayout)findView(R.id.option_recent_layout);
			recentLayout.setVisibility(View.VISIBLE);
			recentGridView = (GridView)findView(R.id.option_recent_grid_view);
			if("".equals(recentData)) {
				recentLayout.setVisibility(View.GONE);
			} else {
				// For example "A;B;C" yields three cells, and "A;;B" yields an empty middle cell
				// that the click handler ignores; split drops trailing empty entries.
				final String[] recentDataArray = recentData.split(";");
				// The recent grid uses the outer showMode, so in list mode its cells are inflated
				// from the list item layout, and its last item is never highlighted.
				OptionAdapter recentAdapter = new OptionAdapter(recentDataArray, false);
				recentGridView.setAdapter(recentAdapter);
				recentGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if("".equals(recentDataArray[position])) {
							// 空项，不处理
							return;
						}
						if(listener != null) {
							// The position here indexes recentDataArray, not dataArray, so the
							// listener cannot tell a recent pick from a main pick by position
							// alone.
							listener.onItemSelected(recentDataArray[position], position);
						}
						hide();
					}
				});
			}
		}
	}

	public void setListener(OptionItemSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	protected int getLayout() {
		return R.layout.layout_option;
	}
	
	/**
	 * Adapts a string array to item views and can draw the last entry in a highlighted style.
	 */
	public class OptionAdapter extends BaseAdapter {
		private String[] adapterData;
		private boolean adapterSpecialLast;

		public OptionAdapter(String[] adapterData, boolean adapterSpecialLast) {
			this.adapterData = adapterData;
			this.adapterSpecialLast = adapterSpecialLast;
		}

		@Override
		public int getCount() {
			return adapterData.length;
		}

		@Override
		public Object getItem(int position) {
			return adapterData[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			OptionViewHolder viewHolder;
			// A new item is inflated only when no recycled view is offered; its two child views
			// are cached in a holder stored as the tag, so later calls skip findViewById.
			if(convertView == null) {
				if(showMode == SHOW_MODE_GRID) {
					convertView = LayoutInflater.from(activity).inflate(R.layout.item_option_grid, parent, false);
				} else {
					convertView = LayoutInflater.from(activity).inflate(R.layout.item_option_list, parent, false);
				}
				viewHolder = new OptionViewHolder();
				viewHolder.layout =	(FrameLayout)convertView.findViewById(R.id.item_option_layout);
				viewHolder.contentView = (TextView)convertView.findViewById(R.id.item_option_content);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (OptionViewHolder)convertView.getTag();
			}
			// Set the data
			viewHolder.contentView.setText(adapterData[position]);
			// Both branches set the color and the background because a recycled view may still
			// carry the other style; with three items and adapterSpecialLast true, only position 2
			// gets white text.
			if(this.adapterSpecialLast && position == adapterData.length - 1) {
				// 特殊显示
				viewHolder.contentView.setTextColor(Color.WHITE);
				viewHolder.layout.setBackgroundResource(R.drawable.button_positive_background);
			} else {
				// 标准显示
				viewHolder.contentView.setTextColor(Color.BLACK);
				viewHolder.layout.setBackgroundResource(R.drawable.option_item_background);
			}

			return convertView;
		}
		
		class OptionViewHolder {
			FrameLayout layout;
			TextView contentView;
		}
		
	}//OptionAdapter
	
	/**
	 * Receives the chosen text and its index in the array it came from.
	 */
	public interface OptionItemSelectedListener {
		public void onItemSelected(String item, int position);
	}
}
