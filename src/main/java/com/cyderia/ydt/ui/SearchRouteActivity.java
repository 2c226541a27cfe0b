/*
 * Lets the user build a route search and hand it back to the calling screen. The user picks a
 * goods or car source, adds origin-to-destination city pairs through a city dialog, and adds
 * keyword conditions either typed in or picked from option dialogs. search() validates the
 * collected state, saves it as a SearchHistory and returns it as a SearchCondition result. A
 * condition passed in through the intent prefills the screen, and a condition picked on the
 * history screen is returned unchanged.
 */
package com.cyderia.ydt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.cyderia.ydt.R;
import com.cyderia.ydt.data.MpService;
import com.cyderia.ydt.data.UserData;
import com.cyderia.ydt.data.db.SearchHistoryDao;
import com.cyderia.ydt.model.SearchCondition;
import com.cyderia.ydt.model.SearchHistory;
import com.cyderia.ydt.ui.adapter.SearchSelectedAdapter;
import com.cyderia.ydt.ui.dialog.OptionDialog;
import com.cyderia.ydt.ui.dialog.SelectCityDialog;
import com.cyderia.ydt.util.OptionData;
import com.cyderia.ydt.util.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchRouteActivity extends BasicActivity implements View.OnClickListener{
	public final static String FIELD_SEARCH_CONDITION = "search_condition_field";
	private final static int SEARCH_ROUTE_LINE_MAX = 10;
	private final static int KEYWORLD_COUNT_MAX = 20;
	private static final int REQUEST_CODE_GO_HISTORY = 10;
	
	private TextView souceGoodsView, souceCarView;
	private TextView locationBegin, locationEnd;
	private EditText keyView;
	private GridView selectedRouteView, selectedKeyView;
	private SearchSelectedAdapter selectedRouteAdapter, selectedKeyAdapter;
	
	/**
	 * The three route lists are parallel: index i in fromIdList, toIdList and selectedRouteList
	 * describes the same route, so every add and remove touches all three at the same position.
	 */
	private List<String> selectedRouteList = new ArrayList<String>();
	private List<String> selectedKeyList = new ArrayList<String>();
	private List<Integer> fromIdList = new ArrayList<Integer>();
	private List<Integer> toIdList = new ArrayList<Integer>();
	
	private SelectCityDialog selectCityDialog;
	private OptionDialog optionDialog;
	/**
	 * Pending endpoints chosen in the city dialog but not yet added as a route; 0 means not
	 * chosen, and both are reset to 0 once the route is added.
	 */
	private int fromId, toId;
	@Override
	protected int getContentLayout() {
		return R.layout.activity_search_route;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setTitleContent("设置路线");
		// Null when the caller passed no condition, in which case the screen starts empty with
		// goods selected.
		SearchCondition condition = (SearchCondition) getIntent().getSerializableExtra(FIELD_SEARCH_CONDITION);
		initUser();
		
		souceGoodsView = (TextView) findView(R.id.search_route_souce_goods);
		souceCarView = (TextView) findView(R.id.search_route_souce_car);
		souceGoodsView.setOnClickListener(this);
		souceCarView.setOnClickListener(this);
		souceGoodsView.setSelected(true);
		
		locationBegin = (TextView) findView(R.id.search_route_location_begin);
		locationEnd = (TextView) findView(R.id.search_route_location_end);
		locationBegin.setOnClickListener(this);
		locationEnd.setOnClickListener(this);
		
		selectedRouteView = (GridView) findView(R.id.search_route_selected_route);
		selectedRouteAdapter = new SearchSelectedAdapter(this, selectedRouteList);
		selectedRouteView.setAdapter(selectedRouteAdapter);
		selectedRouteView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Removing the same position from all three lists keeps the parallel lists
				// aligned.
				fromIdList.remove(position);
				toIdList.remove(position);
				selectedRouteList.remove(position);
				selectedRouteAdapter.notifyDataSetChanged();
			}
		});
		
		selectedKeyView = (GridView) findView(R.id.search_route_selected_key);
		selectedKeyAdapter = new SearchSelectedAdapter(this, selectedKeyList);
		selectedKeyView.setAdapter(selectedKeyAdapter);
		selectedKeyView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectedKeyList.remove(position);
				selectedKeyAdapter.notifyDataSetChanged();
			}
		});
		keyView = (EditText) findView(R.id.search_route_select_key);
		if (condition != null) {
			// Source 2 maps to goods and anything else to car, matching search(), which writes 1
			// for car and 2 for goods.
			if (condition.source == 2) {
				souceGoodsView.setSelected(true);
				souceCarView.setSelected(false);
			}else {
				souceGoodsView.setSelected(false);
				souceCarView.setSelected(true);
			}
			// The IDs are space separated, as written by formatFroms and formatTos.
			String[] froms = condition.froms.split(" ");
			String[] tos = condition.tos.split(" ");
			if (froms != null && tos != null) {
				
				// Only the shorter length is used, so extra IDs are dropped; froms "3 5 7" with
				// tos "4 6" gives two routes, 3->4 and 5->6.
				int lineCount = 0;
				if (froms.length < tos.length) {
					lineCount = froms.length;
				}else {
					lineCount = tos.length;
				}
				for (int i = 0; i < lineCount; i++) {
					try {
						fromIdList.add(Integer.parseInt(froms[i]));
						toIdList.add(Integer.parseInt(tos[i]));
						selectedRouteList.add(MpService.LocIdToName(Integer.parseInt(froms[i]))+
								"->"+MpService.LocIdToName(Integer.parseInt(tos[i])));
						
					} catch (Exception e) {
						
					}
				}
			}
			selectedRouteAdapter.notifyDataSetChanged();
			// formatKey leaves a trailing space, which split drops, so "a b " yields two keys; an
			// empty key adds none.
			if (!"".equals(condition.key)) {
				String[] keys = condition.key.split(" ");
				if (keys != null) {
					for (String key : keys) {
						selectedKeyList.add(key);
					}
				}
				selectedKeyAdapter.notifyDataSetChanged();
			}
			
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_route_souce_goods:
			souceGoodsView.setSelected(true);
			souceCarView.setSelected(false);
			break;
		case R.id.search_route_souce_car:
			souceGoodsView.setSelected(false);
			souceCarView.setSelected(true);
			break;
		case R.id.search_route_location_begin:
			selectLocation(locationBegin);
			break;
		case R.id.search_route_location_end:
			selectLocation(locationEnd);
			break;
		default:
			break;
		}
	}
	
	private void selectLocation(final TextView locationView) {
		Utils.DestroyDialog(selectCityDialog);
		// The last argument tells the dialog whether it selects the start (1) or the end (2).
		selectCityDialog = SelectCityDialog.createRouteSelectCity(this, false, locationView == locationBegin ? 1 : 2);
		selectCityDialog.setOnSelectedCityListener(new SelectCityDialog.OnSelectedCityListener() {
			@Override
			public void onSelectedSite(int id, String name) {
				
				
			}
			
			@Override
			public void onSelectedCity(int id, String name) {
				if (locationView == locationBegin) {
					// An endpoint equal to the other pending endpoint is refused, so a route can
					// never start and end at the same city.
					if (toId == id) {
						toast("出发和到达不能相同");
					}else {
						locationView.setText(name);
						fromId = id;
					}
				}else if (locationView == locationEnd) {
					if (fromId == id) {
						toast("出发和达到不能相同");
					}else {
						locationView.setText(name);
						toId = id;
					}
				}
				
				
			}
		});
		selectCityDialog.show();
	}
	
	/**
	 * Takes a View so it can serve as a click handler; it commits the pending pair as a new route,
	 * refusing a missing endpoint or a pair already in the list.
	 */
	public void addRoute(View view){
		if (fromId == 0) {
			toast("请选择出发地");
			return;
		}
		if (toId == 0) {
			toast("请选择目的地");
			return;
		}
		if (existRoute()) {
			toast("已经存在相同的路线");
			return;
		}
		fromIdList.add(fromId);
		toIdList.add(toId);
		selectedRouteList.add(MpService.LocIdToName(fromId) + "->" + MpService.LocIdToName(toId));
		selectedRouteAdapter.notifyDataSetChanged();
		fromId = 0;
		toId = 0;
		locationBegin.setText("");
		locationEnd.setText("");
	}
	
	private boolean existRoute() {
		for (int i = 0; i < fromIdList.size(); i++) {
			// Each list element is unboxed for == against the int field, so IDs compare by value,
			// not by Integer identity.
			if (fromIdList.get(i) == fromId && toIdList.get(i) == toId) {
				return true;
			}
		}
		return false;
	}
	
	public void selectGoods(View view){
		selectGoods();
	}
	
	public void selectCar(View view){
		selectCar();
	}
	
	/**
	 * Typed keyword entry; the loop below applies the overlap rules shared with addKey(String).
	 */
	public void addKey(View view){
		if(keyView.length() == 0){
			toast("请输入条件");
			return;
		}
		String key = keyView.getText().toString();
		String tempKey;
		// An equal key stops with a message. An existing key that contains the new one is removed,
		// so "steel pipe" gives way to "steel". A new key that contains an existing one returns
		// without adding, so "steel pipe" is not added when "steel" exists.
		for (Iterator<String> iterator = selectedKeyList.iterator(); iterator.hasNext();) {
			tempKey = iterator.next();
			if (tempKey.equals(key)) {
				toast("已经存在这个条件，无需再添加");
				return;
			}
			if (tempKey.contains(key)) {
				iterator.remove();
			}
			if (key.contains(tempKey)) {
				return;
			}
		}
		selectedKeyList.add(key);
		selectedKeyAdapter.notifyDataSetChanged();
		keyView.setText("");
	}
	
	/**
	 * Picks a car name; the choice goes through addKey(String), which applies the same overlap
	 * rules but does not touch the input field.
	 */
	private void selectCar(){
		Utils.DestroyDialog(optionDialog);
		optionDialog = new OptionDialog(this, "车辆", OptionData.PUBLISH_SEARCH_CARNAME, 2);
		optionDialog.setListener(new OptionDialog.OptionItemSelectedListener() {
			@Override
			public void onItemSelected(String item, int position) {
				addKey(item);
			}
		});
		optionDialog.show();
	}
	
	private void selectGoods(){
		Utils.DestroyDialog(optionDialog);
		optionDialog = new OptionDialog(this, "货物", OptionData.getSelectedGoods(), 2, UserData.getRecentSelectedGoods(), true);
		optionDialog.setListener(new OptionDialog.OptionItemSelectedListener() {
			@Override
			public void onItemSelected(String item, int position) {
				// The last goods entry opens GoodsManagerActivity instead of adding a key; any
				// other pick is stored as recently selected goods before being added.
				if (position == OptionData.getSelectedGoods().length - 1) {
					Intent intent = new Intent(SearchRouteActivity.this, GoodsManagerActivity.class);
					startActivity(intent);
				} else {
					UserData.saveRecentSelectedGoods(item);
					addKey(item);
				}
			}
		});
		optionDialog.show();
	}
	
	/**
	 * Same overlap rules as addKey(View), without the empty check, and it leaves the text field
	 * alone.
	 */
	private void addKey(String key){
		String tempKey;
		for (Iterator<String> iterator = selectedKeyList.iterator(); iterator.hasNext();) {
			tempKey = iterator.next();
			if (tempKey.equals(key)) {
				toast("已经存在这个条件，无需再添加");
				return;
			}
			if (tempKey.contains(key)) {
				iterator.remove();
			}
			if (key.contains(tempKey)) {
				return;
			}
		}
		selectedKeyList.add(key);
		selectedKeyAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Returns the search: source 1 for car and 2 for goods, at least one and at most
	 * SEARCH_ROUTE_LINE_MAX routes, and at most KEYWORLD_COUNT_MAX keys.
	 */
	public void search(View view){
		int source;
		if (souceCarView.isSelected()) {
			source = 1;
		}else {
			source = 2;
		}
		// A complete pending pair that was never added is committed first, so the user need not
		// press add before searching.
		if (fromId != 0 && toId != 0 && !existRoute()) {//有未添加的路线
			fromIdList.add(fromId);
			toIdList.add(toId);
			selectedRouteList.add(MpService.LocIdToName(fromId) + "->" + MpService.LocIdToName(toId));
			selectedRouteAdapter.notifyDataSetChanged();
			fromId = 0;
			toId = 0;
			locationBegin.setText("");
			locationEnd.setText("");
		}
		
		if (selectedRouteList.size() == 0) {
			toast("至少增加一条路线");
			return;
		}
		if (selectedRouteList.size() > SEARCH_ROUTE_LINE_MAX) {
			toast("增加的路线不能超过"+SEARCH_ROUTE_LINE_MAX+"条");
			return;
		}
		
		// Text still in the box is appended without the overlap checks, and it stays in the list
		// even when the count check below rejects the search.
		if(keyView.length() != 0){
			String key = keyView.getText().toString();
			selectedKeyList.add(key);
			selectedKeyAdapter.notifyDataSetChanged();
			keyView.setText("");
		}
		if (selectedKeyList.size() > KEYWORLD_COUNT_MAX) {
			toast("选择的关键字不能超过"+KEYWORLD_COUNT_MAX+"个");
			return;
		}
		//历史
		SearchHistory searchHistory = new SearchHistory();
		searchHistory.setUser(user.userident);
		SearchCondition condition = new SearchCondition();
		// Search mode 3 marks a route search.
		condition.searchMode = 3;
		condition.source = source;
		condition.froms = formatFroms();
		condition.tos = formatTos();
		condition.key = formatKey();
		searchHistory.setCondition(condition);
		
		SearchHistoryDao dao = new SearchHistoryDao();
		dao.insert(searchHistory);
		
		Intent data = new Intent();
		// The caller reads the result under this key, the same key used when a history entry is
		// forwarded.
		data.putExtra("set_route_result_field", condition);
		setResult(RESULT_OK, data);
		finish();
	}
	
	/**
	 * Joins the IDs with single spaces and drops the trailing one, so [3, 5] becomes "3 5". The
	 * list must not be empty, because deleteCharAt(-1) would throw; search() ensures at least one
	 * route first.
	 */
	private String formatFroms(){
		StringBuilder stringBuilder = new StringBuilder();
		for (Integer from : fromIdList) {
			stringBuilder.append(from).append(" ");
		}
		String str = stringBuilder.deleteCharAt(stringBuilder.length() - 1).toString();
		return str;
	}
	private String formatTos(){
		StringBuilder stringBuilder = new StringBuilder();
		for (Integer to : toIdList) {
			stringBuilder.append(to).append(" ");
		}
		String str = stringBuilder.deleteCharAt(stringBuilder.length() - 1).toString();
		return str;
	}
	/**
	 * Unlike the ID formatters, this keeps the trailing space, and an empty list gives "", which
	 * init treats as no keys.
	 */
	private String formatKey(){
		StringBuilder stringBuilder = new StringBuilder();
		for (String key : selectedKeyList) {
			stringBuilder.append(key).append(" ");
		}
		return stringBuilder.toString();
	}
	/**
	 * Opens history in mode 4; a chosen entry comes back through onActivityResult.
	 */
	public void goHistory(View view){
		Intent intent = new Intent(this, SearchHistoryActivity.class);
		intent.putExtra("history_mode_field", 4);
		startActivityForResult(intent, REQUEST_CODE_GO_HISTORY);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_GO_HISTORY && resultCode == RESULT_OK) {
			// A picked history condition is returned as is, without a new history record.
			SearchCondition condition = (SearchCondition) data.getSerializableExtra("result_field");
			if(condition != null){
				Intent intent = new Intent();
				intent.putExtra("set_route_result_field", condition);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}
	@Override
	protected void onDestroy() {
		// Both dialogs are destroyed before the activity goes away.
		Utils.DestroyDialog(selectCityDialog);
		Utils.DestroyDialog(optionDialog);
		super.onDestroy();
	}
	
}
