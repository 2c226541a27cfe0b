/*
 * Renders search result rows, each with a label picked from the item's content, a route line built
 * from location ids, the posting time cut to hour and minute, and the content with its route
 * prefix removed. Words given through setKey and setPlaceKey are highlighted in both the route
 * line and the content by colored spans. refreshFontSize scales the route and content text sizes
 * from the factor in FontData. The list methods replace or extend the inherited dataList and then
 * notify the view. A click on the label passes the label text to the OnKeyClickListener.
 */
package com.cyderia.ydt.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.cyderia.ydt.R;
import com.cyderia.ydt.data.FontData;
import com.cyderia.ydt.data.MpService;
import com.cyderia.ydt.model.SearchItem;
import com.cyderia.ydt.util.OptionData;
import com.cyderia.ydt.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class MainSearchAdapter extends BasicAdapter<SearchItem> {

	/**
	 * Search words from setKey, split on spaces with '+' removed; null when the condition was
	 * empty.
	 */
	private String[] key;
	private String[] placeKey;
	/**
	 * Last factor read from FontData. It starts at 0, so the constructor's refresh computes the
	 * sizes unless FontData reports 0.
	 */
	private float fontSize;
	private float locationTextSize;
	private float contentTextSize;
	private OnKeyClickListener onKeyClickListener;

	public MainSearchAdapter(Context context) {
		super(context, new ArrayList<SearchItem>());
		// Text sizes must be ready before the first bind, because initView applies them to every
		// row.
		refreshFontSize();
	}

	@Override
	protected void initView(ViewHolder holder, int position, SearchItem data) {
		// 背景颜色
		if (data.isOut()) {
			holder.getConvertView().setBackgroundColor(Color.LTGRAY);
		} else if (position % 2 == 0) {
			holder.getConvertView().setBackgroundColor(context.getResources().getColor(R.color.list_item_color_1));
		} else {
			holder.getConvertView().setBackgroundColor(context.getResources().getColor(R.color.list_item_color_2));
		}

		// 关键字（车源、货源标志）
		final TextView keyView = (TextView) holder.getView(R.id.item_main_search_key);
		// This label is kept only when no car or goods name is found in the content.
		String showKey = data.cat == 1 ? "车源" : "货源";
		// 车类型 或 货类型
		if (data.cat == 1) {
			// The car-name list is scanned from its last entry back, so a later entry wins when
			// several match.
			for (int i = OptionData.CARNAME.length - 1; i >= 0; i--) {
				if (data.content.indexOf(OptionData.CARNAME[i]) != -1) {
					showKey = OptionData.CARNAME[i];
					break;
				}
			}
		} else {
			String[] filterGoods = OptionData.FILTER_GOODS;
			if (key != null) {
				// When search words exist, they are combined with the goods list before it is
				// scanned.
				filterGoods = Utils.CombinationStringArray(key, OptionData.FILTER_GOODS);
			}
			for (String good : filterGoods) {
				if (data.content.indexOf(good) != -1) {
					showKey = good;
					break;
				}
			}
		}
		// 根据是否是车/货信息设置
		if ("车源".equals(showKey) || "货源".equals(showKey)) {
			keyView.setBackgroundColor(Color.parseColor("#0099cc"));
			keyView.setTextColor(Color.LTGRAY);
		} else {
			keyView.setBackgroundColor(Color.parseColor("#0099ff"));
			keyView.setTextColor(Color.WHITE);
		}
		keyView.setText(showKey);
		// The listener field is read at click time, so a listener set after binding still gets the
		// click.
		keyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != onKeyClickListener)
					onKeyClickListener.onKeyClick(keyView.getText().toString());
			}
		});

		// 起始地与目的地
		TextView locationView = (TextView) holder.getView(R.id.item_main_search_location);
		String location = getLocationMsg(data.cat, data.from, data.to, data.toex);
		// The trailing space lets a word that ends the route pass the lastIndex < length check
		// below. For "A → B", "B" gives index 4 and lastIndex 5, which passes against length 6 but
		// would fail against 5.
		location += " ";
		SpannableStringBuilder locationBuilder = new SpannableStringBuilder(location);
		if (key != null && key.length > 0) {
			for (int i = 0; i < key.length; i++) {
				String keywork = key[i];
				// Only the first occurrence of each word is colored. Empty words, which come from
				// double spaces, are skipped by lastIndex > index.
				int index = location.indexOf(keywork);
				if (index != -1) {
					int lastIndex = index + keywork.length();
					if (lastIndex > index && lastIndex < location.length()) {
						ForegroundColorSpan keySpan = new ForegroundColorSpan(context.getResources().getColor(
								R.color.list_item_keywork_color));
						locationBuilder.setSpan(keySpan, index, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
		}
		// Place words are highlighted the same way as search words, in the same color.
		if (placeKey != null && placeKey.length > 0) {
			for (int i = 0; i < placeKey.length; i++) {
				String keywork = placeKey[i];
				int index = location.indexOf(keywork);
				if (index != -1) {
					int lastIndex = index + keywork.length();
					if (lastIndex > index && lastIndex < location.length()) {
						ForegroundColorSpan keySpan = new ForegroundColorSpan(context.getResources().getColor(
								R.color.list_item_keywork_color));
						locationBuilder.setSpan(keySpan, index, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
		}
		locationView.setText(locationBuilder);
		locationView.setTextSize(TypedValue.COMPLEX_UNIT_PX, locationTextSize);

		// 信息发布时间
		TextView timeView = (TextView) holder.getView(R.id.item_main_search_time);
		timeView.setText(formatTime(data.time));

		// 信息内容
		TextView contentView = (TextView) holder.getView(R.id.item_main_search_content);
		String content = data.content;
		// The prefix is built with "->", not the " → " of the route line, so it can match the text
		// form at the start of the content.
		String locationContent = getLocationContent(data.from, data.to, data.toex);
		if (content.startsWith(locationContent)) {
			int locationLength = locationContent.length();
			// If the content is exactly the route prefix, it is shown whole rather than left
			// blank.
			if (content.length() > locationLength) {
				content = content.substring(locationLength);
				// For "X->Y,load" the prefix is cut to ",load" and then to "load". A full-width
				// comma is dropped only when more text follows it.
				if (content.startsWith(",") || (content.startsWith("，") && content.length() > 1)) {
					content = content.substring(1);
				}
			}
		}
		content = content + " ";
		SpannableStringBuilder contentBuilder = new SpannableStringBuilder(content);
		if (key != null && key.length > 0) {
			for (int i = 0; i < key.length; i++) {
				String keywork = key[i];
				// A word containing '*' and longer than one character loses its first character,
				// so "*steel" is matched as "steel".
				int starIndex = keywork.indexOf("*");
				if (starIndex != -1 && keywork.length() > 1) { // 模糊查询
					keywork = keywork.substring(1);
				}
				int index = content.indexOf(keywork);
				if (index != -1) {
					int lastIndex = index + keywork.length();
					if (lastIndex > index && lastIndex < content.length()) {
						ForegroundColorSpan keySpan = new ForegroundColorSpan(context.getResources().getColor(
								R.color.list_item_keywork_color));
						contentBuilder.setSpan(keySpan, index, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
		}
		if (placeKey != null && placeKey.length > 0) {
			for (int i = 0; i < placeKey.length; i++) {
				String keywork = placeKey[i];
				int starIndex = keywork.indexOf("*");
				if (starIndex != -1 && keywork.length() > 1) { // 模糊查询
					keywork = keywork.substring(1);
				}
				int index = content.indexOf(keywork);
				if (index != -1) {
					int lastIndex = index + keywork.length();
					if (lastIndex > index && lastIndex < content.length()) {
						ForegroundColorSpan keySpan = new ForegroundColorSpan(context.getResources().getColor(
								R.color.list_item_keywork_color));
						contentBuilder.setSpan(keySpan, index, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
		}
		contentView.setText(contentBuilder);
		contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);
	}

	@Override
	protected int getLayout() {
		return R.layout.item_main_search;
	}

	/**
	 * 获取信息中的地点值 并 对值进行处理
	 * */
	private String getLocationMsg(int cat, int from, int to, String toex) {
		String source = "";
		StringBuilder locationBuilder = new StringBuilder(source);
		locationBuilder.append(MpService.LocIdToName(from));
		locationBuilder.append(" → ");
		if (to != 0) {
			locationBuilder.append(MpService.LocIdToName(to));
		} else if (toex != null && !"".equals(toex)) {
			String s = toex.replace(" ", "");
			if (s.length() > 2) {
				String[] toArray = s.substring(1, s.length() - 1).replace("，", ",").split(",");
				if (toArray != null) {
					for (String tos : toArray) {
						locationBuilder.append(MpService.LocIdToName(getIntSafely(tos))).append(",");
					}
					// Removes the comma after the last name. The split always yields at least one
					// part, so at least one comma is present.
					locationBuilder.deleteCharAt(locationBuilder.length() - 1);
				}
			}
		}
		return locationBuilder.toString();
	}

	/**
	 * Same as getLocationMsg, but with "->" as the separator. It is used only to find and strip
	 * the route prefix in the content.
	 */
	private String getLocationContent(int from, int to, String toex) {
		StringBuilder locationBuilder = new StringBuilder();
		locationBuilder.append(MpService.LocIdToName(from));
		locationBuilder.append("->");
		if (to != 0) {
			locationBuilder.append(MpService.LocIdToName(to));
		} else if (toex != null && !"".equals(toex)) {
			String s = toex.replace(" ", "");
			if (s.length() > 2) {
				String[] toArray = s.substring(1, s.length() - 1).replace("，", ",").split(",");
				if (toArray != null) {
					for (String tos : toArray) {
						locationBuilder.append(MpService.LocIdToName(getIntSafely(tos))).append(",");
					}
					locationBuilder.deleteCharAt(locationBuilder.length() - 1);
				}
			}
		}
		return locationBuilder.toString();
	}

	/**
	 * Text that cannot be parsed becomes 0, so a bad toex entry is looked up as location id 0
	 * instead of throwing.
	 */
	private int getIntSafely(String intString) {
		int number = 0;
		try {
			number = Integer.parseInt(intString);
		} catch (Exception e) {
			// NO OP
		}
		return number;
	}

	/**
	 * 转换时间格式
	 * 只保留*时-*分显示
	 * */
	private String formatTime(String time) {
		String resultTime = time;
		String[] timeArray = time.split(" ");
		if (timeArray != null && timeArray.length == 2) {
			resultTime = timeArray[1];
			String[] dateTimes = resultTime.split(":");
			if (dateTimes != null && dateTimes.length == 3) {
				resultTime = dateTimes[0] + ":" + dateTimes[1];
			}
		}
		return resultTime;
	}

	public void clearDataList() {
		dataList.clear();
		notifyDataSetChanged();
	}

	public void resetDataList(List<SearchItem> newDataList) {
		dataList.clear();
		dataList.addAll(newDataList);
		notifyDataSetChanged();
	}

	/**
	 * New items go in front of the existing ones and keep their own order.
	 */
	public void addBeforeDataList(List<SearchItem> newDataList) {
		dataList.addAll(0, newDataList);
		notifyDataSetChanged();
	}

	public void addAfterDataList(List<SearchItem> newDataList) {
		dataList.addAll(newDataList);
		notifyDataSetChanged();
	}

	/**
	 * An empty condition clears highlighting and the extra goods labels. Consecutive spaces leave
	 * empty words, which the highlight loops skip.
	 */
	public void setKey(String condition) {
		if ("".equals(condition)) {
			key = null;
		} else {
			key = condition.replace("+", "").split(" ");
		}
	}

	/**
	 * 设置 出发地、目的地 关键字
	 * */
	public void setPlaceKey(String condition) {
		if ("".equals(condition)) {
			placeKey = null;
		} else {
			// Unlike setKey, '+' is kept in place words.
			placeKey = condition.split(" ");
		}
	}

	/**
	 * 先检查字体大小是否一致，如果不一致，进行设置
	 * */
	public void refreshFontSize() {
		// Sizes are recomputed only when the factor changes. With factor 1.5, the route text grows
		// by 1.25× its base size and the content text by 1.5×, so the route grows half as fast.
		if (fontSize != FontData.getFontSize()) {
			fontSize = FontData.getFontSize();
			locationTextSize = context.getResources().getDimensionPixelSize(R.dimen.text_size);
			contentTextSize = context.getResources().getDimensionPixelSize(R.dimen.text_size_small);
			locationTextSize = locationTextSize * (1 + (fontSize - 1) / 2);
			contentTextSize = contentTextSize * fontSize;
		}

	}

	public void setOnKeyClickListener(OnKeyClickListener onKeyClickListener) {
		this.onKeyClickListener = onKeyClickListener;
	}

	public interface OnKeyClickListener {
		public void onKeyClick(String key);
	}
}
