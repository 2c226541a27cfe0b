/*
 * Lets the user pick a site or a location by drilling through province, city and county grids, or
 * by tapping a recently chosen entry. loadData fetches one level from MpService (GetSite in site
 * mode, GetLoc in city mode), parses its "items" JSON into LocationItem rows and refills the
 * shared dataList behind one adapter, while currentLocation records which level the grid shows.
 * Grid taps and the three header views fill provinceId, cityId and countyId. selectedFinish checks
 * them, stores the choice through UserData, reports the deepest set id to the
 * OnSelectedCityListener and hides the dialog. show resets the selection and rebuilds the recent
 * grid each time the dialog opens.
 */
package com.cyderia.ydt.ui.dialog;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cyderia.ydt.R;
import com.cyderia.ydt.data.MpService;
import com.cyderia.ydt.data.UserData;
import com.cyderia.ydt.model.LocationItem;
import com.cyderia.ydt.ui.adapter.SelectDialogAdapter;
import com.cyderia.ydt.ui.adapter.SelectDialogAdapter.SelectDialogAdapterItem;
import com.cyderia.ydt.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市对话框
 */
public class SelectCityDialog extends BaseDialog implements OnClickListener{

	private static final int LOCATION_PROVINCE = 1; // 省级列表
	private static final int LOCATION_CITY = 2; // 市级列表
	private static final int LOCATION_COUNTY = 3; // 县级列表
	
	public static final int MODE_SITE = 1; // 查询Site模式
	public static final int MODE_CITY = 2; // 查询Location模式
	
	public static final int TARGET_NONE = 0; // 无目标
	public static final int TARGET_FROM = 1; // 始发目标
	public static final int TARGET_TO = 2; // 终点目标
	
	/**
	 * Chooses the data source and the callback: MODE_SITE uses GetSite, SiteIdToName and
	 * onSelectedSite, while MODE_CITY uses GetLoc, LocIdToName and onSelectedCity.
	 */
	private int searchMode; // 查询模式，1:模糊选择过程，2:精确选择过程
	/**
	 * When true, loadData puts a 全国 item with id -1 at the head of the province list.
	 */
	private boolean hasConutry; // 是否有"全国"的选项
	/**
	 * When false, the county view is hidden and gets no listener, and a province or city tap can
	 * finish the selection at once.
	 */
	private boolean canCounty; // 是否可以选择区县
	/**
	 * Makes selectedFinish reject a result whose cityId is 0, and drops the optional marker from
	 * the city hint.
	 */
	private boolean mustCity; // 是否需要选择到市，不能选择省
	/**
	 * In MODE_CITY, TARGET_FROM reads and writes the from-history; any other value uses the
	 * to-history.
	 */
	private int target; // 目标类型
	
	private OnSelectedCityListener listener;
	
	private TextView titleView; // 标题
	private TextView provinceView; // 省
	private TextView cityView; // 市
	private TextView countyView; // 县
	private TextView cancelView; // 取消按钮
	private TextView okView; // 确定按钮
	private GridView gridView;	// 网格视图
	private LinearLayout recentLayout; // 最近选择布局
	private GridView recentGridView; // 最近选择网格视图
	
	/**
	 * Zero means not chosen; a provinceId of -1 means the 全国 item was tapped.
	 */
	private int provinceId; // 选中省级Id
	private int cityId; // 选中市/地级Id
	private int countyId; // 选中县/区级Id
	
	private List<SelectDialogAdapterItem> dataList = new ArrayList<SelectDialogAdapterItem>(); // 数据列表
	
	private SelectDialogAdapter adapter;
	
	/**
	 * Starts at -1, so the first loadData call is never skipped by its same-level check; it is set
	 * only after the service reports success.
	 */
	private int currentLocation = -1; // 当前所处的位置，1为省，2为市，3为县
	
