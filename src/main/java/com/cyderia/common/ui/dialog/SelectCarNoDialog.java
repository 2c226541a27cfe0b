/*
 * Lets the user build a car plate number from three parts, with one option grid shared between
 * them. step records which part the grid is filling. Tapping a part calls selectCarNo to load that
 * part's options. Grid taps fill the first or second part and advance, or append to the third
 * part. OK joins the three parts and passes the result to the listener only when the third part
 * has exactly 5 characters; delete removes the last character of the third part.
 */
package com.cyderia.common.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderia.common.R;
import com.cyderia.common.ui.nearby.SelectDialogAdapter;
import com.soltevio.common.ui.dialog.BaseDialog;
import com.soltevio.gxt.model.SelectDialogAdapterItem;
import com.soltevio.gxt.model.SelectDialogItem;

import java.util.ArrayList;
import java.util.List;

public class SelectCarNoDialog extends BaseDialog implements View.OnClickListener {

	private TextView firstPart;
	private TextView secondPart;
	private TextView thirdPart;
	private GridView gridView;
	private ImageView deleteButton;
	private TextView okButton;
	private TextView cancelButton;

	private List<SelectDialogAdapterItem> items = new ArrayList<SelectDialogAdapterItem>();
	private SelectDialogAdapter adapter;

	private String[] firstOptions;
	private String[] secondOptions;
	private String[] thirdOptions;

	/**
	 * -1 before the first selectCarNo, then 1, 2 or 3 for the part the grid is filling.
	 */
	private int step = -1;

	private OnCarNoSelectedListener listener;

	public SelectCarNoDialog(Context context) {
		super(context);

		loadOptions();

		// The first two parts start with the first entry of their arrays, so OK can succeed
		// without touching them; the third part starts empty.
		firstPart.setText(firstOptions[0]);
		firstPart.setOnClickListener(this);
		secondPart.setText(secondOptions[0]);
		secondPart.setOnClickListener(this);
		thirdPart.setOnClickListener(this);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Picking the first or second part moves straight on to the next part; the third
				// part keeps taking characters.
				if (step == 1) {
					firstPart.setText(items.get(position).getContent());
					selectCarNo(2);
				} else if (step == 2) {
					secondPart.setText(items.get(position).getContent());
					selectCarNo(3);
				} else if (step == 3) {
					// Appends only while the text is shorter than 5, the exact length OK requires.
					if (thirdPart.length() < 5) {
						thirdPart.append(items.get(position).getContent());
					}
				}
			}
		});
		deleteButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		// Moves step from -1 to 1 and fills the grid with the first part's options.
		selectCarNo(1);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_select_car_no;
	}

	@Override
	protected void initViews() {
		firstPart = (TextView) findView(R.id.select_car_no_1);
		secondPart = (TextView) findView(R.id.select_car_no_2);
		thirdPart = (TextView) findView(R.id.select_car_no_3);
		gridView = (GridView) findView(R.id.select_car_no_grid_view);
		deleteButton = (ImageView) findView(R.id.select_car_no_delete);
		okButton = (TextView) findView(R.id.select_car_no_ok);
		cancelButton = (TextView) findView(R.id.select_car_no_cancel);
	}

	private void loadOptions() {
		firstOptions = getContext().getResources().getStringArray(
				R.array.car_no_1);
		secondOptions = getContext().getResources().getStringArray(
				R.array.car_no_2);
		thirdOptions = getContext().getResources().getStringArray(
				R.array.car_no_3);
	}

	@Override
	public void onClick(View view) {

		if (view.getId() == R.id.select_car_no_1) {
			selectCarNo(1);
		} else if (view.getId() == R.id.select_car_no_2) {
			selectCarNo(2);
		} else if (view.getId() == R.id.select_car_no_3) {
			selectCarNo(3);
		} else if (view.getId() == R.id.select_car_no_delete) {
			deleteLastChar();
		} else if (view.getId() == R.id.select_car_no_cancel) {
			dismiss();
		} else if (view.getId() == R.id.select_car_no_ok) {
			// The result is the three texts joined without separators, so parts "A", "B" and
			// "12345" give "AB12345".
			if (thirdPart.length() != 5) {
				toast("车牌号不规范");
				return;
			}
			if (listener != null) {
				listener.onCarNoSelected(firstPart.getText().toString()
						+ secondPart.getText().toString()
						+ thirdPart.getText().toString());
			}
			dismiss();
		}
	}

	// Fills the grid with the options for the given part of the car number
	private void selectCarNo(int step) {

		// Tapping the part already shown does not rebuild the grid, and a step other than 1 to 3
		// changes nothing.
		if (this.step == step) {
			return;
		}

		String[] options = null;
		if (step == 1) {
			options = firstOptions;
		} else if (step == 2) {
			options = secondOptions;
		} else if (step == 3) {
			options = thirdOptions;
		}
		if (options == null) {
			return;
		}

		// items is the list the adapter was built on, so it is refilled in place. The adapter is
		// created on the first call and only notified after that.
		items.clear();
		for (String option : options) {
			items.add(new SelectDialogItem(option));
		}
		if (adapter == null) {
			adapter = new SelectDialogAdapter(getContext(), items);
			gridView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

		this.step = step;
	}

	/**
	 * Always works on the third part, whatever the current step. On empty text it sets the same
	 * empty text again.
	 */
	public void deleteLastChar() {
		String text = thirdPart.getText().toString();
		if (text.length() > 0) {
			text = text.substring(0, text.length() - 1);
		}
		thirdPart.setText(text);
	}

	public void setListener(OnCarNoSelectedListener listener) {
		this.listener = listener;
	}

	public interface OnCarNoSelectedListener {
		public void onCarNoSelected(String carno);
	}

}
