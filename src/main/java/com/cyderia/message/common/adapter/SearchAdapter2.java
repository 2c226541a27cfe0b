/*
 * Binds search results. Each row gets a type keyword found in its content, shown either as a
 * coloured badge or as an icon with caption depending on filterMode, plus the route, clock time,
 * content with keywords highlighted, a call button and publisher details. The keyword arrays,
 * filter mode, full-name flag and the sizes from updateDimens are adapter state read on every
 * bind, so changing them affects rows as they are next bound. New results can be buffered in
 * pendingItems and are merged at the top only on a refreshing insert, which also caps the list at
 * 4000 items.
 */
package com.cyderia.message.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderia.common.account.CargoCatalog;
import com.cyderia.message.res.MessageDimens;
import com.cyderia.message.res.MessageDrawables;
import com.cyderia.message.res.MessageLayoutIds;
import com.cyderia.message.res.MessageViewIds;
import com.cyderia.region.MpcApi;
import com.soltevio.common.ui.adapter.CommonAdapter;
import com.soltevio.common.ui.adapter.ViewHolder;
import com.soltevio.common.util.MoneyFormatter;
import com.soltevio.common.util.PhoneValidator;
import com.soltevio.gxt.model.SearchItem;
import com.soltevio.gxt.prefs.FontPrefs;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

public class SearchAdapter2 extends CommonAdapter<SearchItem> {

	private float keyWidth, keyHeight;
	private float locationTextSize, contentTextSize, timeTextSize;
	private float density;

	private String[] defaultKeywords;
	private String[] customKeywords;

	private OnKeyClickListener keyClickListener;
	private OnCallClickListener callClickListener;

	private int filterMode = 1;
	private boolean fullNames;

	public SearchAdapter2(Context ctx) {
		super(ctx, new ArrayList<SearchItem>());
		updateDimens();
	}

