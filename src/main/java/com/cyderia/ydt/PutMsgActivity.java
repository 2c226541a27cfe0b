/*
 * Collects a freight message on one of two tabs, "f" or "v", and returns it to the calling
 * activity as result extras. onCreate wires the widgets and seeds the from-location with the
 * current location, the phone list with the "tel" extra and the site with the "site" extra. The
 * selector callbacks fill iCity, and PutClick reads whichever tab bMsgIsV selects, records the
 * message in PutMsgHistory and returns it through StartPut. HistoryClick sends a saved message
 * again without recording it a second time. The phone choice is kept in a static array, so it
 * carries over to the next instance of this screen in the same process.
 */
package com.cyderia.ydt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

/**
 * The activity is its own listener for the radio group and both selector kinds, so each selection
 * writes straight into the fields below.
 */
public final class PutMsgActivity extends CustomActivity
	implements RadioGroup.OnCheckedChangeListener, SiteSelector.Events, LocationSelector.Events
{
	/**
	 * The numbers ticked at the last OK of the phone dialog. It is static, so a new instance can
	 * pre-check them in SetTelChecked; it starts empty, so nothing is pre-checked the first time.
	 */
	private static String[] sTelSave = new String[0];	//用户可能存在多个电话
	/**
	 * Slot 0 is the from-location id, slot 1 the to-location id and slot 2 the site id. Zero means
	 * nothing has been chosen yet.
	 */
	private int[] iCity = new int[]{0,0,0} ;
	/**
	 * bUsrIsV is set once from the user kind and level; bMsgIsV follows the radio group and
	 * decides which tab PutClick reads.
	 */
	private boolean bUsrIsV = false, bMsgIsV = false ;
	private TabHost thCat ;
	private EditText edtComment ;
	private Button btnFrom, btnTo, btnTel, btnPut;
	//货找车
	private ArrayAdapter<String> adsCargo , adsCar ;
	private Button FbtnHaveName, FbtnNeedName, VbtnHaveName, VbtnNeedName ;
	private EditText FedtHaveNum, FedtHaveNumTo, FedtNeedNum, VedtNeedNum,
		FedtNeedLen, FedtNeedLenTo, FedtNeedLoad, FedtNeedLoadTo,
		VedtHaveLen, VedtHaveLoad, VedtHaveNum, VedtNeedNumTo ;
	private Spinner FspnHaveUnit, VspnNeedUnit ;
	private String[] sTel ;
	/**
	 * One flag for each entry of sTel. The phone dialog edits this array in place, and
	 * GetTelChecked turns it into text.
	 */
	private boolean[] bTel ;
	/**
	 * Spinner positions index into these arrays, so R.array.p_repeat_time must have exactly four
	 * entries and p_repeat_count exactly five.
	 */
	private final int[] iRepeatTime = {30, 60, 120, 180};
	private final int[] iRepeatCount = {2, 3, 4, 5, 6};
	private ArrayAdapter<String> adsRepeatTime,adsRepeatCount;
	private CheckBox chkRepeat;
	private Spinner spnRepeatTime,spnRepeatCount;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.putmsg);
        CloseClick CloseClick1 = new CloseClick() ;
        ((ImageView)findViewById(R.id.imgBack)).setOnClickListener(CloseClick1) ;
        ((TextView)findViewById(R.id.tvTitle)).setOnClickListener(CloseClick1) ;
        //历史
        ((TextView)findViewById(R.id.tvHistory)).setOnClickListener(new HistoryClick());
        //发货
        ((TextView)findViewById(R.id.tvSubmit)).setOnClickListener(new PutClick());
        //tab
		thCat = (TabHost) findViewById(android.R.id.tabhost);
		thCat.setup();
		thCat.addTab(thCat.newTabSpec("f").setIndicator("货源").setContent(R.id.tab1));
		thCat.addTab(thCat.newTabSpec("v").setIndicator("车源").setContent(R.id.tab2));
		edtComment = (EditText) findViewById(R.id.edtComment) ;
		// By default both kinds stay selectable. Kind 0 at level 1, and every level of kind 2,
		// lock the choice. Kind 2 above level 2 also disables the comment box.
		boolean bEnableV = true ;
		switch(FmpClient.FmpcUserKind())
		{
		default :
			break ;
		case 0 :
			bUsrIsV = (FmpClient.FmpcUserLevel() == 1) ;
			if(bUsrIsV) bEnableV = false ;
			break ;
		case 2 : //车管僦用户
			bUsrIsV = true ;
			switch(FmpClient.FmpcUserLevel())
			{
			case 1 :
			case 2 :
				bEnableV = false ;
				break ;
			default :
				bEnableV = false ;
				edtComment.setEnabled(false) ;
				break ;
			}
			break ;
		}
		// Whenever bUsrIsV is true, bEnableV is false here, so the listener is never attached for
		// such users.
		if(bEnableV)
		{
			((RadioGroup)findViewById(R.id.rbgCat)).setOnCheckedChangeListener(this);
		}
		else
		{
			((RadioButton)findViewById(R.id.rdoCat20004)).setClickable(false);
		}
		//tab check
		if(bUsrIsV)
		{
			((RadioGroup)findViewById(R.id.rbgCat)).check(R.id.rdoCat20003);
			// Called by hand because the listener is not registered in this case; without it
			// bMsgIsV would stay false and the "v" tab would not show.
			onCheckedChanged(null, R.id.rdoCat20003);
		}
		else
		{
			thCat.setCurrentTab(0) ;
		}
		//from
		btnFrom = (Button)findViewById(R.id.btnFrom) ;
		btnFrom.setOnClickListener(new LocationSelector(this, this, true)) ;
		//初始化发货地点为，当前地点
		iCity[0] = CurrentLbsLoc() ;
		if(iCity[0] > 0) btnFrom.setText(FmpClient.LocIdToName(iCity[0])) ;
		//to
		btnTo = (Button)findViewById(R.id.btnTo) ;
		btnTo.setOnClickListener(new LocationSelector(this, this, true)) ;
		//货载的单位
		adsCargo = new ArrayAdapter<String>(this, R.layout.spn, FmpClient.ResStrGetArray("cargounit"));
		adsCargo.setDropDownViewResource(R.layout.dropdown_item);
		//车载的单位
		adsCar = new ArrayAdapter<String>(this, R.layout.spn, FmpClient.ResStrGetArray("carunit")) ;
		adsCar.setDropDownViewResource(R.layout.dropdown_item);
		//I have a cargo
		//---货名称
		FbtnHaveName = (Button) findViewById(R.id.FbtnHaveName);
		// Each ListClick builds its grid dialog once, here, with the given number of columns, and
		// writes the picked entry into its own button.
		FbtnHaveName.setOnClickListener(new ListClick("cargo", R.string.p_cargo, 3, FbtnHaveName));
		FedtHaveNum = (EditText) findViewById(R.id.FedtHaveNum);
		FedtHaveNumTo = (EditText) findViewById(R.id.FedtHaveNumTo);
		FspnHaveUnit = (Spinner) findViewById(R.id.FspnHaveUnit) ;
		FspnHaveUnit.setAdapter(adsCargo);
		FedtNeedLen = (EditText) findViewById(R.id.FedtNeedLen);
		FedtNeedLenTo = (EditText) findViewById(R.id.FedtNeedLenTo);
		FedtNeedLoad = (EditText) findViewById(R.id.FedtNeedLoad);
		FedtNeedLoadTo = (EditText) findViewById(R.id.FedtNeedLoadTo);
		FbtnNeedName = (Button) findViewById(R.id.FbtnNeedName);
		FbtnNeedName.setOnClickListener(new ListClick("car", R.string.p_car, 2, FbtnNeedName));
		FedtNeedNum = (EditText) findViewById(R.id.FedtNeedNum);
		//I have a car
		VedtHaveLen = (EditText) findViewById(R.id.VedtHaveLen);
		VedtHaveLoad = (EditText) findViewById(R.id.VedtHaveLoad);
		//---车类型
		VbtnHaveName = (Button) findViewById(R.id.VbtnHaveName);
		VbtnHaveName.setOnClickListener(new ListClick("car", R.string.p_car, 2, VbtnHaveName));
		VedtHaveNum = (EditText) findViewById(R.id.VedtHaveNum);
		//---货类型
		VbtnNeedName = (Button) findViewById(R.id.VbtnNeedName);
		VbtnNeedName.setOnClickListener(new ListClick("cargo", R.string.p_cargo, 3, VbtnNeedName));
		VedtNeedNum = (EditText) findViewById(R.id.VedtNeedNum);
		VedtNeedNumTo = (EditText) findViewById(R.id.VedtNeedNumTo);
		VspnNeedUnit = (Spinner) findViewById(R.id.VspnNeedUnit);
		VspnNeedUnit.setAdapter(adsCargo);
		//电话
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras() ;
		// Requires a "tel" extra. The numbers are ';'-separated, so "A;B" gives two entries, and
		// an empty string gives one empty entry.
		sTel = bundle.getString("tel").split(";") ;
		bTel = new boolean[sTel.length] ;
		btnTel = (Button) findViewById(R.id.btnTel);
		SetTelChecked() ;
		// The button text doubles as the chosen-phone value that PutClick checks, so it is empty
		// until a number is checked.
		btnTel.setText(GetTelChecked());
		btnTel.setOnClickListener(new TelClick());
		//发送到
		iCity[2] = bundle.getInt("site") ;
		//发布到站
		btnPut = (Button) findViewById(R.id.btnPut);
		// The initial site comes from the "site" extra; SiteSelector can replace it later.
		btnPut.setText(FmpClient.MsgSiteIdToName(iCity[2]));
		btnPut.setOnClickListener(new SiteSelector(this, this));
		//重复
		adsRepeatTime = new ArrayAdapter<String>(this, R.layout.spn, getResources().getStringArray(R.array.p_repeat_time));
		adsRepeatTime.setDropDownViewResource(R.layout.dropdown_item);
		adsRepeatCount = new ArrayAdapter<String>(this, R.layout.spn, getResources().getStringArray(R.array.p_repeat_count));
		adsRepeatCount.setDropDownViewResource(R.layout.dropdown_item);
		chkRepeat = (CheckBox) findViewById(R.id.chkRepeat) ;
		spnRepeatTime = (Spinner) findViewById(R.id.spnRepeatTime);
		spnRepeatCount = (Spinner) findViewById(R.id.spnRepeatCount);
		spnRepeatTime.setAdapter(adsRepeatTime);
		spnRepeatCount.setAdapter(adsRepeatCount);

	}
	@Override protected void onPause()
	{
		super.onPause();
		// Leaving the screen ends it, so a half-filled form is not kept; only sTelSave outlives
		// it.
		finish();
	}
	/**
	 * Marks each incoming number that also appears in sTelSave, comparing strings exactly; the
	 * inner break keeps a duplicate in sTelSave from being checked twice.
	 */
	private void SetTelChecked()
	{
		for(int i = 0 ; i < sTel.length ; i++)
			for(int j = 0 ; j < sTelSave.length ; j++)
			{
				if(sTelSave[j].equals(sTel[i]))
				{
					bTel[i] = true ;
					break ;
				}
			}
	}
	/**
	 * Joins the checked numbers with ';'. For example, sTel {"A","B","C"} with bTel
	 * {true,false,true} gives "A;C", and no checked number gives "".
	 */
	private String GetTelChecked()
	{
		StringBuilder tel = new StringBuilder(160);
		int c = 0 ;
		for(int i = 0 ; i < bTel.length ; i++)
		{
			if(bTel[i])
			{
				if(c != 0) tel.append(";") ;
				tel.append(sTel[i]) ;
				c++ ;
			}
		}
		return tel.toString() ;
	}
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// Any id other than rdoCat20003 is treated as the "f" kind and shows tab 0.
		bMsgIsV = (checkedId == R.id.rdoCat20003) ;
		if(bMsgIsV) thCat.setCurrentTab(1);
		else thCat.setCurrentTab(0) ;
	}
	//LocationSelector.Events
	public void OnSelected(LocationSelector ls, int id, String loc)
	{
		// Only a caller whose view id matches btnFrom fills slot 0; every other caller is taken as
		// the destination.
		if(ls.vwCaller.getId() == btnFrom.getId())
		{
			iCity[0] = id ;
			btnFrom.setText(loc) ;
		}
		else
		{
			iCity[1] = id ;
			btnTo.setText(loc) ;
		}
	}
	//SiteSelector.Events
	public void OnSelected(String site)
	{
		// The site is stored as the id that FmpClient maps the chosen name to, while the button
		// shows the name itself.
		iCity[2] = FmpClient.MsgSiteNameToId(site) ;
		btnPut.setText(site) ;
	}
	protected void AddToHistoryAndStartPut(boolean isv, int put, int from, int to,
			String sfName, String sfNum, String sfNumTo, String sfUnit,
			String svLen, String svLenTo, String svLoad, String svLoadTo, String svName, String svNum,
			String comment, String tel, int repeattime,int repeatcount)
	{
		// Load, then Add, then Save, so the new entry is added to what is already stored. All of
		// this runs before StartPut, because StartPut finishes the activity.
		PutMsgHistory history = new PutMsgHistory() ;
		history.Load(this);
		history.Add(isv, put, from, to, sfName, sfNum, sfNumTo, sfUnit,
				svLen, svLenTo, svLoad, svLoadTo,svName, svNum, comment, tel);
		history.Save(this);
		StartPut(isv, put, from, to, sfName, sfNum, sfNumTo, sfUnit, svLen, svLenTo, svLoad, svLoadTo, svName,
				svNum, comment, tel, repeattime, repeatcount) ;
	}
	//返回发布参数并关闭
	protected void StartPut(boolean isv, int put, int from, int to,
			String sfName, String sfNum, String sfNumTo, String sfUnit,
			String svLen, String svLenTo, String svLoad, String svLoadTo, String svName, String svNum,
			String comment, String tel, int repeattime,int repeatcount)
	{
		Bundle bundle = new Bundle() ;
		bundle.putBoolean("v", isv) ;
		bundle.putInt("put", put) ;
		bundle.putInt("from", from) ;
		bundle.putInt("to", to) ;
		bundle.putString("sfName", sfName) ;
		bundle.putString("sfNum", sfNum) ;
		bundle.putString("sfNumTo", sfNumTo) ;
		bundle.putString("sfUnit", sfUnit) ;
		bundle.putString("svLen", svLen) ;
		bundle.putString("svLenTo", svLenTo) ;
		bundle.putString("svLoad", svLoad) ;
		bundle.putString("svLoadTo", svLoadTo) ;
		bundle.putString("svName", svName) ;
		bundle.putString("svNum", svNum) ;
		bundle.putString("comment", comment) ;
		bundle.putString("tel", tel) ;
		bundle.putInt("repeattime", repeattime) ;
		bundle.putInt("repeatcount", repeatcount) ;

		// The extras go onto the intent that started this screen, and that intent is returned with
		// RESULT_OK.
		Intent intent = getIntent();
		intent.putExtras(bundle) ;
		setResult(RESULT_OK, intent);
		finish() ;
	}
	//历史记录
	protected class HistoryClick implements View.OnClickListener, DialogInterface.OnClickListener
	{
		private PutMsgHistory history ;
		public HistoryClick()
		{
			history = new PutMsgHistory() ;
		}
		//加载并显示历史记录
		public void onClick(View v)
		{
			// Reloaded on every click, so the list reflects the latest saved history.
			history.Load(PutMsgActivity.this);
			ContextThemeWrapper ctw = new ContextThemeWrapper(PutMsgActivity.this, R.style.dialog_listfont) ;
			new AlertDialog.Builder(ctw).setTitle(R.string.s_history)
				.setItems(history.GetStringArray(), this)
				.setNegativeButton(R.string.cancel, null)
				.show();
		}
		public void onClick(DialogInterface dialog, int which)
		{
			// which is used directly as an index into Items, so GetStringArray must list the items
			// in the same order.
			PutMsgHistory.PutMsgHistoryItem Item = history.Items.get(which);
			// A resend skips the history, so it is not stored twice, and it always passes zero for
			// both repeat values.
			StartPut(Item.bIsV, Item.iPut, Item.iFrom, Item.iTo,
					Item.sfName, Item.sfNum, Item.sfNumTo, Item.sfUnit,
					Item.svLen, Item.svLenTo, Item.svLoad, Item.svLoadTo, Item.svName, Item.svNum,
					Item.sComment, Item.sTel, 0, 0);
		}
	}
	//发布
	private class PutClick implements View.OnClickListener
	{
		public void onClick(View v)
		{
			String sfName, sfNum, sfNumTo, sfUnit, svLen, svLenTo, svLoad, svLoadTo,svName, svNum;
			int rt=0, rc=0 ;
			//needname
			if(bMsgIsV)
			{
				sfName = VbtnNeedName.getText().toString();
				sfNum = VedtNeedNum.getText().toString();
				sfNumTo = VedtNeedNumTo.getText().toString();
				// The unit is only taken when at least one amount field has text; with both empty,
				// sfUnit is "".
				sfUnit = (sfNum.length()+sfNumTo.length() > 0 ? VspnNeedUnit.getSelectedItem().toString() : "");
			}
			else
			{
				sfName = FbtnHaveName.getText().toString();
				sfNum = FedtHaveNum.getText().toString();
				sfNumTo = FedtHaveNumTo.getText().toString();
				sfUnit = (sfNum.length()+sfNumTo.length() > 0 ? FspnHaveUnit.getSelectedItem().toString() : "");
			}
			//havename
			if(bMsgIsV)
			{
				svLen = VedtHaveLen.getText().toString();
				// The "v" tab has single length and load fields, so the upper bounds are sent
				// empty.
				svLenTo = "";
				svLoad = VedtHaveLoad.getText().toString();
				svLoadTo = "";
				svName = VbtnHaveName.getText().toString();
				svNum = VedtHaveNum.getText().toString();
			}
			else
			{
				svLen = FedtNeedLen.getText().toString();
				svLenTo = FedtNeedLenTo.getText().toString() ;
				svLoad = FedtNeedLoad.getText().toString();
				svLoadTo = FedtNeedLoadTo.getText().toString() ;
				svName = FbtnNeedName.getText().toString();
				svNum = FedtNeedNum.getText().toString();
			}
			//comment
			String comment = edtComment.getText().toString().trim();
			// A bUsrIsV user posting the "f" kind gets a fixed marker appended to the comment.
			if(bUsrIsV && (!bMsgIsV))
			{
				//车管僦车应该添加备注
				comment = edtComment.getText().toString().trim() + "~[来自车主/司机类用户]" ;
			}
			//tel
			String tel = btnTel.getText().toString() ;
			// An empty button text means no phone is checked; the hint is shown and nothing is
			// submitted.
			if(tel.length() == 0)
			{
				MsgHint(getString(R.string.p_choisetel)) ;
			}
			else
			{
				if(chkRepeat.isChecked()) {
					// Positions map to values, for example time position 1 gives 60 and count
					// position 0 gives 2. With the box unchecked, both stay 0.
					rt=iRepeatTime[spnRepeatTime.getSelectedItemPosition()];
					rc=iRepeatCount[spnRepeatCount.getSelectedItemPosition()];
				}
				AddToHistoryAndStartPut(bMsgIsV, iCity[2], iCity[0], iCity[1],
						sfName, sfNum, sfNumTo, sfUnit,
						svLen, svLenTo, svLoad, svLoadTo, svName, svNum,
						comment, tel,rt,rc);
			}
		}
	}
	private class TelClick implements View.OnClickListener, DialogInterface.OnMultiChoiceClickListener
		, DialogInterface.OnClickListener
	{
		public void onClick(View v)
		{
			// Passing bTel makes the dialog start from the current flags, and each toggle writes
			// back through the three-argument onClick.
			new AlertDialog.Builder(PutMsgActivity.this).setTitle(R.string.p_tel)
				.setMultiChoiceItems(sTel, bTel, this)
				.setPositiveButton(R.string.ok, this)
				.setNegativeButton(R.string.cancel, null)
				.show();
		}
		public void onClick(DialogInterface dialog, int which, boolean isChecked)
		{
			bTel[which] = isChecked ;
		}
		public void onClick(DialogInterface dialog, int which)
		{
			String tel = GetTelChecked();
			btnTel.setText(tel);
			//保存
			sTelSave = tel.toString().split(";") ;
		}
	}

	private class ListClick implements View.OnClickListener, AdapterView.OnItemClickListener
	{
		private ArrayAdapter<String> aa ;
		private GridView grid ;
		private AlertDialog dlg ;
		private Button listbtn ;	//从属
		ListClick(String arg, int title, int col, Button btn)
		{
			// Entries come from FmpClient.ResStrGetArray once, when the listener is built, and the
			// same dialog is shown on each click.
			aa = new ArrayAdapter<String>(PutMsgActivity.this, R.layout.grid_item, FmpClient.ResStrGetArray(arg));
			grid = (GridView) getLayoutInflater().inflate(R.layout.grid, null);
			grid.setOnItemClickListener(this) ;
			grid.setNumColumns(col);
			grid.setAdapter(aa);
			dlg = new AlertDialog.Builder(PutMsgActivity.this).setTitle(title).setView(grid)
				.setNegativeButton(R.string.cancel, null).create() ;
			listbtn = btn ;
		}
		public void onClick(View v)
		{
			dlg.show();
		}
		public void onItemClick(AdapterView<?> av, View arg1, int pos, long arg3)
		{
			// The dialog closes on the first tap, and the picked text becomes the button's label,
			// which PutClick later reads as the name.
			dlg.dismiss();
			listbtn.setText(aa.getItem(pos));
		}
	}
}
