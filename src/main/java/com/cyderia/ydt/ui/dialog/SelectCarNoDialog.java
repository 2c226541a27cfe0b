/*
 * Builds a three-part value by stepping through three segments, each filled from its own
 * string-array resource shown in one shared grid. Selecting a segment swaps the grid contents,
 * whether the user taps the segment's view or finishes the previous segment. Segments 1 and 2 take
 * a single pick and advance automatically. Segment 3 accumulates picks up to five characters and
 * can be trimmed with the delete button. Confirming requires exactly five characters in segment 3
 * and passes the concatenation of all three segments to the callback.
 */
package com.cyderia.ydt.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyderia.ydt.R;
import com.cyderia.ydt.model.SelectDialogItem;
import com.cyderia.ydt.ui.adapter.SelectDialogAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectCarNoDialog extends BaseDialog implements View.OnClickListener {
	private static final int SELECT_CAR_NO_1 = 1;
	private static final int SELECT_CAR_NO_2 = 2;
	private static final int SELECT_CAR_NO_3 = 3;
	/**
	 * The same list instance backs the adapter for its whole life; selectCarNo refills it in place
	 * and notifies the adapter rather than replacing it.
	 */
	private List<SelectDialogAdapter.SelectDialogAdapterItem> dataList = new ArrayList<SelectDialogAdapter.SelectDialogAdapterItem>();
	private SelectDialogAdapter adapter;
	private TextView carNoView1, carNoView2, carNoView3;
	private GridView carNoGridView;
	private ImageView deleteButton;
	private TextView cancelButton, okButton;
	/**
	 * -1 matches no segment, so the first selectCarNo call in the constructor is never skipped by
	 * its same-segment check.
	 */
	private int currentSelect = -1;
	private OnSelectedCarNoCallback callback;
	private String[] carNo1Array, carNo2Array, carNo3Array;
	
	public SelectCarNoDialog(Activity activity) {
		super(activity);
		// Must run before the setText calls below, which read the first element of each of the
		// first two arrays.
		initCarNoArray();
		carNoView1 = (TextView)findView(R.id.select_car_no_1);
		carNoView1.setText(carNo1Array[0]);
		carNoView1.setOnClickListener(this);
		carNoView2 = (TextView)findView(R.id.select_car_no_2);
		carNoView2.setText(carNo2Array[0]);
		carNoView2.setOnClickListener(this);
		carNoView3 = (TextView)findView(R.id.select_car_no_3);
		carNoView3.setOnClickListener(this);
		
		carNoGridView = (GridView)findView(R.id.select_car_no_grid_view);
		carNoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(currentSelect == SELECT_CAR_NO_1) {
					carNoView1.setText(dataList.get(position).getContent());
					selectCarNo(SELECT_CAR_NO_2);
				} else if(currentSelect == SELECT_CAR_NO_2) {
					carNoView2.setText(dataList.get(position).getContent());
					selectCarNo(SELECT_CAR_NO_3);
				} else if(currentSelect == SELECT_CAR_NO_3) {
					// The length is checked before appending, so picks stop once the text reaches
					// five characters; with four characters, one more pick is accepted and the
					// next is ignored.
					if(carNoView3.length() < 5) {
						carNoView3.append(dataList.get(position).getContent());
					}
				}
			}
		});
		deleteButton = (ImageView)findView(R.id.select_car_no_delete);
		deleteButton.setOnClickListener(this);
		okButton = (TextView)findView(R.id.select_car_no_ok);
		okButton.setOnClickListener(this);
		cancelButton = (TextView)findView(R.id.select_car_no_cancel);
		cancelButton.setOnClickListener(this);
		
		selectCarNo(SELECT_CAR_NO_1);
	}

	@Override
	protected int getLayout() {
		return R.layout.layout_select_car_no;
	}
	
	private void initCarNoArray() {
		carNo1Array = activity.getResources().getStringArray(R.array.car_no_1);
		carNo2Array = activity.getResources().getStringArray(R.array.car_no_2);
		carNo3Array = activity.getResources().getStringArray(R.array.car_no_3);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.select_car_no_1) {
			// 第1位车牌
			selectCarNo(SELECT_CAR_NO_1);
		} else if(id == R.id.select_car_no_2) {
			// 第2位车牌
			selectCarNo(SELECT_CAR_NO_2);
		} else if(id == R.id.select_car_no_3) {
			// 第3位车牌
			selectCarNo(SELECT_CAR_NO_3);
		} else if(id == R.id.select_car_no_delete) {
			// 删除车牌
			deleteCarNo();
		} else if(id == R.id.select_car_no_cancel) {
			// 取消
			hide();
		} else if(id == R.id.select_car_no_ok) {
			// 确定
			if(carNoView3.length() != 5) {
				// Segment 3 must hold exactly five characters; otherwise the dialog stays open and
				// the callback is not called.
				Toast.makeText(activity, "车牌号不规范", Toast.LENGTH_SHORT).show();
				return;
			}
			if(callback != null) {
				// For example, segments "A", "B" and "12345" are reported as "AB12345".
				callback.onSelectedCarNo(carNoView1.getText().toString() + carNoView2.getText().toString() + carNoView3.getText().toString());
			}
			hide();
		}
	}

	private void selectCarNo(int select) {
		// Returning early avoids rebuilding the grid when the active segment is tapped again.
		if(currentSelect == select) {
			// 前后一致不处理
			return;
		}
		String[] dataArray = null;
		if(select == SELECT_CAR_NO_1) {
			dataArray = carNo1Array;
		} else if(select == SELECT_CAR_NO_2) {
			dataArray = carNo2Array;
		} else if(select == SELECT_CAR_NO_3) {
			dataArray = carNo3Array;
		}
		// An unknown segment number leaves both the grid and currentSelect unchanged.
		if(dataArray == null) {
			return;
		}
		dataList.clear();
		for(String data : dataArray) {
			dataList.add(new SelectDialogItem(data));
		}
		// The adapter is created on the first call, which always comes from the constructor.
		if(adapter == null) {
			adapter = new SelectDialogAdapter(activity, dataList);
			carNoGridView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		currentSelect = select;
	}
	
	/**
	 * Only segment 3 can be shortened; on empty text the same empty string is set back.
	 */
	public void deleteCarNo() {
		String carNo3 = carNoView3.getText().toString();
		if(carNo3.length() > 0) {
			carNo3 = carNo3.substring(0, carNo3.length() - 1);
		}
		carNoView3.setText(carNo3);
	}
	
	public void setOnSelectedCarNoCallback(OnSelectedCarNoCallback callback) {
		this.callback = callback;
	}
	
	public interface OnSelectedCarNoCallback {
		public void onSelectedCarNo(String carNo);
	}

}