	@Override
	protected void convert(ViewHolder holder, int position, final SearchItem item) {
		if (item.content == null) { // the blank item SearchController puts before widened (nearby) results
			item.content = "";
			item.time = "";
		}
		/* 获取关键字: 车源 货源 */

		final TextView keyView = (TextView) holder.findView(MessageViewIds.item_search_key);

		// Category 1 starts from "车源" and anything else from "货源"; a more specific type found in
		// the content replaces it.
		String key = item.cat == 1 ? "车源" : "货源";

		/* 内容中包含具体类型时使用该类型 */
		if (item.cat == 1) {
			// Truck types are scanned from the last entry backwards, so the later array entry wins
			// when several occur.
			for (int i = CargoCatalog.getTruckTypes().length - 1; i >= 0; i--) {
				if (item.content.indexOf(CargoCatalog.getTruckTypes()[i]) != -1) {
					key = CargoCatalog.getTruckTypes()[i];
					break;
				}
			}
		} else {
			String[] cargoTypes = CargoCatalog.cargoTypesFull;
			if (customKeywords != null) {
				// Include keywords are placed ahead of the built-in cargo types, so they win when
				// both occur in the content.
				cargoTypes = PhoneValidator.concat(customKeywords, CargoCatalog.cargoTypesFull);
			}
			for (String cargo : cargoTypes) {
				if (item.content.indexOf(cargo) != -1) {
					key = cargo;
					break;
				}
			}
		}

		// Grey marks a row where no specific type was found, blue one where it was.
		if ("车源".equals(key) || "货源".equals(key)) {
			keyView.setBackgroundColor(Color.parseColor("#aaaaaa"));
		} else {
			keyView.setBackgroundColor(Color.parseColor("#0099ff"));
		}

		keyView.setTextColor(Color.WHITE);

		/* (1) key */

		keyView.setText(key);

		keyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (keyClickListener != null) {
					// Sends the badge's current text, which is the key chosen above.
					keyClickListener.onKeyClick(keyView.getText().toString());
				}
			}
		});

		RelativeLayout.LayoutParams keyParams = (RelativeLayout.LayoutParams) keyView.getLayoutParams();
		// Only the height is scaled by the font preference; the width stays the dimension's pixel
		// size (see updateDimens), and both are truncated to int.
		keyParams.width = (int) keyWidth;
		keyParams.height = (int) keyHeight;
		keyView.setLayoutParams(keyParams);

		/* (2) key的背景图 */
		ImageView keyImg = (ImageView) holder.findView(MessageViewIds.item_search_key_img);
		// The drawable name is "icon_" plus the key's pinyin with tone numbers. Colons that
		// pinyin4j output can contain are removed because they are not allowed in a resource name.
		// getIdentifier returns 0 when no such drawable exists, which selects the default icon.
		String pic = "icon_" + toPinyin(key);

		pic = pic.replace(":", "");
		int id = context.getResources().getIdentifier(pic, "drawable", context.getPackageName());
		if (id <= 0) {
			keyImg.setImageResource(MessageDrawables.icon_huo4yuan2);
		} else {
			keyImg.setImageResource(id);
		}

		/* (3) key的文字 */
		TextView keyText = (TextView) holder.findView(MessageViewIds.item_search_key_text);
		keyText.setText(key);
		// Format 1 shows the coloured text badge, format 2 the icon with its caption.
		keyView.setVisibility(filterMode == 2 ? View.GONE : View.VISIBLE);
		keyImg.setVisibility(filterMode == 2 ? View.VISIBLE : View.GONE);
		keyText.setVisibility(filterMode == 2 ? View.VISIBLE : View.GONE);

		/* (4) 位置 */
		TextView location = (TextView) holder.findView(MessageViewIds.item_search_location);
		location.setText(formatRoute(item.cat, item.from, item.to, item.toex));
		location.setTextSize(TypedValue.COMPLEX_UNIT_PX, locationTextSize);

		/* (5) 时间 */
		TextView time = (TextView) holder.findView(MessageViewIds.item_search_time);
		time.setText(formatTime(item.time));
		time.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize);

		/* (6) 内容 */
		TextView content = (TextView) holder.findView(MessageViewIds.item_search_content);

		String c = item.content;
		// The short route uses "->" and plain labels, so it can match the prefix that the content
		// may begin with. The prefix is stripped only when more text follows. Then a leading ASCII
		// comma is dropped, or a full-width comma that has text after it.
		String temp = formatRouteShort(item.from, item.to, item.toex);
		if (c.startsWith(temp)) {
			int len = temp.length();
			if (c.length() > len) {
				c = c.substring(len);
				if (c.startsWith(",") || (c.startsWith("，") && c.length() > 1)) {
					c = c.substring(1);
				}
			}
		}
		// The extra space lets a keyword ending at the last real character pass the end < length
		// check below, while a match starting on the space itself is skipped.
		c += " ";

		SpannableStringBuilder ssb = new SpannableStringBuilder(c);
		int start = -1, end = -1;

		String[] keywords = PhoneValidator.concat(customKeywords, defaultKeywords);
		if (keywords != null && keywords.length > 0) {
			for (int i = 0; i < keywords.length; i++) {
				String k = keywords[i];
				// A keyword containing "*" loses its first character, e.g. "*钢材" becomes "钢材"; a
				// lone "*" is kept and searched as is.
				if (k.indexOf("*") != -1 && k.length() > 1) {
					k = k.substring(1);
				}

				if (k.length() == 0 || "".equals(k) || " ".equals(k)) {
					continue;
				}

				// Only the first occurrence of each keyword is coloured.
				start = c.indexOf(k);
				if (start == -1 || start == ssb.length() - 1) {
					continue;
				}

				end = start + k.length();
				if (end < ssb.length()) {
					ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4500")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}

		content.setText(ssb);
		content.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);

		/* (7) 拨打电话按钮 */
		ImageView call = (ImageView) holder.findView(MessageViewIds.item_search_call);
		call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callClickListener != null) {
					callClickListener.onCallClick(item);
				}
			}
		});

		/* (8) 发布者的信息容器 */
		LinearLayout layout = (LinearLayout) holder.findView(MessageViewIds.item_search_publisher_layout);

		/* 审核状态 图标 */
		ImageView state = (ImageView) holder.findView(MessageViewIds.item_search_publisher_state);
		TextView stateText = (TextView) holder.findView(MessageViewIds.item_search_publisher_state_checked);

		TextView formatTime = (TextView) holder.findView(MessageViewIds.item_search_publisher_time);

		TextView times = (TextView) holder.findView(MessageViewIds.item_search_publisher_count);

		/* 未注册 */
		if (item.usrreg == null) {
			layout.setVisibility(View.GONE);
			state.setVisibility(View.GONE);
			stateText.setVisibility(View.GONE);
			formatTime.setVisibility(View.GONE);
			times.setVisibility(View.GONE);
		} else {
			layout.setVisibility(View.VISIBLE);
			state.setVisibility(View.VISIBLE);
			stateText.setVisibility(View.VISIBLE);
			formatTime.setVisibility(View.VISIBLE);
			times.setVisibility(View.VISIBLE);
		}

		if (item.usridchecked == 1) {
			state.setImageResource(MessageDrawables.message_user_checked);
			stateText.setVisibility(View.VISIBLE);
		} else {
			state.setImageResource(MessageDrawables.message_user_uncheck);
			stateText.setVisibility(View.GONE);
		}

		formatTime.setText(formatRegisterTime(item.usrreg));

		times.setText("当天发布了" + item.usrmsgcount + "条信息");

		// Rows where isOut holds are always grey; the others alternate white and grey by position.
		if (item.isOut()) {
			holder.getItemView().setBackgroundColor(Color.parseColor("#eeeeee"));
		} else {
			if (position % 2 == 0) {
				holder.getItemView().setBackgroundColor(Color.WHITE);
			} else {
				holder.getItemView().setBackgroundColor(Color.parseColor("#eeeeee"));
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return MessageLayoutIds.item_search;
	}

	/**
	 * Takes the first reading of each character; characters with no Hanyu Pinyin reading, such as
	 * Latin letters or digits, add nothing.
	 */
	private String toPinyin(String str) {
		StringBuilder pinyinBuilder = new StringBuilder();
		int l = str.length();
		for (int i = 0; i < l; i++) {
			String[] arr = PinyinHelper.toHanyuPinyinStringArray(str.charAt(i));
			if (arr != null && arr.length > 0) {
				pinyinBuilder.append(arr[0]);
			}
		}
		return pinyinBuilder.toString();
	}

	private String formatRoute(int cat, int from, int to, String toex) {
		// 始发地
		StringBuilder sb = new StringBuilder("");
		sb.append(siteLabel(from));
		// 箭头
		sb.append(" → ");

		// A to of 0 means the destinations are listed in toex. Spaces are removed, the first and
		// last characters are dropped as wrappers, and full-width commas become commas. Each id is
		// then labelled, e.g. "[101, 102]" gives "A → B,C". With two or fewer characters there is
		// nothing between the wrappers, so only "origin → " is returned.
		if (to == 0) {
			if (toex == null || "".equals(toex)) {
				return sb.toString();
			}
			toex = toex.replace(" ", "");
			if (toex.length() <= 2) {
				return sb.toString();
			}
			toex = toex.substring(1, toex.length() - 1);
			toex = toex.replace("，", ",");
			String[] tos = toex.split(",");
			if (tos == null) {
				return sb.toString();
			}

			for (String t : tos) {
				sb.append(siteLabel(MoneyFormatter.parseInt(t))).append(",");
			}
			sb.deleteCharAt(sb.length() - 1);
		} else {
			sb.append(siteLabel(to));
		}

		return sb.toString();
	}

	/**
	 * With full names on, a city or district label is preceded by its province label.
	 */
	private String siteLabel(int id) {
		// A non-zero low 16 bits selects the prefixed form; otherwise, and whenever fullNames is
		// off, only the site label is used.
		if (fullNames && (id & 0xFFFF) != 0) {
			return MpcApi.getRegionSiteLabel(id) + MpcApi.getSiteLabel(id);
		}
		return MpcApi.getSiteLabel(id);
	}

	/**
	 * Parses the same way as formatRoute, but uses "->" without spaces and plain labels; the
	 * result is compared with the start of the row's content.
	 */
	private String formatRouteShort(int from, int to, String toex) {
		StringBuilder sb = new StringBuilder();
		sb.append(MpcApi.getSiteLabel(from));
		// 箭头
		sb.append("->");

		if (to == 0) {
			if (toex == null || "".equals(toex)) {
				return sb.toString();
			}
			toex = toex.replace(" ", "");
			if (toex.length() <= 2) {
				return sb.toString();
			}
			toex = toex.substring(1, toex.length() - 1);
			toex = toex.replace("，", ",");
			String[] tos = toex.split(",");
			if (tos == null) {
				return sb.toString();
			}

			for (String t : tos) {
				sb.append(MpcApi.getSiteLabel(MoneyFormatter.parseInt(t))).append(",");
			}
			sb.deleteCharAt(sb.length() - 1);
		} else {
			sb.append(MpcApi.getSiteLabel(to));
		}

		return sb.toString();
	}

	/**
	 * Turns "<day> 08:30:15" into "08:30". Input without exactly one space is returned whole; if
	 * the time part does not have three fields, that time part alone is returned.
	 */
	private String formatTime(String time) {
		String[] ts = time.split(" ");
		if (ts == null || ts.length != 2) {
			return time;
		}
		time = ts[1];
		ts = time.split(":");
		if (ts == null || ts.length != 3) {
			return time;
		}

		time = ts[0] + ":" + ts[1];

		return time;
	}

	/**
	 * Expects "year-month-day" and compares each field with today in Asia/Shanghai. The first
	 * positive difference among year, month and day decides, with no borrowing between fields. For
	 * example, month 12 of one year read in month 1 of the next gives "注册于1年前". Null or any other
	 * shape yields an empty string.
	 */
	private String formatRegisterTime(String reg) {
		if (reg == null) {
			return "";
		}

		String[] regs = reg.split("-");
		if (regs == null || regs.length != 3) {
			return "";
		}

		int year = MoneyFormatter.parseInt(regs[0]);
		int month = MoneyFormatter.parseInt(regs[1]);
		int day = MoneyFormatter.parseInt(regs[2]);

		TimeZone zone = TimeZone.getTimeZone("Asia/Shanghai");

		Calendar calendar = Calendar.getInstance(zone);
		int nowYear = calendar.get(Calendar.YEAR);
		int nowMonth = calendar.get(Calendar.MONTH) + 1;
		int nowDay = calendar.get(Calendar.DAY_OF_MONTH);

		year = nowYear - year;
		month = nowMonth - month;
		day = nowDay - day;
		String s = "";
		if (year > 0) {
			s = "注册于" + year + "年前";
		} else if (month > 0) {
			s = "注册于" + month + "月前";
		} else if (day > 0) {
			s = "注册于" + day + "天前";
		} else {
			s = "注册于今天";
		}

		return s;
	}

	/**
	 * Holds batches inserted without refresh; they stay hidden until the next refreshing insert,
	 * or are dropped by clear.
	 */
	private List<SearchItem> pendingItems = new ArrayList<SearchItem>();

	/**
	 * Copies into the existing list rather than replacing it, and leaves pendingItems as is.
	 */
	public void setItems(List<SearchItem> items) {
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	public void prependItems(List<SearchItem> items) {
		insertItems(items, true);
	}
	
	/**
	 * With refresh false a batch is only buffered, and later batches go ahead of earlier ones.
	 * With refresh true the buffer goes to the top first and the new batch above it, so the newest
	 * items lead.
	 */
	public void insertItems(List<SearchItem> items, boolean refresh){
		if (!refresh) {
			pendingItems.addAll(0, items);
		} else {
			if (pendingItems.size() > 0) {
				this.items.addAll(0, pendingItems);
				pendingItems.clear();
			}

			this.items.addAll(0, items);

			// Every item after the first 4000 is removed from the tail, e.g. 4100 items lose the
			// last 100.
			if (this.items.size() > 4000) {
				int i = 0;
				Iterator<SearchItem> itr = this.items.iterator();
				while (itr.hasNext()) {
					if (++i > 4000) {
						itr.remove();
					}
				}
			}

			if (refresh) {
				notifyDataSetChanged();
			}
		}
	}

	public void appendItems(List<SearchItem> items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	public void clear() {
		this.items.clear();
		pendingItems.clear();
		notifyDataSetChanged();
	}

	/**
	 * The condition's own keywords (space separated): highlighted and preferred as the row's type.
	 */
	public void setIncludeKeywords(String keywords) {
		customKeywords = splitKeywords(keywords);
	}

	/**
	 * Place names of the condition (space separated): highlighted only.
	 */
	public void setExcludeKeywords(String keywords) {
		defaultKeywords = splitKeywords(keywords);
	}

	/**
	 * Null or blank input gives null. Otherwise the trimmed text is split on runs of spaces, so "a
	 * b" gives two keywords. Neither keyword setter refreshes the list.
	 */
	private String[] splitKeywords(String keywords) {
		return keywords == null || keywords.trim().length() == 0 ? null : keywords.trim().split(" +");
	}

	public void setFilterMode(int filterMode) {
		this.filterMode = filterMode;
		notifyDataSetChanged();
	}

	/**
	 * Unlike setFilterMode, this does not refresh, so the new labels appear only as rows are
	 * rebound.
	 */
	public void setFullNames(boolean fullNames) {
		this.fullNames = fullNames;
	}

	public void setOnKeyClickListener(OnKeyClickListener keyClickListener) {
		this.keyClickListener = keyClickListener;
	}

	public void setOnCallClickListener(OnCallClickListener callClickListener) {
		this.callClickListener = callClickListener;
	}

	public void updateDimens() {
		// density holds the last font-size preference. It starts at 0, so the first call computes
		// the sizes unless the preference is 0; later calls recompute only when the preference
		// changes.
		if (density == FontPrefs.getFontSize()) {
			return;
		}

		density = FontPrefs.getFontSize();
		int keyWidth = context.getResources().getDimensionPixelSize(MessageDimens.message_item_key_size);
		int txtSize = context.getResources().getDimensionPixelSize(MessageDimens.text_size);
		int txtSmallSize = context.getResources().getDimensionPixelSize(MessageDimens.text_size_small);

		this.keyWidth = keyWidth;
		// Example: a preference of 1.2 and a 40 px key size give a width of 40 and a height of 48.
		this.keyHeight = density * keyWidth;
		this.locationTextSize = density * txtSize;
		this.contentTextSize = density * txtSize;
		this.timeTextSize = density * txtSmallSize;
	}

	public static interface OnCallClickListener {
		void onCallClick(SearchItem item);
	}

	public static interface OnKeyClickListener {
		void onKeyClick(String key);
	}
}
