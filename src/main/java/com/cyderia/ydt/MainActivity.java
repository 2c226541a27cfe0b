/*
 * Shows the list of matched messages kept by FmpClient, refreshes it on a timer, and lets the user
 * browse a site, search, post messages and act on a message's phone number or poster. User actions
 * and activity results become Bundles passed to AsyncTasks, which call FmpClient in doInBackground
 * and then, in onPostExecute, merge the results and call UpdateState to redraw the list and its
 * counts. The adapter keeps no rows of its own and reads each one from FmpClient, so any merge or
 * reset must be followed by notifyDataSetChanged. OnTimerTick and the tasks share iTimerTick: a
 * task sets it to -1 so ticks are ignored while it runs, and sets it back to 0 when it ends. The
 * "suspend" preference is set in onSaveInstanceState and cleared in onResume; when onCreate finds
 * it set, it logs in again and replays the last saved search.
 */
package com.cyderia.ydt;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * Also acts as the list's item click listener, as the SiteSelector callback (OnSelected) and as
 * the ConfigDialog callback (ConfigChaned).
 */
public final class MainActivity extends CustomMainActivity
		implements
			AdapterView.OnItemClickListener,
			SiteSelector.Events,
			ConfigDialog.Events
{
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		lvMain = (ListView)findViewById(R.id.lvMain);

		MainBtnClick env = new MainBtnClick();
		// The icon side is half the bar button height in pixels, so a 48 px bar gives 24×24 icons.
		int wh = (int)(getResources().getDimension(R.dimen.bar_button_height) / 2);
		// Under this UI style the two search buttons get text labels; otherwise they show only
		// their icons.
		boolean style5600 = AppConfig.getUiStyle().equals("5600");
		
		LoadBarButton(wh, R.id.btnBrowse, R.drawable.ic_browse, 0, env);
		LoadBarButton(wh, R.id.btnSingleSearch, R.drawable.ic_singlesearch, style5600 ? R.string.m_search_fast : 0, env);
		LoadBarButton(wh, R.id.btnSearch, R.drawable.ic_search, style5600 ? R.string.m_search_adv : 0, env);
		LoadBarButton(wh, R.id.btnCustomSearch, R.drawable.ic_onekey, 0, env);
		LoadBarButton(wh, R.id.btnPutMsg, R.drawable.ic_putmsg, 0, env);
		LoadBarButton(wh, R.id.btnConfig, android.R.drawable.ic_menu_preferences, 0, env);
		// Only the one-key button reacts to a long press, which opens the OneKeySearch editor
		// instead of running the search.
		findViewById(R.id.btnCustomSearch).setOnLongClickListener(env);

		View v = getLayoutInflater().inflate(R.layout.main_header, null);
		tvCountPrefix = (TextView)v.findViewById(R.id.tvCountPrefix);
		tvCount = (TextView)v.findViewById(R.id.tvCount);
		tvCount.setText("#");
		btnRefresh = (Button)v.findViewById(R.id.btnRefresh);
		btnRefresh.setOnClickListener(env);
		// Stays hidden until the first successful query calls UpdateState, and ShowError(…, true)
		// hides it again.
		btnRefresh.setVisibility(View.INVISIBLE);
		btnTone = (ToggleButton)v.findViewById(R.id.btnTone);
		btnTone.setOnClickListener(env);
    	btnMenu = (Button)v.findViewById(R.id.btnMenu);
    	btnMenu.setOnClickListener(env);
		v.setFocusable(false);
		// The header takes list position 0, which is why onItemClick subtracts one before reading
		// a result row.
		lvMain.addHeaderView(v);

		v = getLayoutInflater().inflate(R.layout.main_footer, null);
		tvDisplay = (TextView)v.findViewById(R.id.tvDisplay);
		tvDisplay.setText("#-#");
		btnMore = (Button)v.findViewById(R.id.btnMore);
		btnMore.setOnClickListener(env);
    	btnMore.setVisibility(View.INVISIBLE);
		v.setFocusable(false);
		lvMain.addFooterView(v);
		
		maMain = new MsgAdapter(this);
		lvMain.setAdapter(maMain);
		lvMain.setOnItemClickListener(this);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		hdrMain = new EventHandler(this);
		// Ticks do nothing yet, because iTimerTick starts at -1 and is only set to 0 when a query
		// task finishes.
		hdrMain.StartTimerTick();
		
		SharedPreferences suspend = getSharedPreferences("suspend", 0);
		// The flag is set only when onSaveInstanceState ran and onResume has not run since. In
		// that case the client is set up again with the saved server, and ResumeTask logs in
		// before the last search is replayed.
		if (suspend.getBoolean("exists", false))
		{
			SharedPreferences login = getSharedPreferences("login", 0);
			FmpClient.FmpcInit(this, getFilesDir().toString());
			FmpClient.FmpcSetSvr(login.getString("server", ""));
			UpdateLbs();
			new ResumeTask().execute(
					login.getString("user", ""),
					login.getString("pwd", ""));
		}
		else
		{
			// A normal start browses the user's own site.
			SearchInitSite(FmpClient.FmpcUserSite());
		}
	}

	/**
	 * A button id missing from the layout is skipped, and txt 0 keeps the text the layout gives
	 * the button.
	 */
	private void LoadBarButton(int wh, int id, int d_top, int txt, MainBtnClick env)
	{
		Drawable img =  getResources().getDrawable(d_top);
		img.setBounds(0, 0, wh, wh);
		Button btn = (Button)findViewById(id);
		if (btn != null)
		{
			btn.setCompoundDrawables(null, img, null, null);
			if (txt != 0) { btn.setText(txt); }
			btn.setOnClickListener(env);
		}	
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		NotificationManager nmMain = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		// Removes the notification posted in onSaveInstanceState and clears the flag, so the next
		// onCreate does not take the resume path.
		nmMain.cancelAll();
		SharedPreferences.Editor suspend = getSharedPreferences("suspend", 0).edit();
		suspend.putBoolean("exists", false); 
		suspend.commit();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Marks the activity as suspended for onCreate, then posts a notification whose
		// PendingIntent reopens this activity's intent.
		SharedPreferences.Editor suspend = getSharedPreferences("suspend", 0).edit();
		suspend.putBoolean("exists", true); 
		suspend.commit();
		NotificationManager nmMain = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		Notification n = new Notification(R.drawable.ic_notification, "", System.currentTimeMillis());
		PendingIntent ci = PendingIntent.getActivity(this, 0, getIntent(), Intent.FLAG_ACTIVITY_NEW_TASK);
		n.setLatestEventInfo(getApplicationContext(), getString(R.string.app_name), getString(R.string.m_running), ci);
		nmMain.notify(idNotify, n);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// These ids are matched in onOptionsItemSelected; any other id goes to the superclass.
		menu.add(0, miAbout, 0, R.string.m_about).setIcon(R.drawable.ic_about);
		menu.add(0, miFont, 0, R.string.m_config).setIcon(android.R.drawable.ic_menu_preferences);
		menu.add(0, miLoc, 0, R.string.m_loc).setIcon(android.R.drawable.ic_menu_myplaces);
		menu.add(0, miMyMsg, 0, R.string.m_mymsg).setIcon(android.R.drawable.ic_menu_myplaces);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId())
		{
		case miLoc:
			onLocClick();
			break;
		case miMyMsg:
			onMyMsgClick();
			break;
		case miFont:
			onConfigClick();
			break;
		case miAbout:
			onAboutClick();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	public void ConfigChaned(int iFont, boolean bTone)
	{
		// Maps a 0–100 percentage linearly onto 12–19 sp for the small lines and 14–31 sp for the
		// content. For iFont 50: 12 + 7·50/100 = 15.5 and 14 + 17·50/100 = 22.5. The arithmetic is
		// float, so nothing is truncated here.
		spFont1 = spMin1 + (spMax1 - spMin1) * iFont / 100;
		spFont2 = spMin2 + (spMax2 - spMin2) * iFont / 100;
		bNewTone = bTone;
		// Redraws the rows so that getView applies the new text sizes.
		maMain.notifyDataSetChanged();
	}
	
	/**  成员定义 **********************************************************/
	private class MainBtnClick implements View.OnClickListener, View.OnLongClickListener
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.btnBrowse:
					onBrowseMenuClick();
					break;
				case R.id.btnSingleSearch:
					onSingleSearchMenuClick();
					break;
				case R.id.btnSearch:
					onSearchMenuClick();
					break;
				case R.id.btnCustomSearch:
					onCustomSearchClick();
					break;
				case R.id.btnPutMsg:
					onPutMsgMenuClick();
					break;
				case R.id.btnConfig:
					onConfigClick();
					break;
				case R.id.btnMore:
					new SearchMoreTask().execute();
					break;
				case R.id.btnRefresh:
					// Pausing is allowed only while connected. When bRefresh is false, OnTimerTick
					// sends only SvrTickTask and does not requery.
					if (bCnt)
					{
						bRefresh ^= true;
						UpdateRefreshText();
					}
					break;
				case R.id.btnTone:
					bNewTone = btnTone.isChecked();
					break;
				default:
					// Reached by btnMenu and by any other view that shares this listener.
					MainActivity.this.openOptionsMenu();
					break;
			}
		}

		@Override
		public boolean onLongClick(View view)
		{
			OneKeySearch oks = new OneKeySearch(MainActivity.this);
			oks.Show();
			// Returning true consumes the long press, so releasing does not also deliver onClick
			// and run the one-key search.
			return true;
		}
	}

	/**
	 * Closes the message detail dialog from the close button inside its own custom view.
	 */
	private class DlgCloseClick implements android.view.View.OnClickListener
	{
		AlertDialog dlgOwner;

		DlgCloseClick(AlertDialog dlg)
		{
			dlgOwner = dlg;
		}

		@Override
		public void onClick(View v)
		{
			dlgOwner.dismiss();
		}
	}

	/**
	 * Looks up the poster named in params[0]. An empty result string is shown as "no user".
	 */
	private class SearchGetItemUserTask extends AsyncTask<String, Integer, String>
	{
		private ProgressDialog dlgWait;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			dlgWait = ProgressDialog.show(MainActivity.this, getString(R.string.m_wait_title), getString(R.string.m_wait_user), true);
		}

		@Override
		protected String doInBackground(String... params)
		{
			return FmpClient.FmpcResultItemUser(params[0]);
		}

		@Override
		protected void onPostExecute(String result)
		{
			dlgWait.dismiss();
			dlgWait = null;
			if (result.length() > 0)
			{
				MsgDlg(getString(R.string.m_viewuser), result);
			}
			else
			{
				MsgDlg(getString(R.string.m_error), getString(R.string.m_nouser));
			}
			super.onPostExecute(result);
		}
	}

	private class SearchGetItemUser implements View.OnClickListener
	{
		/**
		 * Set after construction, in SearchGetItemTelTask. A click does nothing while it is null
		 * or empty.
		 */
		public String sUsr = null;

		public SearchGetItemUser() {}

		@Override 
		public void onClick(View v)
		{
			if (sUsr != null && sUsr.length() > 0)
			{
				new SearchGetItemUserTask().execute(sUsr);
			}
		}
	}

	/**
	 * Splits the stored phone string into numbers and offers them in a list. Picking one starts an
	 * ACTION_CALL intent for that number.
	 */
	private class SearchTelCaller implements View.OnClickListener, DialogInterface.OnClickListener
	{
		private String[] sItems;
		private String sTel;
		SearchTelCaller(String tel) { sTel = tel; }
		
		@Override
		public void onClick(View v) 
		{
			// Kept in a field because the dialog callback only receives the index of the picked
			// number.
			sItems = FmpClient.TelStrToArray(sTel);
			if (sItems.length != 0)
			{
				new AlertDialog.Builder(MainActivity.this).setIcon(android.R.drawable.ic_dialog_dialer)
					.setTitle(R.string.m_calltel).setItems(sItems, this)
					.setNegativeButton(R.string.cancel, null).show();
			}
		}

		@Override
		public void onClick(DialogInterface dlg, int which)
		{
			Intent tc = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + sItems[which]));
			startActivity(tc);
		}
	}

	/**
	 * Sends a state change for one of the user's own messages. params are id, hash and action (1
	 * shown as close, 2 as cancel). A result of 0 means success; any other code is shown through
	 * ErrMsg.
	 */
	private class SetMyMsgStateTask extends AsyncTask<Long, Integer, Integer>
	{
		private ProgressDialog dlgWait;
		private int ac;
		private int hash;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			dlgWait = ProgressDialog.show(MainActivity.this, getString(R.string.m_wait_title), getString(R.string.m_wait_state), true);
		}

		@Override
		protected Integer doInBackground(Long... params)
		{
			// Saved in fields so that onPostExecute can choose the dialog title from ac.
			hash = params[1].intValue();
			ac = params[2].intValue();
			return FmpClient.FmpcResultSetState(params[0], hash, ac);
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			dlgWait.dismiss();
			dlgWait = null;
			if (result == 0)
			{
				MsgDlg(getString(ac == 1 ? R.string.m_msg_close : R.string.m_msg_cancel), getString(R.string.m_state_chg));
			}
			else
			{
				MsgDlg(getString(R.string.m_error), FmpClient.ErrMsg(result));
			}
			super.onPostExecute(result);
		}
	}

	private class SetMyMsgState implements View.OnClickListener
	{
		private long lId;
		private int iHash;
		private int iAc;

		SetMyMsgState(long id, int hash, int ac)
		{
			lId = id;
			iHash = hash;
			iAc = ac;
		}

		@Override 
		public void onClick(View v)
		{
			// The varargs are Long, so hash and ac are widened here and narrowed back with
			// intValue in doInBackground.
			new SetMyMsgStateTask().execute(lId, (long)iHash, (long)iAc);
		}
	}

	/**
	 * Fills in the detail dialog after it is shown. result[0] is the phone text and result[1] the
	 * poster's user name. If the poster matches the saved login user (ignoring case), the two
	 * buttons close or cancel the message; otherwise they call the number and show the poster.
	 * Both buttons are made visible only on this path.
	 */
	private class SearchGetItemTelTask extends AsyncTask<Long, Integer, String[]>
	{
		private long id;
		private int hash;
		private View vwMsg;

		SearchGetItemTelTask(View v)
		{
			vwMsg = v;
		}

		@Override
		protected String[] doInBackground(Long... params)
		{
			id = params[0];
			hash = params[1].intValue();
			return FmpClient.FmpcResultItemTelR(id);
		}

		@Override
		protected void onPostExecute(String[] result)
		{
			TextView tv = (TextView)vwMsg.findViewById(R.id.tvTel);
			// An empty array puts an error text in tvTel and leaves the buttons as the layout had
			// them.
			if (result.length > 0)
			{
				tv.setText(result[0]);
				Button btn1 = (Button)vwMsg.findViewById(R.id.btn1);
				Button btn2 = (Button)vwMsg.findViewById(R.id.btn2);
				if (getSharedPreferences("login", 0).getString("user", "").equalsIgnoreCase(result[1]))
				{
					btn1.setText(R.string.m_msg_close); btn1.setOnClickListener(new SetMyMsgState(id, hash, 1));
					btn2.setText(R.string.m_msg_cancel); btn2.setOnClickListener(new SetMyMsgState(id, hash, 2));
				}
				else
				{
					btn1.setText(R.string.m_calltel); btn1.setOnClickListener(new SearchTelCaller(result[0]));
					
					SearchGetItemUser obj = new SearchGetItemUser();
					obj.sUsr = result[1];
					btn2.setText(R.string.m_viewuser); btn2.setOnClickListener(obj);
				}
				btn1.setVisibility(View.VISIBLE);
				btn2.setVisibility(View.VISIBLE);
			}
			else
			{
				tv.setText(getString(R.string.m_error) + ":" + getString(R.string.m_notel));
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Row count and row data come from FmpClient on every call. da[0], da[1] and da[2] fill
	 * tvCatLoc, tvTime and tvContent, with sKeys highlighted in the content.
	 */
	private class MsgAdapter extends BaseAdapter
	{
		private LayoutInflater cvInf;
		private int[] cItemB;
		private int cKey;

		public MsgAdapter(Context context)
		{
			cvInf = LayoutInflater.from(context);
			cItemB = new int[] {
				getResources().getColor(R.color.lv_item_b1),
				getResources().getColor(R.color.lv_item_b2) };
			cKey = getResources().getColor(R.color.lv_item_fk1);
		}

		public int getCount() { return FmpClient.FmpcMatchCount(); }
		/**
		 * Rows carry no item object of their own; callers use FmpClient.FmpcResultItem with the
		 * position instead.
		 */
		public Object getItem(int position) { return this; } 
		public long getItemId(int position) { return position; }

		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				convertView = cvInf.inflate(R.layout.main_msg_item, null);
			}
			// Set on every bind because a recycled view may still carry the other color: even
			// positions use lv_item_b1 and odd positions use lv_item_b2.
			convertView.setBackgroundColor(cItemB[position % 2]);
			class ViewHolder
			{
				TextView tvCatLoc;
				public TextView tvTime;
				public TextView tvContent;
			}

			// The holder is cached in the view's tag, so a reused row skips the findViewById
			// lookups.
			ViewHolder hldr = (ViewHolder)convertView.getTag();
			if (hldr == null)
			{
				hldr = new ViewHolder();
				hldr.tvCatLoc = (TextView)convertView.findViewById(R.id.tvCatLoc);
				hldr.tvTime = (TextView)convertView.findViewById(R.id.tvTime);
				hldr.tvContent = (TextView)convertView.findViewById(R.id.tvContent);
				convertView.setTag(hldr);
			}
			// Applied on every bind so that a ConfigChaned followed by notifyDataSetChanged
			// resizes rows that are already on screen.
			hldr.tvTime.setTextSize(spFont1);
			hldr.tvCatLoc.setTextSize(spFont1);
			hldr.tvContent.setTextSize(spFont2);

			String[] da = FmpClient.FmpcResultItem(position);
			hldr.tvCatLoc.setText(da[0]); 
			hldr.tvTime.setText(da[1]);
			if (sKeys == null)
			{
				hldr.tvContent.setText(da[2]);
			}
			else
			{
				// Each occurrence of each key gets its own color span. Different keys may overlap
				// one another.
				SpannableString ss = new SpannableString(da[2]);
				for (String key : sKeys)
				{
					// 空关键字无法推进查找位置
					if (key.length() == 0) { continue; }
					// Searching resumes after the end of each match, so matches of one key never
					// overlap. For example, key "aa" in "aaa" is colored only at 0–2.
					for (int p = da[2].indexOf(key); p >= 0; p = da[2].indexOf(key, p + key.length()))
					{
						ForegroundColorSpan span = new ForegroundColorSpan(cKey);
						ss.setSpan(span, p, p + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
				hldr.tvContent.setText(ss);
			}
			return convertView;
		}
	}

	/**
	 * Fetches further results. On success it merges them into the current list; on failure it
	 * leaves the refresh and more buttons visible (hide_btn false).
	 */
	private class SearchMoreTask extends AsyncTask<Integer, Integer, Integer>
	{
		private ProgressDialog dlgWait;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			dlgWait = ProgressDialog.show(MainActivity.this, getString(R.string.m_wait_title), getString(R.string.m_wait_msg), true);
		}

		@Override
		protected Integer doInBackground(Integer... params)
		{
			return FmpClient.MsgMore();
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			dlgWait.dismiss();
			dlgWait = null;
			if (result == 0)
			{
				FmpClient.FmpcResultMerge();
				UpdateState();
			}
			else
			{
				ShowError(result, false);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Keeps the session alive while refresh is paused. It holds iTimerTick at -1 while it runs so
	 * that no other tick task starts.
	 */
	private class SvrTickTask extends AsyncTask<Integer, Integer, Integer>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			iTimerTick = -1;
		}

		@Override
		protected Integer doInBackground(Integer... params)
		{
			return FmpClient.FmpcSvrTick();
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			if (result != 0)
			{
				// Once bCnt is false, the next OnTimerTick takes the requery branch, and a
				// successful SearchNewTask sets bCnt back to true through UpdateState.
				bCnt = false;
				UpdateRefreshText();
			}
			iTimerTick = 0;
			super.onPostExecute(result);
		}
	}

	/**
	 * Requeries the current search and merges what comes back. A nonzero return from the merge,
	 * with the tone enabled, plays the notification sound.
	 */
	private class SearchNewTask extends AsyncTask<Integer, Integer, Integer>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			iTimerTick = -1;
		}

		@Override
		protected Integer doInBackground(Integer... params)
		{
			return FmpClient.MsgRequery();
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			if (result == 0)
			{
				if (FmpClient.FmpcResultMerge() != 0 && bNewTone) { PlayNotify(); }
				UpdateState();
			}
			else
			{
				bCnt = false;
				UpdateRefreshText();
			}
			iTimerTick = 0;
			super.onPostExecute(result);
		}
	}

	/**
	 * Saves the search fields to the "search2" preferences so that ResumeTask can replay them,
	 * then dispatches on mode: 1 browse, 4 own messages, 5 key search, 6 filter, and -1 for any
	 * other mode. A key missing from the Bundle reads as 0, false or null.
	 */
	private class SearchInitTask extends AsyncTask<Bundle, Integer, Integer>
	{
		private ProgressDialog dlgWait;
		private int site = 0;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			iTimerTick = -1;
			dlgWait = ProgressDialog.show(MainActivity.this, getString(R.string.m_wait_title), getString(R.string.m_wait_search), true);
		}

		@Override
		protected Integer doInBackground(Bundle... params)
		{
			Bundle d = params[0];
			SharedPreferences.Editor cfg = getSharedPreferences("search2", 0).edit();
			int mode, cat, from, to;
			boolean matchfrom;
			String key;

			mode = d.getInt("mode");
			cfg.putInt("mode", mode);
			// Kept in a field so that iLastSite changes only when the query succeeds.
			site = d.getInt("site");
			cfg.putInt("site", site);
			cat = d.getInt("cat");
			cfg.putInt("cat", cat);
			from = d.getInt("from");
			cfg.putInt("from", from);
			to = d.getInt("to");
			cfg.putInt("to", to);
			matchfrom = d.getBoolean("matchfrom");
			cfg.putBoolean("matchfrom", matchfrom);
			key = d.getString("key");
			cfg.putString("key", key);
			cfg.commit();

			switch (mode)
			{
				case 1:
					return FmpClient.MsgBrowse(site);
				case 4:
					return FmpClient.MsgMy();
				case 5:
					return FmpClient.MsgSearch(site, cat, key, matchfrom);
				case 6:
					return FmpClient.MsgFilte(cat, from, to, key);
				default:
					return -1;
			}
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			dlgWait.dismiss();
			dlgWait = null;
			if (result == 0)
			{
				iLastSite = site;
				// The reset comes before the merge, so a new search replaces the list instead of
				// appending to it.
				FmpClient.FmpcResultReset();
				if (FmpClient.FmpcResultMerge() != 0 && bNewTone) { PlayNotify(); }
				UpdateState();
			}
			else
			{
				ShowError(result, true);
			}
			// Restarts the tick count after both success and failure. After a failure bCnt is
			// false, so the next tick requeries.
			iTimerTick = 0;
			super.onPostExecute(result);
		}
	}

	/**
	 * Logs in with the saved user and password, then rebuilds the last search from "search2". With
	 * nothing saved, the defaults give mode 1 on the user's own site.
	 */
	private class ResumeTask extends AsyncTask<String, Integer, Integer>
	{
		private ProgressDialog dlgWait;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			dlgWait = ProgressDialog.show(MainActivity.this, getString(R.string.m_wait_title), getString(R.string.m_wait_resume), true);
		}

		@Override
		protected Integer doInBackground(String... params)
		{
			return FmpClient.FmpcUserLogin(params[0], params[1]);
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			dlgWait.dismiss();
			dlgWait = null;
			if (result == 0)
			{
				SharedPreferences cfg = getSharedPreferences("search2", 0);
				Bundle d = new Bundle();
				d.putInt("mode", cfg.getInt("mode", 1));
				d.putInt("site", cfg.getInt("site", FmpClient.FmpcUserSite()));
				d.putInt("from", cfg.getInt("from", 0));
				d.putInt("to", cfg.getInt("to", 0));
				d.putString("key", cfg.getString("key", ""));
				d.putInt("cat", cfg.getInt("cat", 0));
				d.putBoolean("matchfrom", cfg.getBoolean("matchfrom", false));
				d.putString("orkeys", cfg.getString("orkeys", ""));
				d.putString("andkeys", cfg.getString("andkeys", ""));
				new SearchInitTask().execute(d);
			}
			else
			{
				MsgDlg(getString(R.string.m_error), getString(R.string.m_resume_error));
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * "v" chooses between FmpcPutMsgV, which takes the destination as a one-element array, and
	 * FmpcPutMsgF. Success shows a short hint; failure shows ErrMsg in a dialog.
	 */
	private class PutMsgTask extends AsyncTask<Bundle, Integer, Integer>
	{
		private ProgressDialog dlgWait;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			dlgWait = ProgressDialog.show(MainActivity.this, getString(R.string.m_wait_title), getString(R.string.m_wait_putmsg), true);
		}

		@Override
		protected Integer doInBackground(Bundle... params)
		{
			Bundle d = params[0];
			if (d.getBoolean("v"))
			{
				int[] to = { d.getInt("to") };
				return FmpClient.FmpcPutMsgV(
						d.getInt("put"),
						d.getInt("from"),
						to,
						d.getString("svLen"),
						d.getString("svLoad"),
						d.getString("svName"),
						d.getString("svNum"),
						d.getString("sfName"),
						d.getString("sfNum"),
						d.getString("sfNumTo"),
						d.getString("sfUnit"),
						d.getString("comment"),
						d.getString("tel"),
						"", // the native takes one more text field than this call had; sent empty
						false);
			}
			else
			{
				return FmpClient.FmpcPutMsgF(
						d.getInt("put"),
						d.getInt("from"),
						d.getInt("to"),
						d.getString("sfName"),
						d.getString("sfNum"),
						d.getString("sfNumTo"),
						d.getString("sfUnit"),
						d.getString("svLen"),
						d.getString("svLenTo"),
						d.getString("svLoad"),
						d.getString("svLoadTo"),
						d.getString("svName"),
						d.getString("svNum"),
						d.getString("comment"),
						d.getString("tel"),
						false);
			}
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			dlgWait.dismiss();
			dlgWait = null;
			if (result == 0)
			{
				MsgHint(getString(R.string.m_putmsg_success));
			}
			else
			{
				MsgDlg(getString(R.string.m_error), FmpClient.ErrMsg(result));
			}
			super.onPostExecute(result);
		}
	}

	/**  成员变量 **********************************************************/
	private Button btnRefresh, btnMenu, btnMore;
	private TextView tvCount, tvCountPrefix, tvDisplay;
	private ToggleButton btnTone;
	private ListView lvMain;
	private String[] sKeys = null;
	private MsgAdapter maMain;
	// 自动刷新间隔（计时次数），按 WideBand() 取值
	private final int[] iRefreshInterval = { 10, 6 };
	// -1 时停止计时
	private int iTimerTick = -1;
	private EventHandler hdrMain;

	private final int miFont = 4;
	private final int miLoc = 5;
	private final int miMyMsg = 6;
	private final int miAbout = 7;
	/**
	 * Request codes for startActivityForResult. onActivityResult acts only on rcSearch and
	 * rcPutMsg.
	 */
	private final int rcSearch = 0; 
	private final int rcPutMsg = 1;
	private final int rcGps = 2;
	private final int idNotify = 0;
	private int iLastSite = 0;

	private final float spMin1 = 12.0f;
	private final float spMax1 = 19.0f;
	private final float spMin2 = 14.0f;
	private final float spMax2 = 31.0f;
	/**
	 * Defaults used until ConfigChaned first runs. They lie inside the 12–19 and 14–31 sp ranges
	 * above.
	 */
	private float spFont1 = 14.0f;
	private float spFont2 = 19.0f;
	private boolean bNewTone = false;

	// 能否连接主机
	private boolean bCnt = true;
	// 是否重新接受推送
	private boolean bRefresh = true;


	/**
	 * Posts the given bundle again through PutMsgTask, the same way onActivityResult posts a new
	 * message.
	 */
	public void OnMsgRepeat(Bundle bundle)
	{
		new PutMsgTask().execute(bundle);
	}
	
	private void UpdateState()
	{
		bCnt = true;
		UpdateRefreshText();
		maMain.notifyDataSetChanged();
		int lc = FmpClient.FmpcListCount();
		int fc = FmpClient.FmpcFiltedCount();
		int mc = FmpClient.FmpcMatchCount();
		// Estimates the total number of matches. If every listed item has been filtered (lc ==
		// fc), the estimate is mc. If not, the match rate so far is extrapolated to the unfiltered
		// rest: lc 200, fc 50, mc 10 gives 10 + 10·150/50 = 40. With fc 0 the estimate is lc. The
		// long cast keeps mc·(lc−fc) from overflowing int.
		long e = (lc == fc) ? mc : (fc > 0 ? mc + ((long)mc) * (lc - fc) / fc : lc);
		tvCountPrefix.setText(iLastSite == 0 ? (getString(R.string.m_head_search_result)) : (FmpClient.MsgSiteIdToName(iLastSite)));
		tvCount.setText(Integer.toString(mc) + getString(R.string.m_head_count_1) + Long.toString(e) + getString(R.string.m_head_count_2));
		btnRefresh.setVisibility(View.VISIBLE);
		tvDisplay.setText(tvCount.getText());
		// More is offered only while some listed items remain unfiltered.
		btnMore.setVisibility(lc > fc ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * hide_btn is true for a failed new search, so no buttons are left from a result that has been
	 * replaced. SearchMoreTask passes false.
	 */
	private void ShowError(int result, boolean hide_btn)
	{
		bCnt = false;
		UpdateRefreshText();
		if (hide_btn)
		{
			btnRefresh.setVisibility(View.INVISIBLE);
			btnMore.setVisibility(View.INVISIBLE);
		}
		MsgDlg(getString(R.string.m_error), FmpClient.ErrMsg(result));
	}

	/**
	 * Sends only mode 1 and the site, so the other search fields are saved as their empty
	 * defaults. Highlighting is cleared.
	 */
	private void SearchInitSite(int avSite)
	{
		Bundle d = new Bundle();
		d.putInt("mode", 1);
		d.putInt("site", avSite);
		sKeys = null;
		new SearchInitTask().execute(d);
	}

	/**
	 * The no-connection label overrides the refresh and pause state.
	 */
	private void UpdateRefreshText()
	{
		int id;
		if (bCnt)
		{
			id = bRefresh ? R.string.m_refresh : R.string.m_pause;
		}
		else
		{
			id = R.string.m_no_cnt;
		}
		btnRefresh.setText(getString(id));
	}

	private void onBrowseMenuClick()
	{
		new SiteSelector(this, this).Show();
	}

	@Override
	public void OnSelected(String site)
	{
		SearchInitSite(FmpClient.MsgSiteNameToId(site));
	}

	// 单字段查询
	private void onSingleSearchMenuClick()
	{
		// The search screen depends on the UI style. The last browsed site is passed, or the
		// user's own site when iLastSite is 0.
		Intent intent = new Intent();
		if (AppConfig.getUiStyle().equals("5600"))
		{
			intent.setClass(MainActivity.this, SearchOldActivity.class);
		}
		else
		{
			intent.setClass(MainActivity.this, SearchClsActivity.class);
		}
		Bundle bundle = new Bundle();
		bundle.putInt("site", iLastSite == 0 ? FmpClient.FmpcUserSite() : iLastSite);
		intent.putExtras(bundle);
		startActivityForResult(intent, rcSearch);
	}

	// 信息筛选
	private void onSearchMenuClick()
	{
		Intent intent = new Intent();
		if (AppConfig.getUiStyle().equals("5600"))
		{
			intent.setClass(MainActivity.this, SearchClsActivity.class);
		}
		else
		{
			intent.setClass(MainActivity.this, SearchStdActivity.class);
		}
		Bundle bundle = new Bundle();
		// Unlike the single-field search, this one always starts from the user's own site.
		bundle.putInt("site", FmpClient.FmpcUserSite());
		intent.putExtras(bundle);
		startActivityForResult(intent, rcSearch);
	}

	private void onCustomSearchClick()
	{
		OneKeySearchParam p = new OneKeySearchParam();
		p.Load(this);
		// Runs only with a site set and a non-empty key list of at most 120 characters, and with
		// sKey at most 16 characters. Each failed check shows a hint instead.
		if (p.iSite == 0 || p.sTo.length() == 0)
		{
			MsgHint(getString(R.string.m_onekey_null));
		}
		else if (p.sTo.length() > 120 || p.sKey.length() > 16)
		{
			MsgHint(getString(R.string.m_onekey_toolen));
		}
		else
		{
			Bundle bundle = new Bundle();
			// The retired mode 3 (or-keys and and-keys) is sent as a key search, its key converted
			// as SearchHistory converts an old record.
			bundle.putInt("mode", 5);
			bundle.putInt("site", p.iSite);
			bundle.putInt("cat", p.bCat20004 ? 2 : 1);
			bundle.putBoolean("matchfrom", true);
			bundle.putString("key", SearchHistory.OldKeyToNewKey(p.GetNrTo(), p.sKey));
			// Splitting on single spaces yields empty strings for runs of spaces; getView skips
			// those when highlighting.
			sKeys=p.sTo.split(" ");
			new SearchInitTask().execute(bundle);
		}
	}

	private void onPutMsgMenuClick()
	{
		Intent intent = new Intent();
		intent.setClass(MainActivity.this, PutMsgActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("site", FmpClient.FmpcUserSite());
		// The user's site and phone number are passed to PutMsgActivity as starting values.
		bundle.putString("tel", FmpClient.FmpcUserTel());
		intent.putExtras(bundle);
		startActivityForResult(intent, rcPutMsg);
	}

	public void onLocClick()
	{
		Intent intent = new Intent();
		intent.setClass(this, GpsActivity.class);
		startActivityForResult(intent, rcGps);
	}

	public void onMyMsgClick()
	{
		Bundle d = new Bundle();
		// No site is sent, so SearchInitTask saves site 0 and the header shows the generic
		// search-result label.
		d.putInt("mode", 4);
		sKeys = null;
		new SearchInitTask().execute(d);
	}

	private void onConfigClick()
	{
		// Inverts the mapping in ConfigChaned. The int cast truncates, so the default 14 sp gives
		// (2/7)·100 = 28.
		int iFont = (int)((spFont1 - spMin1) / (spMax1 - spMin1) * 100);
		new ConfigDialog(this, this, iFont, bNewTone).Show();
	}

	private void onAboutClick()
	{
		String versionName = "16.4.11";
		try
		{
			// Reads the installed package's version name. The preset value stays only if the
			// lookup throws.
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getApplication().getPackageName(), 0);
			if (!(packageInfo.versionName.equals("")))
			{
			}
			versionName = packageInfo.versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		MsgDlg(getString(R.string.m_about), getString(R.string.app_name) + Integer.toString(FmpClient.VerCode) + "编译于"+versionName+",请在16.8.31前升级\n" + getString(R.string.m_user_date1)
				+ FmpClient.FmpcUserDays() + getString(R.string.m_user_date2));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		Bundle bundle;
		switch (requestCode)
		{
		case rcSearch:
			if (resultCode == Activity.RESULT_OK)
			{
				bundle = intent.getExtras();
				String c;
				c = bundle.getString("key");
				if (c.length() > 0)
				{
					// Removes a leading * or + and one trailing space, then splits on " *", " +"
					// or a single space. For example, "+a *b c " becomes "a *b c" and then ["a",
					// "b", "c"].
					sKeys = c.replaceAll("(^[*+]| $)", "").split("( [*+]| )");
				}
				else
				{
					sKeys = null;
				}
				// The returned extras go straight to SearchInitTask, so their "mode" selects the
				// query.
				new SearchInitTask().execute(bundle);
			}
			break;
		case rcPutMsg:
			if (resultCode == Activity.RESULT_OK)
			{
				bundle = intent.getExtras();
				// The same bundle goes to hdrMain.StartMsgRrepeat and is also posted once right
				// away.
				hdrMain.StartMsgRrepeat(bundle);
				new PutMsgTask().execute(bundle);
			}
			break;
		}
	}

	public void OnTimerTick()
	{
		// A value of -1 means a task is running, so the tick is ignored. Otherwise the count rises
		// until it reaches the interval for WideBand(), which is 6 ticks for index 1. The task
		// started next sets the count back to -1 in onPreExecute.
		if (iTimerTick >= 0 && ++iTimerTick >= iRefreshInterval[WideBand()])
		{
			// While connected and paused, only a keepalive is sent. In every other case the search
			// is requeried, and that includes trying to reconnect after bCnt went false.
			if (bCnt && !bRefresh)
			{
				new SvrTickTask().execute();
			}
			else
			{
				new SearchNewTask().execute();
			}
		}
	}

	private void PlayNotify()
	{
		Uri t = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Ringtone rt = RingtoneManager.getRingtone(this, t);
		// Plays the default notification sound, and skips it when no ringtone can be obtained.
		if (rt != null) { rt.play(); }
	}

	@Override
	public void onItemClick(AdapterView<?> v, View itemView, int position, long itemId)
	{
		position--;
		// Undoes the header offset. The footer's position equals the row count and fails the bound
		// check.
		if (position >= 0 && position < maMain.getCount())
		{
			String[] da = FmpClient.FmpcResultItem(position);
			View msg = getLayoutInflater().inflate(R.layout.msg, null);
			((TextView)msg.findViewById(R.id.tvCatLoc)).setText(da[0]);
			((TextView)msg.findViewById(R.id.tvCityDist)).setText(da[4]);
			((TextView)msg.findViewById(R.id.tvCntTime)).setText("[" + da[1] + "]" + da[2]);
			// da[3] and da[5] are parsed as the id and hash. The task fills the phone number and
			// buttons into msg after the dialog is already on screen.
			new SearchGetItemTelTask(msg).execute(Long.parseLong(da[3]), Long.parseLong(da[5]));
			AlertDialog dlg = new AlertDialog.Builder(this).create();
			((Button)msg.findViewById(R.id.btnClose)).setOnClickListener(new DlgCloseClick(dlg));
			// Must be called before show. The dialog has no title and shows msg with no padding.
			dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dlg.setView(msg, 0, 0, 0, 0);
			dlg.show();
		}
	}
}
