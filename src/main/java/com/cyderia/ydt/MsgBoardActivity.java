/*
 * Shows a feedback form, checks that subject and phone are filled in, and posts the form in the
 * background to a fixed server endpoint. SubmitClick validates the input, stores content and user
 * name in activity fields, and starts PostkTask with subject and phone as parameters. The task
 * returns null on success or an error text, and onPostExecute turns that into a dialog. The user
 * field is prefilled from the launching intent's "user" extra.
 */
package com.cyderia.ydt;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class MsgBoardActivity extends CustomActivity implements DialogInterface.OnClickListener
{
	private EditText edtTitle;
	private EditText edtContent;
	private EditText edtUser;
	private EditText edtTel;
	/**
	 * Set by SubmitClick on the UI thread just before the task starts, and read later by
	 * doInBackground on the worker thread.
	 */
	String Content;
	String UserName;
	TextView textView;
   	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_board);
		CloseClick cc=new CloseClick();
		((ImageView)findViewById(R.id.imgBack)).setOnClickListener(cc);
		((TextView)findViewById(R.id.tvTitle)).setOnClickListener(cc);
		SubmitClick sc=new SubmitClick();
		((TextView)findViewById(R.id.tvSubmit)).setOnClickListener(sc);
		((Button)findViewById(R.id.btnSubmit)).setOnClickListener(sc);
		edtTitle=(EditText)findViewById(R.id.edtTitle);
		edtContent=(EditText)findViewById(R.id.edtContent);
		edtUser=(EditText)findViewById(R.id.edtUser);
		edtTel=(EditText)findViewById(R.id.edtTel);
		//展示网址的txt---------------------------------
		textView=(TextView) findViewById(R.id.gltextView_openWeb);
		// Opens a fixed contact page in whichever app handles ACTION_VIEW for that URI.
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri=Uri.parse("http://www.freightboard.example/cn/Agent/AgentContact.htm");
				startActivity(new Intent(Intent.ACTION_VIEW,uri));
			}
		});

		Intent intent=getIntent();
		Bundle bundle = intent.getExtras();
		// Relies on the launching intent carrying extras; the "user" value only seeds the field
		// and can be edited before submitting.
		edtUser.setText(bundle.getString("user"));
	}

	/**
	 * onPostExecute passes this activity to MsgDlg only after a successful post, so a click on a
	 * dialog that reports here closes the form.
	 */
	public void onClick(DialogInterface dialog, int which)
	{
			finish();
	}

	private class SubmitClick implements View.OnClickListener
	{
		public void onClick(View v)
		{
			// Both checks use trimmed text, so a subject or phone made only of whitespace counts
			// as empty and stops the submit with a hint; content and user name may stay empty.
			String title=edtTitle.getText().toString().trim();
			if(title.length()==0)
			{
				MsgHint("请输入主题");
				return;
			}
			String tel=edtTel.getText().toString().trim();
			if(tel.length()==0)
			{
				MsgHint("留个电话吧");
				return;
			}
			Content=edtContent.getText().toString().trim();
			UserName=edtUser.getText().toString().trim();
			// Subject and phone travel as S[0] and S[1], while content and user name reach the
			// task through fields.
			new PostkTask().execute(title,tel);
		}
	}
	private class PostkTask extends AsyncTask<String,Integer,String>
	{
	  protected String doInBackground(String... S)
		{
			// Null means success; any non-null text is the error message shown to the user.
			String sError=null;
			HttpClient httpClient=null;
			try
			{
				HttpPost hReq=new HttpPost("http://client.freightboard.example/feedback/Doaddfeedback.asp");
				List<NameValuePair> nvps = new ArrayList <NameValuePair>();
				nvps.add(new BasicNameValuePair ("Title", S[0]));
				nvps.add(new BasicNameValuePair ("Content", Content));
				nvps.add(new BasicNameValuePair ("user", UserName));
				nvps.add(new BasicNameValuePair ("Tel", S[1]));
				// addr is a fixed prefix followed by the numeric version code, e.g. version code
				// 12 appends "12".
				nvps.add(new BasicNameValuePair ("addr","安卓"+Integer.toString(FmpClient.VerCode)));
				// The form body is encoded as GBK, and the reply below is decoded as GBK too, so
				// non-ASCII field text reaches the server in that charset.
				hReq.setEntity(new UrlEncodedFormEntity(nvps,"gbk"));
				HttpParams httpParameters = new BasicHttpParams();
				// Connect timeout is 5 s and read timeout 20 s; a timeout throws and ends up in
				// the catch block as an error text.
				HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
				HttpConnectionParams.setSoTimeout(httpParameters, 20000);
				httpClient = new DefaultHttpClient(httpParameters);
				HttpResponse hResp = httpClient.execute(hReq);
				if(hResp.getStatusLine().getStatusCode()==HttpStatus.SC_OK)
				{
					String sResp=EntityUtils.toString(hResp.getEntity(),"gbk");
					// A 200 reply counts as success only if its body contains the acknowledgement
					// phrase at an index above zero; otherwise the whole body is reported.
					if(sResp.indexOf("问题我们已收到")>0)
					{
					}
					else
						sError="不明确的响应:"+sResp;
				}
				else
					sError="服务器响应:"+Integer.toString(hResp.getStatusLine().getStatusCode());
			}
			catch(Exception ex)
			{
				sError="发生异常:"+ex.getMessage();
			}
			finally
			{
				// httpClient stays null if building the request threw before the client existed;
				// otherwise its connections are released on both the success and the failure path.
				if(httpClient!=null)
					httpClient.getConnectionManager().shutdown();
			}
			return sError;
		}
		protected void onPostExecute(String sError)
		{
			if(sError==null)
				MsgDlg("留言成功","感谢留言，我们会尽快处理或与您联系。",MsgBoardActivity.this);
			else
				MsgDlg("留言失败",sError);
			super.onPostExecute(sError);
		}
	}
}