	private SelectCityDialog(Activity activity, int mode, boolean hasCountry, boolean canCounty, boolean mustCity, int target) {
		super(activity);
		searchMode = mode;
		hasConutry = hasCountry;
		this.canCounty = canCounty;
		this.mustCity = mustCity;
		this.target = target;
		
		titleView = (TextView) findView(R.id.select_city_title);
		titleView.setText(getTitle());
		provinceView = (TextView) findView(R.id.select_city_province);
		cityView = (TextView) findView(R.id.select_city_city);
		if(mustCity) {
			cityView.setHint("市");
		} else {
			cityView.setHint("(可选)市");
		}
		countyView = (TextView) findView(R.id.select_city_county);
		if(!canCounty) {
			countyView.setVisibility(View.GONE);
		}
		cancelView = (TextView) findView(R.id.select_city_cancel);
		okView = (TextView) findView(R.id.select_city_ok);
		
		provinceView.setOnClickListener(this);
		cityView.setOnClickListener(this);
		if(canCounty) {
			countyView.setOnClickListener(this);
		}
		cancelView.setOnClickListener(this);
		okView.setOnClickListener(this);
		
		gridView = (GridView) findView(R.id.select_city_grid_view);
		// Handles a tap according to the level on screen: a province tap may finish at once, a
		// city tap finishes unless counties are allowed, and a county tap always calls
		// selectedFinish.
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LocationItem locationItem = (LocationItem) dataList.get(position);
				if(currentLocation == LOCATION_PROVINCE) {
					provinceId = locationItem.id;
					provinceView.setText(locationItem.name);
					// Id -1 is the 全国 item from createEmptyItem; selectedFinish turns provinceId
					// -1 into id 0 named 全国.
					if(locationItem.id == -1) {
						selectedFinish();
					} else if(locationItem.iscity == 1 && !canCounty) { // 该位置是个地级市
						cityId = provinceId;
						selectedFinish();
					} else if(locationItem.site != 0 && !canCounty) { // 该位置对应一个站点，且不能选择区县
						cityId = locationItem.site;
						selectedFinish();
					} else {
						// Otherwise the province's children become the grid; provinceId stays set
						// so the city header can reload them.
						loadData(locationItem.id, LOCATION_CITY);
					}
				} else if(currentLocation == LOCATION_CITY) {
					cityId = locationItem.id;
					cityView.setText(locationItem.name);
					if(!canCounty) { // 不能选择到区县级
						selectedFinish();
					} else {
						loadData(locationItem.id, LOCATION_COUNTY);
					}
				} else if(currentLocation == LOCATION_COUNTY) {
					countyId = locationItem.id;
					countyView.setText(locationItem.name);
					selectedFinish();
				}
			}
		});
		
		// Loads the province grid at construction; show calls loadData again, and that call
		// returns at once while provinces are still on screen.
		loadData(0, LOCATION_PROVINCE);

		recentLayout = (LinearLayout) findView(R.id.select_city_recent_layout);
		recentGridView = (GridView) findView(R.id.select_city_recent_grid_view);
		
	}
	
	/**
	 * Ids behind the recent grid, filled in step with its adapter items, so a grid position
	 * indexes its id.
	 */
	private List<Integer> recentDataList;
	
	/**
	 * 创建模糊查询选择城市对话框
	 * @param activity
	 * @param hasCountry 是否有全国选项
	 * @param mustCity 是否需要选择到市
	 */
	public static SelectCityDialog createFuzzySelectCityDialog(Activity activity, boolean hasCountry, boolean mustCity) {
		// Site mode without counties; the target is TARGET_NONE, which initRecent ignores in site
		// mode.
		return new SelectCityDialog(activity, MODE_SITE, hasCountry, false, mustCity, TARGET_NONE);
	}
	
	/**
	 * 创建精确查询选择城市对话框
	 * @param activity
	 * @param canCounty 是否可以选择到区县级
	 * @param target : TARGET_FROM/TARGET_TO 表示目标
	 */
	public static SelectCityDialog createAccurateSelectCityDialog(Activity activity, boolean canCounty, int target) {
		// City mode with the 全国 item and no city requirement.
		return new SelectCityDialog(activity, MODE_CITY, true, canCounty, false, target);
	}
	
	/**
	 * 创建路线选择城市对话框
	 * @param activity
	 * @param canCounty 是否可以选择到区县级
	 * @param target : TARGET_FROM/TARGET_TO 表示目标
	 */
	public static SelectCityDialog createRouteSelectCity(Activity activity, boolean canCounty, int target) {
		// City mode without 全国, where selectedFinish demands a city.
		return new SelectCityDialog(activity, MODE_CITY, false, canCounty, true, target);
	}
	
	@Override
	public void show() {
		// Clears the previous choice and the header texts before reopening; recent entries are
		// reread from UserData on every show.
		provinceId = cityId = countyId = 0;
		provinceView.setText("");
		cityView.setText("");
		countyView.setText("");
		loadData(0, LOCATION_PROVINCE);
		initRecent();
		super.show();
	}
	
	private void initRecent() {
		// Picks the stored history by mode and target: site history in site mode, from- or
		// to-location history in city mode.
		String recentData = ""; // 最近选择数据
		if(searchMode == MODE_CITY) { // 精确选择数据
			if(target == TARGET_FROM) { // 选择始发地数据
				recentData = UserData.getRecentSelectedLocationFrom();
			} else {
				recentData = UserData.getRecentSelectedLocationTo();
			}
		} else {
			recentData = UserData.getRecentSelectedSite();
		}
		
		// An empty string hides the recent row; otherwise entries are split on ';' and the row is
		// shown even if every entry is skipped.
		if(!"".equals(recentData)) {
			String[] recentDataArray = recentData.split(";");
			List<SelectDialogAdapterItem> recentAdapterDataList = new ArrayList<SelectDialogAdapterItem>(); 
			recentDataList = new ArrayList<Integer>(); // 转化数据数组
			for(String recentDataItem : recentDataArray) {
				// An exception while parsing an entry or looking up its name drops that entry, and
				// its id is not added.
				try {
					int id = Integer.parseInt(recentDataItem);
					if(searchMode == MODE_CITY) {
						// Without county selection, stored county ids are skipped; grid labels use
						// LocIdToName3, while the callback later uses LocIdToName.
						if(!canCounty && Utils.IsCounty(id)) {
							continue;
						}
						String location = MpService.LocIdToName3(id);
						recentAdapterDataList.add(new LocationItem(location));
					} else {
						String site = MpService.SiteIdToName(id);
						recentAdapterDataList.add(new LocationItem(site));
					}
					recentDataList.add(id);
				} catch(Exception e) {
				}
			}
			recentLayout.setVisibility(View.VISIBLE); // 显示其最近选择布局
			SelectDialogAdapter recentAdapter = new SelectDialogAdapter(activity, recentAdapterDataList);
			recentGridView.setAdapter(recentAdapter);
			// A recent tap bypasses the header fields: it saves the id back to history (province
			// ids excepted in city mode), reports it and hides, even when no listener is set.
			recentGridView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// 处理最近选择的站点信息
					if(searchMode == MODE_CITY) {
						if(!Utils.IsPrivonce(recentDataList.get(position))) {
							if(target == TARGET_FROM) {
								UserData.saveRecentSelectedLocationFrom(String.valueOf(recentDataList.get(position)));
							} else {
								UserData.saveRecentSelectedLocationTo(String.valueOf(recentDataList.get(position)));
							}
						}
					} else {
						UserData.saveRecentSelectedSite(String.valueOf(recentDataList.get(position)));
					}
					if(listener != null) { // 回调选择
						if(searchMode == MODE_CITY) {
							listener.onSelectedCity(recentDataList.get(position), MpService.LocIdToName(recentDataList.get((position))));
						}else {
							listener.onSelectedSite(recentDataList.get(position), MpService.SiteIdToName(recentDataList.get((position))));
						}
					}
					hide(); // 关闭城市选择Dialog
				}
			});
		} else {
			recentLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected int getLayout() {
		return R.layout.layout_select_city;
	}
	
	private String getTitle() {
		return searchMode==MODE_SITE ? "选择站点" : "选择城市";
	}

	@Override
	public void onClick(View v) {
		// Header taps step back to a level: the province header reloads from id 0 and clears the
		// city, the city header needs a province and clears the county, and the county header
		// needs a city.
		switch(v.getId()) {
		case R.id.select_city_province:
			loadData(0, LOCATION_PROVINCE);
			cityView.setText("");
			cityId = 0;
			break;
		case R.id.select_city_city:
			if(provinceId == 0) {
				Toast.makeText(activity, "请先选择省", Toast.LENGTH_SHORT).show();
			} else {
				loadData(provinceId, LOCATION_CITY);
				countyView.setText("");
				countyId = 0;
			}
			break;
		case R.id.select_city_county:
			if(cityId == 0) {
				Toast.makeText(activity, "请先选择市", Toast.LENGTH_SHORT).show();
			} else {
				loadData(cityId, LOCATION_COUNTY);
			}
			break;
		case R.id.select_city_cancel:
			hide();
			break;
		case R.id.select_city_ok:
			// OK finishes with whatever levels are set; for example province 3 with city 0 reports
			// 3, unless mustCity blocks it.
			selectedFinish();
			break;
		}
	}
	
	/**
	 * Fetches the children of id (0 for the top level) and shows them as the given level; nothing
	 * changes when that level is already shown, and a null result or a success of 0 leaves the
	 * grid and currentLocation as they were.
	 */
	private void loadData(int id, int location) {
		if(currentLocation == location) {
			return;
		}
		String result = "";
		if(searchMode == MODE_SITE) {
			result = MpService.GetSite(id);
			
		} else {
			result = MpService.GetLoc(id);
		}
		if(result == null) {
			Log.e(getClass().getName(), "获取位置结果为空");
			return;
		}
		
		if(Utils.GetJsonInt(result, "success") == 0) {
			Log.e(getClass().getName(), "获取位置不成功");
			return;
		}
		// Set before parsing, so a null items list still marks this level as shown and blocks a
		// reload of the same level.
		currentLocation = location;
		String resultItemResult = Utils.GetJsonString(result, "items");
		List<LocationItem> resultItemList = JSON.parseArray(resultItemResult, LocationItem.class);
		
		if(resultItemList == null) {
			Log.e(getClass().getName(), "获取位置为空");
			return;
		}
		
		// 有"全国"选项且当前为省级列表时，在首位加入"全国"
		if(hasConutry && currentLocation == LOCATION_PROVINCE) { 
			// Inserted into the parsed list before copying, so 全国 sits at position 0.
			resultItemList.add(0, createEmptyItem());
		}
		dataList.clear();
		dataList.addAll(resultItemList);
		// The adapter wraps dataList itself, so later loads only need notifyDataSetChanged.
		if(adapter == null) {
			adapter = new SelectDialogAdapter(activity, dataList);
			gridView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	
	private LocationItem createEmptyItem() {
		LocationItem locationItem = new LocationItem();
		locationItem.name = "全国";
		locationItem.id = -1;
		return locationItem;
	}
	
	/**
	 * Validates and reports the selection; a toast for a missing province or a required city
	 * returns without hiding, while a run with no listener skips all checks and just hides.
	 */
	private void selectedFinish() {
		if(listener != null) {
			if(searchMode == MODE_SITE) {
				// The 全国 choice is reported as id 0 and nothing is saved to history.
				if(provinceId == -1) {
					listener.onSelectedSite(0, "全国");
					hide();
					return;
				}
				if(provinceId == 0) {
					Toast.makeText(activity, "请您选择省", Toast.LENGTH_SHORT).show();
					return;
				}
				if(mustCity && cityId == 0) {
					Toast.makeText(activity, "请您选择市", Toast.LENGTH_SHORT).show();
					return;
				}
				UserData.saveRecentSelectedSite(String.valueOf(getId()));
				listener.onSelectedSite(getId(), MpService.SiteIdToName(getId()));
			} else if (searchMode == MODE_CITY) {
				if(provinceId == -1) {
					listener.onSelectedCity(0, "全国");
					hide();
					return;
				}
				if(provinceId == 0) {
					Toast.makeText(activity, "请您选择省", Toast.LENGTH_SHORT).show();
					return;
				}
				if(mustCity && cityId == 0) {
					Toast.makeText(activity, "请您选择市", Toast.LENGTH_SHORT).show();
					return;
				}
				// Province ids are not saved to location history.
				if(!Utils.IsPrivonce(getId())) {
					if(target == TARGET_FROM) {
						UserData.saveRecentSelectedLocationFrom(String.valueOf(getId()));
					} else {
						UserData.saveRecentSelectedLocationTo(String.valueOf(getId()));
					}
				}
				listener.onSelectedCity(getId(), MpService.LocIdToName(getId()));
			}
		}
		hide();
	}
	
	/**
	 * Returns the deepest positive id: county 0, city 35 and province 3 give 35, while all zeros
	 * or a province of -1 alone give 0.
	 */
	private int getId() {
		return countyId>0 ? countyId : cityId > 0 ? cityId : provinceId > 0 ? provinceId : 0;
	}
	
	public void setOnSelectedCityListener(OnSelectedCityListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Each choice calls one of the two methods, picked by searchMode.
	 */
	public interface OnSelectedCityListener {
		public void onSelectedSite(int id, String name);
		public void onSelectedCity(int id, String name);
	}
}
