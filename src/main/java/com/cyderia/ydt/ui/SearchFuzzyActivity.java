/*
 * Builds a freight search condition and hands it back to the calling activity. The user picks a
 * source (all, car or goods), a site, an optional radius, place entries and keywords. Place
 * entries and keywords are kept in two string lists shown as removable chips. Province, city and
 * county pickers cascade through parseLocation, which refills the shared locationList that findId
 * and findLocationItem later read. One shared OptionDialog serves every picker, and the select
 * field tells its listener which picker opened it. search either returns a SearchCondition through
 * setResult and finish or shows a toast, while the history and mode-switch screens can forward
 * their own results through onActivityResult.
 */
package com.cyderia.ydt.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyderia.ydt.R;
import com.cyderia.ydt.data.MpService;
import com.cyderia.ydt.data.SharedPreferencesHelper;
import com.cyderia.ydt.data.UserData;
import com.cyderia.ydt.data.db.SearchHistoryDao;
import com.cyderia.ydt.model.LocationItem;
import com.cyderia.ydt.model.SearchCondition;
import com.cyderia.ydt.model.SearchHistory;
import com.cyderia.ydt.ui.adapter.SearchSelectedAdapter;
import com.cyderia.ydt.ui.dialog.GuideWindow;
import com.cyderia.ydt.ui.dialog.OptionDialog;
import com.cyderia.ydt.ui.dialog.SelectCityDialog;
import com.cyderia.ydt.ui.dialog.SelectRadiuDialog;
import com.soltevio.common.ui.view.ScrollGridView;
import com.cyderia.ydt.util.OptionData;
import com.cyderia.ydt.util.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 模糊搜索
 */
public class SearchFuzzyActivity extends BasicActivity implements View.OnClickListener
{
	/**
	 * These three views act as a radio group: each click handler selects one and clears the other
	 * two, and search maps the selection to source 0 (all), 1 (car) or 2 (goods).
	 */
	private TextView souceGoodsView;
	private TextView souceCarView;
	private TextView souceAllView;

	private SelectCityDialog selectCityDialog;
	private TextView siteView;
	/**
	 * A siteId of 0 means nationwide: the label shows 全国, radius selection is refused, and search
	 * then requires at least one place or keyword.
	 */
	private int siteId;
	private SelectRadiuDialog selectRadiuDialog;
	private TextView radiuView;

	private ScrollGridView selectedCityView;
	private ScrollGridView selectedKeyView;
	/**
	 * Entries here are mixed: purely numeric strings are location ids, anything else is a place
	 * name, and formatCityIds and formatCity split them with Utils.IsNumber. The adapters hold
	 * these same list objects, so each change must be followed by notifyDataSetChanged.
	 */
	private List<String> selectedCityList = new ArrayList<String>();
	private List<String> selectedKeyList = new ArrayList<String>();
	private SearchSelectedAdapter selectedCityAdapter;
	private SearchSelectedAdapter selectedKeyAdapter;

	/**
	 * Every parseLocation call replaces this list, so it always holds the level fetched last, and
	 * positions given to findId refer to that fetch.
	 */
	private List<LocationItem> locationList;
	private TextView selectProvinceView;
	private TextView selectCityView;
	private TextView selectCountyView;
	/**
	 * An id of 0 means nothing is chosen at that level. Choosing a higher level resets the lower
	 * ids to 0.
	 */
	private int selectProvinceId ;
	private int selectCityId ;
	private int selectCountyId;

	private EditText keyView;
	private CheckBox exactToBox;
	private CheckBox exactFromBox;

	private OptionDialog optionDialog;

	/**
	 * These request codes are matched only in onActivityResult, and the SELECT_ codes only against
	 * select, so the shared value 5 does not clash.
	 */
	private final static int REQUEST_CODE_SWITCH = 5;
	private final static int REQUEST_CODE_GO_HISTORY = 10;
	private final static int SELECT_RADIU = 1;
	private final static int SELECT_PROVINCE = 2;
	private final static int SELECT_CITY = 3;
	private final static int SELECT_COUNTY = 4;
	private final static int SELECT_GOODS = 5;
	private final static int SELECT_CAR = 6;
	/**
	 * Set by selectOption before the dialog opens and read inside the listener when an item is
	 * picked.
	 */
	private int select;
	//关键词数量
	private final static int KEYWORLD_COUNT_MAX = 20;
	//关键词加地址数量
	private final static int KEYWORLD_LOCATION_COUNT_MAX = 50;

