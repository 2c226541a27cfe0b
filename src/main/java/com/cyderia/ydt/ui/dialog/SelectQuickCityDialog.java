/*
 * Lets the user jump from a site to a nearby location. The header offers the site itself, the
 * site's location, a switch action and a step back, and the grid lists the sublocations under
 * locId. initData refills the shared dataList from MpService.GetLoc, with a leading 全XX entry for
 * the current location, and the single adapter is refreshed after each change. Tapping a county or
 * that leading entry reports the id through OnSelectQuickCityListener and closes the dialog;
 * tapping anything else makes it the new locId and loads its children.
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

import com.alibaba.fastjson.JSON;
import com.cyderia.ydt.R;
import com.cyderia.ydt.data.MpService;
import com.cyderia.ydt.model.LocationItem;
import com.cyderia.ydt.ui.adapter.SelectDialogAdapter;
import com.cyderia.ydt.ui.adapter.SelectDialogAdapter.SelectDialogAdapterItem;
import com.cyderia.ydt.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市对话框
 */
public class SelectQuickCityDialog extends BaseDialog implements OnClickListener{
	
	private TextView siteView; // 站名称
	private TextView locView; // 当前城市名称
	private TextView siteShiftView; // 查看站转换视图
	private TextView locLastView; // 返回上一级按钮
	private LinearLayout locLayout; // 位置视图
	
	private GridView gridView;
	
	private List<SelectDialogAdapterItem> dataList = new ArrayList<SelectDialogAdapterItem>();
	
	/**
	 * siteId is reported unchanged by the site header; locId starts as this site's location and
	 * changes as the user drills in or steps back, with 0 as the top level.
	 */
	private int siteId; // 当前站点Id
	private int locId; // 当前位置Id
	
	private SelectDialogAdapter adapter;
	
	public SelectQuickCityDialog(Activity activity, int siteId) {
		super(activity);
		this.siteId = siteId;
		locId = MpService.SiteIdToLocId(siteId);
		
		siteView = (TextView) findView(R.id.select_quick_city_site);
		locView = (TextView) findView(R.id.select_quick_city_loc);
		// Both labels start from the site's location name, the first with 站 appended.
		siteView.setText(MpService.LocIdToName2(locId) + "站");
		locView.setText(MpService.LocIdToName2(locId));
		
		siteShiftView = (TextView) findView(R.id.select_quick_city_site_shift);
		
		locLastView = (TextView) findView(R.id.select_quick_city_loc_last);
		locLayout = (LinearLayout) findView(R.id.select_quick_city_loc_layout);
		
		
		siteView.setOnClickListener(this);
		siteShiftView.setOnClickListener(this);
		locView.setOnClickListener(this);
		locLastView.setOnClickListener(this);
		
		gridView = (GridView) findView(R.id.select_quick_city_grid_view);
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int selectedLocId = ((LocationItem)dataList.get(position)).id;
				// 判断选择的是县级或者是全XX时，则直接回调
				if(Utils.IsCounty(selectedLocId) || (position == 0 && locId != 0)) {
					if(listener != null) {
						listener.onSelectLoc(selectedLocId);
						hide(); // 关闭对话框
					}
				} else {
					// The adapter exists by now, because the constructor creates it right after
					// the first initData.
					locId = selectedLocId; // 否则，则选择对象显示下一级别信息
					locView.setText(MpService.LocIdToName2(locId));
					initData();
					adapter.notifyDataSetChanged();
					locLayout.setVisibility(View.VISIBLE);
				}
				
			}
		});
		
		initData();
		// The adapter wraps dataList itself, so later refills show after notifyDataSetChanged.
		adapter = new SelectDialogAdapter(activity, dataList);
		gridView.setAdapter(adapter);
	}
	
	private void initData() {
		// dataList is cleared first, so a null or unsuccessful result leaves the grid empty.
		dataList.clear();
		String result = "";
		result = MpService.GetLoc(locId);
		if(result == null) {
			Log.e(getClass().getName(), "获取位置结果为空");
			return;
		}
		if(Utils.GetJsonInt(result, "success") == 0) {
			Log.e(getClass().getName(), "获取位置不成功");
			return;
		}
		
		// The leading item carries locId itself, letting the user choose the whole current area.
		if(locId != 0) { // 不是全国，则要加上全XX项
			dataList.add(createlastItem());
		}
		String resultItemResult = Utils.GetJsonString(result, "items");
		List<LocationItem> resultItemList = JSON.parseArray(resultItemResult, LocationItem.class);
		// Short lists are flattened one level: with three or fewer children, each child is
		// replaced by its own children, so a location with two children shows both of their lists
		// instead; a child whose fetch fails is skipped.
		if(resultItemList.size() > 3) { // 数据个数大于3
			dataList.addAll(resultItemList);
		} else {
			for(LocationItem item : resultItemList) {
				result = MpService.GetLoc(item.id);
				resultItemResult = Utils.GetJsonString(result, "items");
				if(result == null) {
					Log.e(getClass().getName(), "获取二级位置结果为空");
					continue;
				}
				if(Utils.GetJsonInt(result, "success") == 0) {
					Log.e(getClass().getName(), "获取二级位置不成功");
					continue;
				}
				List<LocationItem> tempItemList = JSON.parseArray(resultItemResult, LocationItem.class);
				dataList.addAll(tempItemList);
			}
		}
	}
	
	private LocationItem createlastItem() {
		LocationItem lastItem = new LocationItem();
		lastItem.id = locId;
		lastItem.name = "全" + MpService.LocIdToName2(locId);
		return lastItem;
	}
	
	@Override
	protected int getLayout() {
		return R.layout.layout_select_quick_city;
	}
	
	@Override
	public void onClick(View v) {
		// The site, switch and location headers each report to the listener if one is set, then
		// hide.
		switch(v.getId()) {
		case R.id.select_quick_city_site:
			if(listener != null) {
				listener.onSelectSite(siteId);
			}
			hide();
			break;
		case R.id.select_quick_city_site_shift:
			if(listener != null) {
				listener.onShift();
			}
			hide();
			break;
		case R.id.select_quick_city_loc:
			if(listener != null) {
				listener.onSelectLoc(locId);
			}
			hide();
			break;
		case R.id.select_quick_city_loc_last:
			// Stepping back moves locId to its parent from Utils.GetParentLoc and hides the back
			// row on reaching 0; at 0 it only shows a toast.
			if(locId == 0) {
				toast("没有上一级了");
			} else {
				locId = Utils.GetParentLoc(locId);
				locView.setText(MpService.LocIdToName2(locId));
				initData();
				adapter.notifyDataSetChanged();
				if(locId == 0) {
					locLayout.setVisibility(View.GONE);
				}
			}
			break;
		}
	}
	
	public interface OnSelectQuickCityListener {
		public void onSelectSite(int siteId);
		public void onSelectLoc(int locId);
		public void onShift();
	}
	
	private OnSelectQuickCityListener listener;
	
	public void setListener(OnSelectQuickCityListener listener) {
		this.listener = listener;
	}
}
