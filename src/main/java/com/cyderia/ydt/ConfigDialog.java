/*
 * Builds an untitled dialog holding a font seek bar and a tone check box, both set from the
 * constructor's values. Show must be called to display it. Pressing the back button reports the
 * current progress and check state through the Events callback, then dismisses the dialog.
 */
package com.cyderia.ydt;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;

public class ConfigDialog implements View.OnClickListener {
	private AlertDialog dlgSite;
	private SeekBar sbrFont;
	private CheckBox chkTone;
	
	//事件处理
	private Events cbEvents;
	public interface Events
	{
		/** 配置改变**/
		void ConfigChaned(int font, boolean tone);
	};
	
	ConfigDialog(Activity aOwner, Events cbe, int iFont, boolean bTone)
	{
		// cbe must be non-null, since onClick calls it without a check.
		cbEvents = cbe;
		LayoutInflater inflater = aOwner.getLayoutInflater();	// 获得布局装载器
		View v = inflater.inflate(R.layout.config, null);
		sbrFont = (SeekBar)v.findViewById(R.id.sbrFont);
		sbrFont.setProgress(iFont);
		chkTone = (CheckBox) v.findViewById(R.id.chkTone);
		chkTone.setChecked(bTone);
		
		((Button) v.findViewById(R.id.btnBack)).setOnClickListener(this);
		
        dlgSite = new AlertDialog.Builder(aOwner).create();
        dlgSite.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlgSite.setView(v, 0, 0, 0, 0);
	}

	public void Show()
	{
		dlgSite.show();
	}

	public void onClick(View v) {
		// Every click source is cast to Button; any id other than btnBack shows the dialog again.
		switch (((Button)v).getId()) {
		case R.id.btnBack:
			// 将配置回调通知Activity
			cbEvents.ConfigChaned(sbrFont.getProgress(), chkTone.isChecked());
			dlgSite.dismiss();
			break;
		default:
			Show();
			break;
		}
	}
};