	@Override
	protected int getContentLayout()
	{
		return R.layout.activity_search_fuzzy;
	}

	@Override
	protected void init(Bundle savedInstanceState)
	{
		setTitleContent("传统搜索");
		initUser();

		souceGoodsView = (TextView) findView(R.id.search_fuzzy_souce_goods);
		souceCarView = (TextView) findView(R.id.search_fuzzy_souce_car);
		souceAllView = (TextView) findView(R.id.search_fuzzy_souce_all);
		souceGoodsView.setOnClickListener(this);
		souceCarView.setOnClickListener(this);
		souceAllView.setOnClickListener(this);
		souceAllView.setSelected(true);

		siteView = (TextView) findView(R.id.search_fuzzy_site);
		siteView.setOnClickListener(this);

		radiuView = (TextView) findView(R.id.search_fuzzy_radiu);
		radiuView.setOnClickListener(this);

		// The site comes from the FIELD_SITE extra and defaults to the user's msgsite.
		siteId = getIntent().getIntExtra(FIELD_SITE, user.msgsite);
		if(siteId != 0)
		{
			siteView.setText(MpService.SiteIdToName(siteId));
		}
		else
		{
			siteView.setText("全国");
		}

		selectedCityView = (ScrollGridView) findView(R.id.search_fuzzy_selected_city);
		selectedCityAdapter = new SearchSelectedAdapter(this, selectedCityList);
		selectedCityView.setAdapter(selectedCityAdapter);
		// Tapping a chip removes that entry by its position.
		selectedCityView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				selectedCityList.remove(position);
				selectedCityAdapter.notifyDataSetChanged();
			}
		});

		selectedKeyView = (ScrollGridView) findView(R.id.search_fuzzy_selected_key);
		selectedKeyAdapter = new SearchSelectedAdapter(this, selectedKeyList);
		selectedKeyView.setAdapter(selectedKeyAdapter);
		selectedKeyView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				selectedKeyList.remove(position);
				selectedKeyAdapter.notifyDataSetChanged();
			}
		});

		selectProvinceView = (TextView) findView(R.id.search_fuzzy_select_province);
		selectCityView = (TextView) findView(R.id.search_fuzzy_select_city);
		selectCountyView = (TextView) findView(R.id.search_fuzzy_select_county);
		keyView = (EditText) findView(R.id.search_fuzzy_select_key);

		exactToBox = (CheckBox) findView(R.id.search_fuzzy_exact_to);
		// Both checkboxes are restored from SharedPreferences, and every change is written back at
		// once. The hint only changes on a toggle, not on this initial setChecked, because the
		// listener is attached afterwards.
		exactToBox.setChecked(getExactTo());
		exactToBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				setExactTo(isChecked);
				if(isChecked)
				{
					keyView.setHint("地名前面加*");
				}
				else
				{
					keyView.setHint("");
				}
			}
		});
		exactFromBox = (CheckBox) findView(R.id.search_fuzzy_exact_from);
		exactFromBox.setChecked(getExactFrom());
		exactFromBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				setExactFrom(isChecked);
			}
		});
		showGuide();
	}

	@Override
	public void onClick(View v)
	{
		// The three source cases keep exactly one source view selected. The site and radius clicks
		// open their dialogs.
		switch(v.getId())
		{
			case R.id.search_fuzzy_souce_goods:
				souceGoodsView.setSelected(true);
				souceCarView.setSelected(false);
				souceAllView.setSelected(false);
				break;
			case R.id.search_fuzzy_souce_car:
				souceGoodsView.setSelected(false);
				souceCarView.setSelected(true);
				souceAllView.setSelected(false);
				break;
			case R.id.search_fuzzy_souce_all:
				souceGoodsView.setSelected(false);
				souceCarView.setSelected(false);
				souceAllView.setSelected(true);
				break;
			case R.id.search_fuzzy_site:
				selectSite();
				break;
			case R.id.search_fuzzy_radiu:
				selectRadiu();
				break;
		}
	}

	private void selectSite()
	{
		//选择地区 广州 （包含全国）
		if(selectCityDialog == null)
		{
			// The dialog is created once and reused. Only onSelectedSite changes state; city picks
			// are ignored.
			selectCityDialog = SelectCityDialog.createFuzzySelectCityDialog(this, true, false);
			selectCityDialog.setOnSelectedCityListener(new SelectCityDialog.OnSelectedCityListener() {

				@Override
				public void onSelectedCity(int cityId, String name)
				{
				}

				@Override
				public void onSelectedSite(int siteId, String name)
				{
					SearchFuzzyActivity.this.siteId = siteId;
					siteView.setText(name);
				}
			});
		}
		selectCityDialog.show();
	}

	private void selectRadiu()
	{
		//选择周边
		if(siteId == 0)
		{
			toast("全国不能选周边");
		}
		else
		{
			if(selectRadiuDialog == null)
			{
				selectRadiuDialog = new SelectRadiuDialog(this);
				selectRadiuDialog.setListener(new SelectRadiuDialog.OnRadiuSelectedListener() {
					@Override
					public void onRadiuSelected(int radiu)
					{
						//选择周边
						if(radiu == 0)
						{
							radiuView.setText("");
						}
						else
						{
							radiuView.setText(String.valueOf(radiu));
						}
					}
				});
			}
			selectRadiuDialog.show(siteId);
		}
	}

	//选择省
	public void selectProvince(View view)
	{
		// Parent id 0 fetches the top level, and isName true gives display names for the picker.
		String[] optionData = parseLocation(0, false, true);
		if(optionData == null)
		{
			toast("获取省失败");
		}
		else
		{
			selectOption("省", SELECT_PROVINCE, optionData);
		}
	}

	//选择市
	public void selectCity(View view)
	{
		if(selectProvinceId == 0)
		{
			toast("请先选择省");
		}
		else
		{
			String[] optionData = parseLocation(selectProvinceId, false, true);
			if(optionData == null)
			{
				toast("获取市失败");
			}
			else
			{
				selectOption("市", SELECT_CITY, optionData);
			}
		}
	}

	//选择区县
	public void selectCounty(View view)
	{
		if(selectCityId == 0)
		{
			toast("请先选择市");
		}
		else
		{
			String[] optionData = parseLocation(selectCityId, false, true);
			if(optionData == null)
			{
				toast("获取区/县失败");
			}
			else
			{
				selectOption("区/县", SELECT_COUNTY, optionData);
			}
		}
	}

	//添加城市或者省
	public void addCity(View view)
	{
		// findLocationItem searches the list fetched last. For example, right after picking a
		// province from the province list, that list contains selectProvinceId, so the province id
		// is added. Once the city list has been fetched, the province id is no longer found and
		// the chosen city id is added instead.
		if(selectProvinceId == 0)
		{
			toast("请先选择省");
		}
		else
		{
			//如果存在该省的位置
			LocationItem locationItem = findLocationItem(selectProvinceId);
			if(locationItem != null)
			{
				addSelectedCity(String.valueOf(selectProvinceId));
				selectedCityAdapter.notifyDataSetChanged();
			}
			else if(selectCityId == 0)
			{
				toast("请先选择市");
			}
			else
			{
				addSelectedCity(String.valueOf(selectCityId));
				selectedCityAdapter.notifyDataSetChanged();
			}
		}
	}

	//添加所有的城市
	public void addAllCity(View view)
	{
		if(selectProvinceId == 0)
		{
			toast("请先选择省");
		}
		else
		{
			// With isName and child both false, parseLocation returns ids as strings, so these
			// entries end up in cityIds.
			String[] allCity = parseLocation(selectProvinceId, false, false);
			if(allCity != null)
			{
				addSelectedCity(allCity);
				selectedCityAdapter.notifyDataSetChanged();
			}
			else
			{
				toast("获取市失败");
			}
		}
	}

	public void addCounty(View view)
	{
		if(selectCountyId == 0)
		{
			toast("请先选择县");
		}
		else
		{
			// The county is added by its displayed name, not by id, so it ends up in the city-name
			// string.
			addSelectedCity(selectCountyView.getText().toString());
			selectedCityAdapter.notifyDataSetChanged();
		}
	}

	public void addAllCounty(View view)
	{
		if(selectCityId == 0)
		{
			toast("请先选择市");
		}
		else
		{
			// child true makes parseLocation return names, so all counties are added as place
			// names.
			String[] allCounty = parseLocation(selectCityId, true, false);
			if(allCounty != null)
			{
				addSelectedCity(allCounty);
				selectedCityAdapter.notifyDataSetChanged();
			}
			else
			{
				toast("获取区/县失败");
			}
		}
	}

	//添加城市,如果已经存在相同的城市，则不用加入
	private void addSelectedCity(String ... selectedCitys)
	{
		// Varargs entries are added only if no equal string is present, so repeated adds are
		// ignored.
		for(String selectedCity : selectedCitys)
		{
			boolean existCity = false;
			for(String city : selectedCityList)
			{
				if(city.equals(selectedCity))
				{
					existCity = true;
				}
			}
			if(!existCity)
			{
				selectedCityList.add(selectedCity);
			}
		}
	}

	//选择货物
	public void selectGoods(View view)
	{
		selectOption("货物", SELECT_GOODS, OptionData.getSelectedGoods());
	}

	//选择车
	public void selectCar(View view)
	{
		selectOption("车辆", SELECT_CAR, OptionData.PUBLISH_SEARCH_CARNAME);
	}

	public void addKey(View view)
	{
		if(keyView.length() == 0)
		{
			toast("请输入条件");
		}
		else
		{
			String key = keyView.getText().toString();
			//选择的关键字为地区
			if(key.startsWith("*") && key.length() > 1)
			{
				addSelectedCity(key.substring(1));
				selectedCityAdapter.notifyDataSetChanged();
				keyView.setText("");
			}
			else
			{
				// An exact duplicate is rejected with a toast. A stored key that contains the new
				// key is removed, so adding 广州市 drops 开广州市. If the new key contains a stored one,
				// the method returns silently: adding 广州市 while 广州 is stored keeps only 广州.
				Iterator<String> keyIterator = selectedKeyList.iterator();
				while(keyIterator.hasNext())
				{
					String tempKey = keyIterator.next();
					//如果已经存在，则返回
					if(tempKey.equals(key))
					{
						toast("已经存在这个条件，无需再添加");
						return;
					}
					//如果已经存在的条件包含这个条件，则删除已经存在的条件
					//开广州市 ->广州市
					else if(tempKey.contains(key))
					{
						keyIterator.remove();
					}
					//如果这个条件包含已经存在的条件，则返回
					else if(key.contains(tempKey))
					{
						return;
					}
				}
				selectedKeyList.add(key);
				selectedKeyAdapter.notifyDataSetChanged();
				keyView.setText("");
			}
		}
	}

	//切换搜索模式
	public void switchSearchMode(View view)
	{
		// The result of the accurate-search screen is forwarded in onActivityResult, and the saved
		// mode 2 records that choice.
		Intent intent = new Intent(SearchFuzzyActivity.this, SearchAccurateActivity.class);
		startActivityForResult(intent, REQUEST_CODE_SWITCH);
		//记录搜索模式
		UserData.saveLastSearchMode(2);
	}

	//跳转到历史界面
	public void goHistory(View view)
	{
		Intent intent = new Intent(SearchFuzzyActivity.this, SearchHistoryActivity.class);
		intent.putExtra("history_mode_field", 3);
		startActivityForResult(intent, REQUEST_CODE_GO_HISTORY);
	}

	//搜索
	public void search(View view)
	{
		// Goods is the fallback when neither all nor car is selected.
		int source;
		if(souceAllView.isSelected())
		{
			source = 0;
		}
		else if(souceCarView.isSelected())
		{
			source = 1;
		}
		else
		{
			source = 2;
		}
		// The place count is checked before pending input is merged, and the keyword count after.
		// Pending text is merged into the lists even when a later check fails.
		if(selectedCityList.size() > KEYWORLD_LOCATION_COUNT_MAX)
		{
			toast("选择的城市不能超过" + KEYWORLD_LOCATION_COUNT_MAX+"个");
		}
		else
		{
			if(keyView.length() != 0)
			{
				String key = keyView.getText().toString();
				if(key.startsWith("*") && key.length() > 1)
				{
					addSelectedCity(key.substring(1));
				}
				else if(!selectedKeyList.contains(key))
				{
					selectedKeyList.add(key);
				}
			}
			if(selectedKeyList.size() > KEYWORLD_COUNT_MAX)
			{
				toast("选择的关键字不能超过" + KEYWORLD_COUNT_MAX+"个");
			}
			else if(siteId == 0 && selectedCityList.size() == 0 && selectedKeyList.size() == 0)
			{
				toast("选择全国必须加上城市或者关键字");
			}
			else
			{
				SearchHistory searchHistory = new SearchHistory();
				searchHistory.setUser(user.userident);

				SearchCondition searchCondition = new SearchCondition();
				// searchMode 1 tags a condition built on this screen.
				searchCondition.searchMode = 1;
				searchCondition.site = siteId;
				searchCondition.source = source;
				searchCondition.radius = Utils.GetIntNumber(radiuView);

				searchCondition.cityIds = formatCityIds();
				searchCondition.city = formatCity();
				searchCondition.key = formatKey();

				searchCondition.exactTo = exactToBox.isChecked() ? 1 : 0;
				searchCondition.exactFrom = exactFromBox.isChecked() ? 1 : 0;
				searchHistory.setCondition(searchCondition);

				// A history row is written only when at least one of the three strings is
				// non-empty. The result is returned either way.
				if(!"".equals(searchCondition.city)
						|| !"".equals(searchCondition.key)
						|| !"".equals(searchCondition.cityIds))
				{
					SearchHistoryDao searchHistoryDao = new SearchHistoryDao();
					searchHistoryDao.insert(searchHistory);
				}

				Intent intent = new Intent();
				intent.putExtra("search_data_field", searchCondition);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}

	//将选择的城市ID格式化成xxx xxx
	private String formatCityIds()
	{
		StringBuilder cityIds = new StringBuilder();
		for(String city : selectedCityList)
		{
			if(Utils.IsNumber(city))
			{
				cityIds.append(city).append(" ");
			}
		}
		if(cityIds.length() > 0)
		{
			cityIds.deleteCharAt(cityIds.length() - 1);
		}
		return cityIds.toString();
	}

	//将城市格式化成xxx xxx
	private String formatCity()
	{
		StringBuilder cities = new StringBuilder();
		for(String city : selectedCityList)
		{
			if(!Utils.IsNumber(city))
			{
				cities.append(city).append(" ");
			}
		}
		if(cities.length() > 0)
		{
			cities.deleteCharAt(cities.length() - 1);
		}
		return cities.toString();
	}

	//将关键字格式化成xxx xxx
	private String formatKey()
	{
		StringBuilder keys = new StringBuilder();
		for(String key : selectedKeyList)
		{
			keys.append(key).append(" ");
		}
		if(keys.length() > 0)
		{
			keys.deleteCharAt(keys.length() - 1);
		}
		return keys.toString();
	}

	private void selectOption(String title, int select, String[] optionData)
	{
		this.select = select;
		// Any previous dialog is released and a fresh one is built for each picker. The goods
		// picker also receives the recently selected goods.
		Utils.DestroyDialog(optionDialog);
		if(this.select == SELECT_RADIU)
		{
			optionDialog = new OptionDialog(SearchFuzzyActivity.this, title, optionData, 1);
		}
		else if(this.select == SELECT_GOODS)
		{
			optionDialog = new OptionDialog(SearchFuzzyActivity.this, title, optionData, 2,
					UserData.getRecentSelectedGoods(), true);
		}
		else
		{
			optionDialog = new OptionDialog(SearchFuzzyActivity.this, title, optionData, 2);
		}
		optionDialog.setListener(new OptionDialog.OptionItemSelectedListener() {
			@Override
			public void onItemSelected(String value, int position)
			{
				switch(SearchFuzzyActivity.this.select)
				{
					case SELECT_PROVINCE:
					{
						selectProvinceView.setText(value);
						// findId relies on locationList still matching the options just shown,
						// which holds because parseLocation ran right before this dialog was
						// built.
						selectProvinceId = findId(position);

						selectCityView.setText("");
						selectCityId = 0;
						selectCountyView.setText("");
						selectCountyId = 0;
						break;
					}
					case SELECT_CITY:
					{
						selectCityView.setText(value);
						selectCityId = findId(position);
						selectCountyView.setText("");
						selectCountyId = 0;
						break;
					}
					case SELECT_COUNTY:
					{
						selectCountyView.setText(value);
						selectCountyId = findId(position);
						break;
					}
					case SELECT_GOODS:
					{
						//最后一项为货物管理
						if(position == OptionData.getSelectedGoods().length - 1)
						{
							Intent intent = new Intent(SearchFuzzyActivity.this, GoodsManagerActivity.class);
							startActivity(intent);
							break;
						}
						else
						{
							UserData.saveRecentSelectedGoods(value);
						}
					}
					case SELECT_CAR:
					{
						// The same duplicate and containment rules as addKey apply to picked goods
						// and car names.
						Iterator<String> keyIterator = selectedKeyList.iterator();
						while(keyIterator.hasNext())
						{
							String key = keyIterator.next();
							if(key.equals(value))
							{
								toast("已经存在这个条件，无需再添加");
								return;
							}
							else if(key.contains(value))
							{
								keyIterator.remove();
							}
							else if(value.contains(key))
							{
								return;
							}
						}
						selectedKeyList.add(value);
						selectedKeyAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
		});
		optionDialog.show();
	}

	//解析地点(市县)
	private String[] parseLocation(int childId, boolean child, boolean isName)
	{
		String[] optionData = null;
		String result = MpService.GetLoc(childId);
		if(result == null)
		{
			Log.e(getClass().getName(), "获取位置结果为空");
		}
		else if(Utils.GetJsonInt(result, "success") == 0)
		{
			Log.e(getClass().getName(), "获取位置不成功");
		}
		else
		{
			String resultItemResult = Utils.GetJsonString(result, "items");
			locationList = JSON.parseArray(resultItemResult, LocationItem.class);
			if(locationList != null)
			{
				optionData = new String[locationList.size()];
				for(int i = 0; i < locationList.size(); i++)
				{
					if(isName)
					{
						optionData[i] = locationList.get(i).name;
					}
					else if(child)
					{
						optionData[i] = locationList.get(i).name;
					}
					else
					{
						optionData[i] = String.valueOf(locationList.get(i).id);
					}
				}
			}
		}
		return optionData;
	}

	private int findId(int position)
	{
		// position must be a valid index into the list fetched last.
		return locationList.get(position).id;
	}

	private LocationItem findLocationItem(int id)
	{
		// Linear scan; returns null when no item has the id.
		for(LocationItem item : locationList)
		{
			if(item.id == id)
			{
				return item;
			}
		}
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK)
		{
			// From history, action 1 returns the chosen condition straight to the caller. Any
			// other action, defaulting to 2, loads the condition back into the form for editing.
			if(requestCode == REQUEST_CODE_GO_HISTORY)
			{
				SearchCondition condition = (SearchCondition) data.getSerializableExtra("result_field");
				int action = data.getIntExtra("action_field", 2);
				if(condition != null)
				{
					if(action == 1)
					{
						Intent intent = new Intent();
						intent.putExtra("search_data_field", condition);
						setResult(RESULT_OK, intent);
						finish();
					}
					else
					{
						switch(condition.source)
						{
							case 0:
								souceAllView.setSelected(true);
								souceCarView.setSelected(false);
								souceGoodsView.setSelected(false);
								break;
							case 1:
								souceAllView.setSelected(false);
								souceCarView.setSelected(true);
								souceGoodsView.setSelected(false);
								break;
							case 2:
								souceAllView.setSelected(false);
								souceCarView.setSelected(false);
								souceGoodsView.setSelected(true);
								break;
						}
						siteId = condition.site;
						siteView.setText(MpService.SiteIdToName(siteId));
						radiuView.setText(condition.radius == 0 ? "" : String.valueOf(condition.radius));

						// Only cityIds is split back into the place list; place names stored in
						// condition.city are not read here.
						selectedCityList.clear();
						if(!"".equals(condition.cityIds))
						{
							String[] cityIds = condition.cityIds.split(" ");
							for(String cityId : cityIds)
							{
								selectedCityList.add(cityId);
							}
						}
						selectedCityAdapter.notifyDataSetChanged();
						selectedKeyList.clear();
						if(!"".equals(condition.key))
						{
							// Splitting on single spaces reverses formatKey.
							String[] keys = condition.key.split(" ");
							for(String key : keys)
							{
								selectedKeyList.add(key);
							}
						}
						selectedKeyAdapter.notifyDataSetChanged();

						// setChecked fires the change listeners when the state differs, which also
						// writes the preference and updates the hint.
						exactFromBox.setChecked(condition.exactFrom == 1);
						exactToBox.setChecked(condition.exactTo == 1);
					}
				}
			}
			else
			{
				//获取数据
				if(requestCode == REQUEST_CODE_SWITCH)
				{
					// A successful accurate search is forwarded as this screen's result. Leaving
					// that screen any other way also closes this one.
					setResult(RESULT_OK, data);
					finish();
				}
			}
		}
		else if(requestCode == REQUEST_CODE_SWITCH)
		{
			finish();
		}
	}

	/**
	 * Preference keys for the two exact-match flags, shared by the getters and setters below.
	 */
	private static final String KEY_EXACT_TO = "com.cyderia.cet.data.fuzzy_exact_to";

	private boolean getExactTo()
	{
		SharedPreferences preferences = SharedPreferencesHelper.getSharedPreferences();
		return preferences.getBoolean(KEY_EXACT_TO, false);
	}

	private void setExactTo(boolean exactTo)
	{
		SharedPreferences preferences = SharedPreferencesHelper.getSharedPreferences();
		SharedPreferences.Editor edit = preferences.edit();
		edit.putBoolean(KEY_EXACT_TO, exactTo);
		// commit writes the flag synchronously before returning.
		edit.commit();
	}

	private static final String KEY_EXACT_FROM = "com.cyderia.cet.data.fuzzy_exact_from";

	private boolean getExactFrom()
	{
		SharedPreferences preferences = SharedPreferencesHelper.getSharedPreferences();
		return preferences.getBoolean(KEY_EXACT_FROM, false);
	}

	private void setExactFrom(boolean exactFrom)
	{
		SharedPreferences preferences = SharedPreferencesHelper.getSharedPreferences();
		SharedPreferences.Editor edit = preferences.edit();
		edit.putBoolean(KEY_EXACT_FROM, exactFrom);
		edit.commit();
	}

	@Override
	protected void onDestroy()
	{
		// Releases the three dialogs before the activity is destroyed.
		Utils.DestroyDialog(selectCityDialog);
		Utils.DestroyDialog(selectRadiuDialog);
		Utils.DestroyDialog(optionDialog);
		super.onDestroy();
	}

	private void showGuide()
	{
		// The guide is posted with a 50 ms delay, so it is anchored to the views after init has
		// returned.
		if(UserData.shouldShowSearchGuide())
		{
			final View layout = findViewById(R.id.search_fuzzy_layout);
			layout.postDelayed(new Runnable() {

				@Override
				public void run()
				{
					GuideWindow guideWindow = new GuideWindow(SearchFuzzyActivity.this);
					guideWindow.show(findViewById(R.id.search_fuzzy_layout), findViewById(R.id.search_fuzzy_item));
				}
			}, 50);
		}
	}

	/**
	 * Intent extra carrying the initial site id read in init.
	 */
	public static final String FIELD_SITE = "site_field";

}
