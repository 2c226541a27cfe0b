/*
 * Presents a titled set of string options as a list (type 1) or a grid (type 2) and reports a tap
 * through OnOptionSelectedListener. The constructor builds one OptionAdapter over the options,
 * attaches it to the list or the grid, and hides the other view. Chained setters then adjust the
 * highlight, the selected index, the recent-options grid and the listener. Every click handler
 * ignores empty-string options; otherwise it reports the option with its index and dismisses. The
 * inner adapter reads the outer type to choose its item layout, so the same type governs both main
 * and recent items.
 */
package com.cyderia.common.ui.dialog;

import android.content.Context;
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

import com.cyderia.common.R;
import com.soltevio.common.ui.dialog.BaseDialog;

public class OptionDialog extends BaseDialog {

	private TextView titleView;
	private RelativeLayout closeView;
	private GridView gridView;
	private ListView listView;

	private LinearLayout recentLayout;
	private GridView recentGridView;

	private OptionAdapter adapter;

	private OnOptionSelectedListener listener;

	private String[] options;
	/**
	 * 1 means list and 2 means grid; OptionAdapter.getView also reads it to pick the row layout.
	 */
	private int type;

	public OptionDialog(Context context, String title, String[] options, int type) {
		super(context);
		// titleView is set right after super(context), so initViews must already have bound the
		// views by then.
		titleView.setText(title);
		this.options = options;
		this.type = type;
		adapter = new OptionAdapter(options);
		// Only types 1 and 2 attach the adapter to a view.
		switch (type) {
		case 1:
			setupList();
			break;
		case 2:
			setupGrid();
			break;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_option;
	}

	@Override
	protected void initViews() {
		titleView = (TextView) findView(R.id.option_title);
		closeView = (RelativeLayout) findView(R.id.option_close);
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		gridView = (GridView) findView(R.id.option_grid_view);
		listView = (ListView) findView(R.id.option_list_view);

		recentLayout = (LinearLayout) findView(R.id.option_recent_layout);
		recentGridView = (GridView) findView(R.id.option_recent_grid_view);
	}

	private void setupGrid() {
		listView.setVisibility(View.GONE);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Tapping an empty-string entry does nothing and keeps the dialog open, so such an
				// entry can fill a cell without being selectable.
				if (!"".equals(options[position])) {
					if (listener != null) {
						listener.onSelected(options[position], position);
					}
					dismiss();
				}
			}
		});
	}

	private void setupList() {
		gridView.setVisibility(View.GONE);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (!"".equals(options[position])) {
					if (listener != null) {
						listener.onSelected(options[position], position);
					}
					dismiss();
				}
			}
		});
	}

	/**
	 * Gives one index the selected text color; -1, the adapter's starting value, marks none. It
	 * has no visible effect on the last item while highlightLast is on.
	 */
	public void setSelectedIndex(int index) {
		adapter.selectedIndex = index;
		adapter.notifyDataSetInvalidated();
	}

	/**
	 * Returns the dialog so calls can chain, for example create(...).setListener(...).show(),
	 * since each setter returns this.
	 */
	public static OptionDialog create(Context context, String title, String[] options,
			int type) {
		return new OptionDialog(context, title, options, type);
	}

	public OptionDialog setHighlightLast(boolean highlight) {
		adapter.setHighlightLast(highlight);
		return this;
	}

	// Recent options are separated by ";"; an empty string hides the recent area
	public OptionDialog setRecent(String recentOptions) {
		// The area is shown first and hidden again for an empty string, so each call sets
		// visibility from its argument. For example, "a;b" shows a grid of "a" and "b".
		recentLayout.setVisibility(View.VISIBLE);
		if ("".equals(recentOptions)) {
			recentLayout.setVisibility(View.GONE);
		} else {
			final String[] options = recentOptions.split(";");
			// This is a separate adapter, so selectedIndex and highlightLast set on the main
			// adapter don't apply here. It still takes its item layout from the outer type.
			OptionAdapter adapter = new OptionAdapter(options);
			recentGridView.setAdapter(adapter);
			recentGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					if (!"".equals(options[position])) {
						if (listener != null) {
							// The reported index is the position within the recent options, not
							// the main array, so tapping "b" in "a;b" reports 1.
							listener.onSelected(options[position], position);
						}
						dismiss();
					}
				}
			});
		}
		return this;
	}

	public OptionDialog setListener(OnOptionSelectedListener listener) {
		this.listener = listener;
		return this;
	}

	private class OptionAdapter extends BaseAdapter {

		/**
		 * When true, the last item is drawn with the positive-button look whatever selectedIndex
		 * is.
		 */
		private boolean highlightLast;

		private String[] items;
		private int selectedIndex = -1;

		public OptionAdapter(String[] options) {
			items = options;
		}

		public void setHighlightLast(boolean highlightLast) {
			this.highlightLast = highlightLast;
			// Invalidating redraws the visible rows with the new flag.
			notifyDataSetInvalidated();
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			return items[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view;
			ViewHolder holder;

			// A row is inflated only when no recycled view is passed in; the holder stored as the
			// tag saves the view lookups when a row is reused.
			if (convertView == null) {
				if (type == 2) {
					view = LayoutInflater.from(getContext()).inflate(
							R.layout.item_option_grid, parent, false);
				} else {
					view = LayoutInflater.from(getContext()).inflate(
							R.layout.item_option_list, parent, false);
				}

				holder = new ViewHolder();
				holder.layout = (FrameLayout) view.findViewById(R.id.item_option_layout);
				holder.text = (TextView) view.findViewById(R.id.item_option_content);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}

			holder.text.setText(items[position]);

			// Every branch sets both the text color and the background, so a recycled row never
			// keeps the look of its previous position. The last-item highlight is checked first,
			// then the selected index, then the default.
			if (highlightLast && position == items.length - 1) {
				holder.text.setTextColor(Color.WHITE);
				holder.layout
						.setBackgroundResource(R.drawable.button_positive_background);
			} else {
				if (selectedIndex == position) {
					holder.text.setTextColor(Color.parseColor("#1e82d2"));
					holder.layout.setBackgroundResource(R.drawable.option_item_background);
				} else {
					holder.text.setTextColor(Color.parseColor("#3c3c3c"));
					holder.layout
							.setBackgroundResource(R.drawable.option_item_background);
				}
			}

			return view;
		}

		class ViewHolder {
			FrameLayout layout;
			TextView text;
		}
	}

	public interface OnOptionSelectedListener {
		public void onSelected(String option, int sel);
	}

}
