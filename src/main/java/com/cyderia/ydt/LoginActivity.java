/*
 * Runs a login screen that restores server, user, optional password and a style flag from the
 * "login" preferences and logs in on a background task through FmpClient. On success it saves
 * those fields and the agent phone, then opens MainActivity. Each resume fetches a version text
 * file and shows its notes when it names a newer version than the installed versionCode. The
 * update button downloads the matching package to external cache and hands it to the installer. A
 * /proc/cpuinfo check made in onCreate picks which version file and package both update tasks use.
 */
package com.cyderia.ydt;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public final class LoginActivity extends CustomActivity {
	private	CheckBox chkSavePwd,chkStyle;
	private	EditText edtPwd;
	private	EditText edtUser;
	private EditText edtServer;
	private TextView tvVerInfo;
	/**
	 * Set once in onCreate; both update tasks read it to choose their URLs.
	 */
	private boolean bSuppXe8App=false;
	private TextView AgentTel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		
		{
		    
		    PackageManager pm = this.getPackageManager();
		    try {
		        PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
		        if(pi!=null)
		        {
		        	// Both version checks compare against this static field, so it must be set
		        	// before they run; if the lookup fails it keeps its earlier value.
		        	FmpClient.VerCode=pi.versionCode;
		        	FmpClient.VerName=pi.versionName;
		        }
		    } catch (android.content.pm.PackageManager.NameNotFoundException e) {
		    }
		}
		
		bSuppXe8App = SuppXe8App();
		
		edtServer = (EditText) findViewById(R.id.edtServer);
		edtUser = (EditText) findViewById(R.id.edtUser);
		edtPwd = (EditText) findViewById(R.id.edtPwd);
		
		chkSavePwd = (CheckBox) findViewById(R.id.chkSavePwd);
		chkStyle = (CheckBox) findViewById(R.id.chkStyle);
		tvVerInfo = (TextView) findViewById(R.id.tvVerInfo);
		AgentTel=(TextView) findViewById(R.id.gltextView_AgentTel);
		
		SharedPreferences cfg=getSharedPreferences("login",0);
		edtServer.setText(cfg.getString("server", ""));
		edtUser.setText(cfg.getString("user", ""));
		boolean savepwd = cfg.getBoolean("savepwd", false);
		if (savepwd) edtPwd.setText(cfg.getString("pwd",""));
		chkSavePwd.setChecked(savepwd);
		// The box is checked only when the stored style is exactly "5600", the value LoginTask
		// saves for a checked box.
		chkStyle.setChecked(cfg.getString("style","").equals("5600"));
		
		// Fallback text, kept when the package lookup fails or gives an empty version name.
		String  verinfo="16.4.11";
		try {
		    PackageInfo packageInfo = getPackageManager().getPackageInfo(this.getApplication().getPackageName(), 0);
		    if (packageInfo.versionName != null && !packageInfo.versionName.equals(""))
		    verinfo = packageInfo.versionName;
		    
		    
		} catch (PackageManager.NameNotFoundException e) { 
		  e.printStackTrace(); 
		} 
		tvVerInfo.setText(getString(R.string.app_name) + Integer.toString(FmpClient.VerCode) + "\n" +
				"编译于"+verinfo+",请在16.8.31前升级");
		// The agent phone is saved by earlier login attempts; a missing or empty value shows the
		// placeholder.
		String  AgentTelstr=cfg.getString("AgentTel", "0000-00000000");
		if (AgentTelstr.equals("")) AgentTelstr="0000-00000000";
		// Lower-casing first means "&NBSP;" in any case also becomes a space.
		AgentTel.setText(AgentTelstr.toLowerCase().replace("&nbsp;", " "));

		((Button) findViewById(R.id.btnLogin)).setOnClickListener(new LoginClick());
		((Button) findViewById(R.id.btnUpdate)).setOnClickListener(new UpAppClick());
		((Button) findViewById(R.id.btnMsg)).setOnClickListener(new MsgClick());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, so the version line can be replaced by update
		// notes.
		new UpCheckTask().execute();
	}

	public void onRegStep1Click(View view) {
		Intent intent = new Intent(this,regstep1.class);
		startActivity(intent);
		
    }
	
	/**
	 * 功能：判断是否支持 Xe8App
	 * return：
	 -   true ：支持 
	 - false ：不支持*/
	private boolean SuppXe8App() {
		String 	file 			  = "/proc/cpuinfo";
		String 	nameProcessor 	  = "Processor";
		String 	valProcessorAA64  = "AArch64";
		String 	valProcessorAA32  = "AArch32";
		String	valProcessorStart1= "ARMv";
		String  nameFeatures      = "Features";
		String  valFeatures       = "neon";
		// Requires API level 15 or higher.
		boolean bV403Up           = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) ? true : false;
		boolean bARMv7           = false;
		boolean bNeon            = false;
		
		FileReader fr=null;
		try{
			fr=new FileReader(file);
			BufferedReader br=new BufferedReader(fr);
			
			int iParse=0;
			//Stop once both the processor and the features line were parsed
			while (iParse < 2){
				String line = null;
				line = br.readLine();
				if (line==null) { break; }
				
				String[] pair=line.split(":");
				int length = pair.length;
				// Lines without a colon, or with more than one, are skipped.
				if (length!=2){continue;}
				
				String key=pair[0].trim();
				String val=pair[1].trim();
				
				if (key.compareTo(nameProcessor)==0){
					++iParse;
					// These names count as ARMv7-class without parsing a number.
					if (val.contains(valProcessorAA64) || val.contains(valProcessorAA32)){
						bARMv7 = true;
						continue;
					}

					int iStart = val.indexOf(valProcessorStart1);
					if(iStart >= 0){
						StringBuilder sb = new StringBuilder();
						// Collects the digits right after "ARMv", e.g. "ARMv7 Processor rev 10"
						// gives "7", and 7 >= 7 sets the flag; with no digits parseInt throws and
						// the outer catch ends parsing.
						for (int i=iStart+valProcessorStart1.length();i<val.length();++i){
							char c=val.charAt(i);
							if (!Character.isDigit(c)) { break; }
							sb.append(c);
						}
						int v=(Integer.parseInt(sb.toString()));

						if (v >= 7) bARMv7=true;
						else      bARMv7=false;
					}
				}else if(key.compareTo(nameFeatures)==0){
					++iParse;
					if (val.contains(valFeatures)) bNeon = true;
					else                           bNeon = false;
				}
			}
			br.close();
			fr.close();
		}catch(Exception ex){
			// On any read or parse failure the reader is closed and the flags found so far decide
			// the result.
			try { if (fr!=null) fr.close(); } catch (Exception e) {}
			
		}

		// All three conditions must hold: API level, ARMv7-class CPU and NEON.
		return (bV403Up&&bARMv7&&bNeon) ? true : false;
	}

	private class LoginTask extends	AsyncTask<String, Integer, Integer> {
		private ProgressDialog dlgWait;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dlgWait = ProgressDialog.show(LoginActivity.this,
				getString(R.string.l_login_wait_title),
				getString(R.string.l_login_wait),
				true
			);
		}

		@Override
		protected Integer doInBackground(String... params) {
			// params are the user and password from LoginClick; a result of 0 means success.
			return FmpClient.FmpcUserLogin(params[0],params[1]);
		}

		@Override
		protected void onPostExecute(Integer result) {
			dlgWait.dismiss();
			dlgWait=null;
			if (result==0){
	            SharedPreferences.Editor cfg=getSharedPreferences("login",0).edit();
	            cfg.putString("server", edtServer.getText().toString());
	            cfg.putString("user", edtUser.getText().toString());
	            // The password is stored whatever the checkbox says; onCreate refills the field
	            // only when savepwd is true.
	            cfg.putString("pwd", edtPwd.getText().toString());
	            cfg.putBoolean("savepwd", chkSavePwd.isChecked());
	            cfg.putString("style", chkStyle.isChecked()?"5600":"");
	            String  AgentTel=FmpClient.FmpcAgentTel();
	            cfg.putString("AgentTel", AgentTel);
	            cfg.commit();
	            //Release views
	            edtServer = null;
	            edtUser   = null;
	            edtPwd    = null;
	            //Show main UI
	            Intent intent = new Intent(LoginActivity.this,MainActivity.class);
	            // SINGLE_TOP reuses MainActivity if it is already on top, and finish removes the
	            // login screen from the back stack.
	            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	            startActivity(intent);
	            finish();
			}else if (FmpClient.ErrIsOutdated(result)!=0){
				new AlertDialog.Builder(LoginActivity.this)
					.setIcon(R.drawable.ic_launcher)
					.setTitle(R.string.l_up_timeout_title)
					.setMessage(R.string.l_up_timeout)
					.setPositiveButton(R.string.ok, new UpAppClick())
					.setNegativeButton(R.string.cancel, null)
					.show();
			}else{
				String em = FmpClient.ErrMsg(result);
				// A nonzero agent site adds that site's name and phone to the message and saves
				// the phone so the next launch shows it.
				if (FmpClient.FmpcAgentSite()!=0){
					em +=
						"\n"+
						FmpClient.MsgSiteIdToName(FmpClient.FmpcAgentSite())+
						getString(R.string.l_login_service)+
						FmpClient.FmpcAgentTel()
					;
					//Remember the agent phone
		            SharedPreferences.Editor cfg=getSharedPreferences("login",0).edit();
			        cfg.putString("AgentTel", FmpClient.FmpcAgentTel());
			        cfg.commit();
				}
				//Call base method
				MsgDlg(getString(R.string.l_login_err_title),em);
			}
			super.onPostExecute(result);
		}
	}

	private class LoginClick implements	View.OnClickListener {
		@Override
		public void onClick(View v) {
			String usr = edtUser.getText().toString().trim();
			// Not trimmed, so leading or trailing spaces count as part of the password.
			String pwd = edtPwd.getText().toString();//Do not trim
			if( (usr.length() > 0) && (pwd.length() > 0) ){
				String svr = edtServer.getText().toString().trim();
				// The client is initialised with the files directory and server before each login;
				// the UI style gets the same value that LoginTask stores on success.
				FmpClient.FmpcInit(LoginActivity.this,getFilesDir().toString());
				FmpClient.FmpcSetSvr(svr);
				UpdateLbs();
				AppConfig.setUiStyle(chkStyle.isChecked()?"5600":"");
				// With a blank user or password the click does nothing.
				new LoginTask().execute(new String[]{usr,pwd});
			}
		}
	}

	private class UpCheckTask extends AsyncTask<Integer, Integer, String> {
		@Override
		protected String doInBackground(Integer... params) {
			DefaultHttpClient hc = new DefaultHttpClient();
			try {
				HttpGet hReq = new HttpGet( bSuppXe8App ? "http://update.example/afmc.txt" : "http://update.example/androidYDT.txt" );
				HttpResponse hResp = hc.execute(hReq);
				if (hResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					// The version file is decoded as GBK.
					String vs = EntityUtils.toString(hResp.getEntity(), "gbk");
					if(vs.startsWith("VER")){
						// The four characters after "VER" are the new version and are compared as
						// text, e.g. "VER1250\r\nnotes" gives "1250" > "1240", so the notes from
						// index 7, with CRLF turned into LF, are shown.
						String nv = vs.substring(3,7);
						String ov = Integer.toString(FmpClient.VerCode);
						if(nv.compareTo(ov)>0){
							return getString(R.string.app_name) +
								getString(R.string.about_text)+"\n"+
								getString(R.string.l_curver)+
								ov+
								getString(R.string.l_newver)+
								nv+
								getString(R.string.l_whatnew)+
								vs.replace("\r\n", "\n").substring(7);
						}
					}
				}
			} catch (Exception e) {
			} finally {
				// The client is shut down on every path, including exceptions, which return null.
				hc.getConnectionManager().shutdown();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Null means no newer version or a failed check, so the current text stays.
			if(result!=null) tvVerInfo.setText(result);
			super.onPostExecute(result);
		}
	}

	private class UpAppTask extends	AsyncTask<Integer, Integer, String> {
		private ProgressDialog dlgWait;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dlgWait = new ProgressDialog(LoginActivity.this);
			dlgWait.setIcon(R.drawable.ic_launcher);
			dlgWait.setTitle(R.string.l_up_wait_title);
			dlgWait.setMessage(getString(R.string.l_up_wait));
			dlgWait.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL );
			dlgWait.setCancelable(false);
			dlgWait.setCanceledOnTouchOutside(false);
			// Keeps the screen on while the download runs.
			dlgWait.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
			);
			dlgWait.show();
		}

		@Override
		protected String doInBackground(Integer... params) {
			DefaultHttpClient hc = new DefaultHttpClient();
			try {
				//GET version file
				HttpGet hReq = new HttpGet( bSuppXe8App ? "http://update.example/afmc.txt" : "http://update.example/androidYDT.txt" );
				HttpResponse hResp = hc.execute(hReq);
				if (hResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String vs = EntityUtils.toString(hResp.getEntity(), "gbk");
					if(vs.startsWith("VER")){
						String nv = vs.substring(3,7);
						String ov = Integer.toString(FmpClient.VerCode);
						if(nv.compareTo(ov)>0){
							URL url = new URL(
								(bSuppXe8App ? "http://update.example/afmc" : "http://update.example/AYDT")+nv+(".apk")
							);
							URLConnection cnt = url.openConnection();
							cnt.connect();
							//Download package
							InputStream ws = cnt.getInputStream();
							if(ws==null) throw new RuntimeException(getString(R.string.l_up_err_net));
							//Save 2 File
							File f = new File(
								getExternalCacheDir(),
								getString(R.string.l_up_save_name)+(".apk")
							);
							FileOutputStream fs = null;
							try {
							fs = new FileOutputStream(f);
							// The progress maximum is the server's reported length, and each
							// written chunk advances the bar by its size.
							int to = cnt.getContentLength();
							dlgWait.setMax(to);
							byte[] buf = new byte[512];
							int rd = ws.read(buf);
							// The loop ends when read returns -1 at end of stream (or 0).
							while(rd>0){
								fs.write(buf,0,rd);
								dlgWait.incrementProgressBy(rd);
								rd = ws.read(buf);
							}
							} finally {
							if (fs!=null) fs.close();
							ws.close();
							}
							//Execute
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(
								Uri.fromFile(f),
								"application/vnd.android.package-archive"
							);
							// Returning null after starting the installer makes onPostExecute
							// finish this activity.
							startActivity(intent);
							return null;
						}else{
							return getString(R.string.l_up_err_no_new);
						}
					}else{
						return getString(R.string.l_up_err_verfile);
					}
				}else{
					return getString(R.string.l_up_err_url);
				}
			} catch (Exception e) {
				// Any exception's message becomes the error text shown in the dialog.
				return e.getMessage();
			} finally {
				hc.getConnectionManager().shutdown();
			}
		}

		@Override
		protected void onPostExecute(String result) {
			dlgWait.dismiss();
			dlgWait=null;
			if (result==null){
				finish();
			}else{
				MsgDlg(getString(R.string.l_up_err_title),result);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * One class serves both the update button and the outdated-login dialog's positive button.
	 */
	private class UpAppClick implements	View.OnClickListener, DialogInterface.OnClickListener {
		private void execute(){
			new UpAppTask().execute();
		}
		@Override
		public void onClick(View v) { execute(); }
		@Override
		public void onClick(DialogInterface dialog, int which) { execute(); }
	}


	private class MsgClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(LoginActivity.this, MsgBoardActivity.class );
			
			Bundle b = new Bundle();
			
			// The trimmed user name is passed so the message board knows who is writing.
			b.putString("user", edtUser.getText().toString().trim() );
	        intent.putExtras(b);
			startActivity(intent);
		}
   }
}
