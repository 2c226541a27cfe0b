/*
 * Shows one posted cargo or vehicle listing passed in as a SearchItem, either from the launching
 * intent or from saved state. init fills the static fields from the item and then calls
 * GetExMsgInfo, which asks MpService for the full record. The result sets up contact, status and
 * owner actions, or shows an HTML failure tip that may offer a follow-up tap. The info field stays
 * null until that request succeeds, and several click handlers rely on it. Marking a listing done
 * or deleted goes back through MpService; a delete also clears matching local publish history and
 * cancels its republish task.
 */
package com.cyderia.ydt.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderia.ydt.CommonApplication;
import com.cyderia.ydt.R;
import com.cyderia.ydt.data.LocationData;
import com.cyderia.ydt.data.MpService;
import com.cyderia.ydt.data.UserData;
import com.cyderia.ydt.data.db.PublishHistotyDao;
import com.cyderia.ydt.job.Job;
import com.cyderia.ydt.job.JobCallback;
import com.cyderia.ydt.job.MpJob;
import com.cyderia.ydt.model.ExMsgInfo;
import com.cyderia.ydt.model.PayMsgInfo;
import com.cyderia.ydt.model.PublishData;
import com.cyderia.ydt.model.PublishHistoty;
import com.cyderia.ydt.model.SearchItem;
import com.cyderia.ydt.model.User;
import com.cyderia.ydt.service.AppService;
import com.cyderia.ydt.ui.dialog.CarUserInfoDialog;
import com.cyderia.ydt.ui.dialog.OptionDialog;
import com.cyderia.ydt.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开一条信息
 */
public class ExMsgInfoActivity extends BasicActivity implements View.OnClickListener
{
   /**
    * These are compared against info.state from the server. The same values 1 and 2 are passed to
    * ChangePublishData when the owner marks the listing done or deleted.
    */
   private static final int STATE_NORMAL = 0;
   private static final int STATE_DONE = 1;
   private static final int STATE_DELETE = 2;

   private SearchItem item;

   private TextView titleView;
   private TextView userView;
   private TextView userCheckView;
   private TextView timeView;
   private TextView telView;
   private TextView distanceView;
   private LinearLayout checkRouteLayout;
   private TextView contentView;
   private TextView payView;
   private TextView checkUserView;
   private TextView checkMobileView;
   private TextView doneView;
   private TextView deleteView;

   /**
    * Null until GetExMsgInfo succeeds. onClick handles the user and check-user buttons with a null
    * test. The pay button only gets its listener after info is set.
    */
   private ExMsgInfo info;

   /**
    * Both are filled by getLocationMsg as a side effect and later read by searchLine. When several
    * destinations are listed, destination holds only the last one.
    */
   private String origin;
   private String destination;

   public static final String FIELD_SEARCH_ITEM = "search_item_field";

   @Override
   protected int getContentLayout()
   {
	   return R.layout.activity_ex_msg_info;
   }
   
   @Override
   protected void init(Bundle bundle)
   {
     // Saved state is read before the intent, so a recreated activity keeps the item that
     // onSaveInstanceState stored under the same key.
     if(bundle != null){
    	 item = (SearchItem)bundle.getSerializable(FIELD_SEARCH_ITEM);
     }else{
    	 item = (SearchItem)getIntent().getSerializableExtra(FIELD_SEARCH_ITEM);
     }

	 // With no item the activity closes at once. None of the views or listeners below are set up,
	 // and no request is sent.
	 if(item == null){
		toast("查看信息错误");
		finish();
		overridePendingTransition(0, R.anim.anim_custom_dialog_out);
	 }else{

		setTitleContent(getSource() + "信息");
		titleView = (TextView)findView(R.id.ex_msg_info_title);
		userView = (TextView)findView(R.id.ex_msg_info_user);
		userCheckView = (TextView)findView(R.id.ex_msg_info_user_check);
		timeView = (TextView)findView(R.id.ex_msg_info_time);
		telView = (TextView)findView(R.id.ex_msg_info_tel);
		distanceView = (TextView)findView(R.id.ex_msg_info_distance);
		checkRouteLayout = (LinearLayout)findView(R.id.ex_msg_info_check_route_layout);
		checkRouteLayout.setOnClickListener(this);
		contentView = (TextView)findView(R.id.ex_msg_info_content);
		
		titleView.setText(getLocationMsg(item.from, item.to, item.toex));
		userCheckView.setText(getUserChecked());
		userView.setOnClickListener(this);
		timeView.setText(item.time);
		// Distances are inserted as they stand, with green markup around each number; there is no
		// unit conversion or rounding.
		distanceView.setText(Html.fromHtml("<font color='#45c01a'>" + item.distance + "公里</font>(普通) "
						                  + "<font color='#45c01a'>" + item.distance_motorway + "公里</font>(高速)"));
		contentView.setText(item.content);
		
		payView = (TextView)findView(R.id.ex_msg_info_pay);
		checkUserView = (TextView)findView(R.id.ex_msg_info_check_user);
		checkMobileView = (TextView)findView(R.id.ex_msg_info_check_mobile);
		doneView = (TextView)findView(R.id.ex_msg_info_done);
		deleteView = (TextView)findView(R.id.ex_msg_info_delete);

		// Runs last, because the callback writes into payView, doneView and the other views looked
		// up just above.
		GetExMsgInfo();
	 }
   }
   
   @Override
   protected void onSaveInstanceState(Bundle outState)
   {
	   outState.putSerializable(FIELD_SEARCH_ITEM, item);
	   super.onSaveInstanceState(outState);
   }
   
   /**
    * Builds "origin → destination". A nonzero `to` is used directly. Otherwise the `toex` list is
    * used: spaces are removed, the first and last characters are cut, and full-width commas become
    * ASCII commas. Each id is then mapped to a name and the names are joined with commas. For
    * example, "[12, 34]" becomes "12,34", which gives "name12,name34". If `to` is 0 and toex is
    * empty or at most 2 characters long, only "origin → " is returned and destination keeps its
    * earlier value.
    */
   private String getLocationMsg(int from, int to, String toex)
   {
	   StringBuilder builder = new StringBuilder();
	   
	   origin = MpService.LocIdToName(from);
	   builder.append(origin).append(" → ");
	   if(to != 0){
		   destination = MpService.LocIdToName(to);
		   builder.append(destination);
	   }else{
		 if(toex != null && !"".equals(toex)){
			 toex = toex.replace(" ", "");
			 if(toex.length() > 2){
				toex = toex.substring(1, toex.length() - 1);
				toex = toex.replace("，", ",");
				String[] tos = toex.split(",");
				if(tos != null){
				   for(String lid : tos){
					   destination = MpService.LocIdToName(getIntSafely(lid));
					   builder.append(destination).append(",");
				   }
				   // Removes the trailing comma left by the loop. Split always returns at least
				   // one element, so at least one comma was appended.
				   builder.deleteCharAt(builder.length() - 1);
				}
			 }
		 }
	   }
	   return builder.toString();
   }
   
   /**
    * Any entry that does not parse, such as an empty piece from ",,", becomes location id 0 rather
    * than aborting the whole title.
    */
   private int getIntSafely(String num)
   {
	   int ret = 0;
	   try
	   {
		 ret = Integer.parseInt(num);
	   }
	   catch(Exception ex)
	   {
		  // not a number: fall back to 0
	   }
	   return ret;
   }
   
   private void GetExMsgInfo()
   {
	   // The callback runs once the job finishes. On success it chooses buttons by state and
	   // ownership; on failure it turns the error code into a tip.
	   MpService.GetExMsgInfo(item.id, item.content, new JobCallback(){

		@Override
		public void jobDone(Job job)
		{
			MpJob mpJob = (MpJob)job;
			if(mpJob.isOk()){
				info = (ExMsgInfo)mpJob.asResult(ExMsgInfo.class);
				// The pay listener is attached only here, so the pay branch in onClick can read
				// info.user without a null check.
				payView.setOnClickListener(ExMsgInfoActivity.this);
				if(info.state == STATE_NORMAL){
					userView.setVisibility(View.VISIBLE);
					userView.setText(Html.fromHtml("<font color='#2828ff'><u>" + info.user + "</u></font>"));
					telView.setText(info.tel);
					telView.setOnClickListener(null);
					// The owner sees the done and delete buttons. Any other user sees the themed
					// check-user and check-mobile buttons instead.
					if(isSelftMeg(info.user)){
					   checkUserView.setVisibility(View.GONE);
	 				   checkMobileView.setVisibility(View.GONE);
					   doneView.setVisibility(View.VISIBLE);
					   deleteView.setVisibility(View.VISIBLE);
					   doneView.setOnClickListener(ExMsgInfoActivity.this);
					   deleteView.setOnClickListener(ExMsgInfoActivity.this);
					}else{
					   checkUserView.setVisibility(View.VISIBLE);
	 				   checkMobileView.setVisibility(View.VISIBLE);
	 				   checkUserView.setBackgroundColor(getResources().getColor(R.color.theme_color));
	 				   checkMobileView.setBackgroundColor(getResources().getColor(R.color.theme_color));
					   checkUserView.setOnClickListener(ExMsgInfoActivity.this);
	 				   checkMobileView.setOnClickListener(ExMsgInfoActivity.this);
	 				   doneView.setVisibility(View.GONE);
					   deleteView.setVisibility(View.GONE);
					}
				}else if(info.state == STATE_DONE){
					telView.setText(Html.fromHtml("<font color='#45c01a'>信息已成交</font>"));
					if(isSelftMeg(info.user)){
						   checkUserView.setVisibility(View.GONE);
		 				   checkMobileView.setVisibility(View.GONE);
						   doneView.setVisibility(View.VISIBLE);
						   doneView.setBackgroundColor(Color.parseColor("#9c9c9c"));
						   deleteView.setVisibility(View.VISIBLE);
						   deleteView.setOnClickListener(ExMsgInfoActivity.this);
					}
				}else if(info.state == STATE_DELETE){
					telView.setText(Html.fromHtml("<font color='red'>信息已删除</font>"));
					if(isSelftMeg(info.user)){
					   checkUserView.setVisibility(View.GONE);
	 				   checkMobileView.setVisibility(View.GONE);
					   doneView.setVisibility(View.VISIBLE);
					   deleteView.setVisibility(View.VISIBLE);
					   doneView.setBackgroundColor(Color.parseColor("#9c9c9c"));
					   deleteView.setBackgroundColor(Color.parseColor("#9c9c9c"));
					}
				}
			}else{
				String tip = getFailTip(mpJob.getErrMsg(), mpJob.getErrCode());
				telView.setText(Html.fromHtml(tip));
				// These checks look for the link words that getFailTip places in green markup. The
				// tip text decides which follow-up the tap opens.
				if(tip.contains("去认证")){
					telView.setOnClickListener(new View.OnClickListener()
		    		{
		    			@Override
		    			public void onClick(View v)
		    			{
		    				Intent intent = new Intent(ExMsgInfoActivity.this, AuthenticateActivity.class);
		    				startActivity(intent);
		    				finish();
		    				overridePendingTransition(0, R.anim.anim_custom_dialog_out);
		    			}});
				}else if(tip.contains("去升级")){
					telView.setOnClickListener(new View.OnClickListener()
		    		{
		    			@Override
		    			public void onClick(View v)
		    			{
		    				Intent intent = new Intent(ExMsgInfoActivity.this, PersonInfoActivity.class);
		    				startActivity(intent);
		    				finish();
		    				overridePendingTransition(0, R.anim.anim_custom_dialog_out);
		    			}});
				}else if(tip.contains("点击重新获取")){
					telView.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v)
						{
							// The listener is cleared before retrying so that repeated taps during
							// the request do not start several fetches.
							telView.setText("正在重新获取...");
							telView.setOnClickListener(null);
							GetExMsgInfo();
						}});
				}else{
				    telView.setOnClickListener(null);
				}
			}
		}});
   }
   
   /**
    * Compares the listing's user with the saved login name, ignoring case.
    */
   private boolean isSelftMeg(String username)
   {
	  String selftUsername = UserData.getSaveUsername();
	  return selftUsername.equalsIgnoreCase(username);
   }
   
   private String getSource()
   {
	   return item.cat == 1 ? "车源" : "货源";
   }
   
   private String getUserChecked()
   {
	   return item.usridchecked == 1 ? "已认证" : "未认证";
   }
   
   /**
    * Builds red HTML text that opens with a red font tag and is closed by the final append. Some
    * branches close red early, insert a green link phrase, and reopen red so the markup stays
    * balanced. Codes 1 and 2 mean the listing or its publisher is gone, 3 is a location rule, 4 a
    * view-count limit and 5 a city limit. Any other code is treated as a network failure with a
    * retry link.
    */
   private String getFailTip(String errmsg, int errCode)
   {
	   User user = CommonApplication.getUser_2();
	   StringBuilder builder = new StringBuilder();
	   builder.append("<font color='red'>无法获得联系方式与用户信息；");
	   
	   if(errCode == 1){
		   builder.append("因为信息已失效或已被删除");
	   }else if(errCode == 2){
		   builder.append("因为发布者失效、所有相关信息已被删除");
	   }else if(errCode == 3){
		   // User types 1, 2 and 3 get different location rules. A LocationData address of "全国" is
		   // treated as having no position fix.
		   if(user.getUserType() == 1){
			  builder.append("货站类用户定位在注册城市时才能查看外地信息；");
			  if("全国".equals(LocationData.getAddress())){
				  builder.append("不能获得当前位置，请检查手机设置");
			  }else{
				  builder.append("当前位置：").append(LocationData.getAddress())
				  .append("，注册城市：").append(user.loc_name);
			  }
		   }else if(user.getUserType() == 2){
			   if(user.isAuth()){
				   if("全国".equals(LocationData.getAddress())){
					   builder.append("车主类认证用户必须提供定位；不能获得当前位置，请检查手机设置");
				   }else{
				      builder.append("车主类认证用户不能长时间停留在单个地区不移动；")
				      .append("当前定位：").append(LocationData.getAddress())
				      .append("，未移动天数：").append(getStayDays());
				   }
			   }else{
				  builder.append("车主类用户未认证时不能查看非注册城市信息；")
				  .append("可以点击</font>")
				  .append("<font color='#45c01a'>去认证</font>")
				  .append("<font color='red'>，提升用户级别。");
			   }
		   }else if(user.getUserType() == 3){
			   if("全国".equals(LocationData.getAddress())){
				   builder.append("用户必须提供定位；不能获得当前位置，请检查手机设置");
			   }else{
				  builder.append("体验版用户只能查看定位地出发的信息，当前位置：")
				  .append(LocationData.getAddress())
				  .append("，你可以点击</font>")
				  .append("<font color='#45c01a'>去升级</font>")
				  .append("<font color='red'>，提升用户级别。\n");
			   }
		   }
	   }else if(errCode == 4){
		   builder.append("已达到当前用户能查看的最大信息条数");
		   // For type 1 users, and for authenticated users other than type 3 at levels 0 and 3,
		   // only the plain limit sentence is shown.
		   if(user.getUserType() != 1){
			   if(user.isAuth()){
				   if(user.getUserType() == 3){
					   if(user.level == 3){
						   builder.append("，你可以点击</font>")
						   .append("<font color='#45c01a'>去升级</font>")
						   .append("<font color='red'>，提升用户级别。\n");
					   }else if(user.level == 0){
						   builder.append("，你可以联系所属管理单位，更改用户级别，提高查看条数与权限\n")
						   .append(Utils.GetAgentSite()).append(Utils.GetAgentTel());
					   }
				   }
			   }else{
				   builder.append("，认证可以提高查看条数，点击</font>")
				   .append("<font color='#45c01a'>去认证</font>")
				   .append("<font color='red'>，提升用户级别。");
			   }
		   }
	   }else if(errCode == 5){
		   builder.append("已达到当前用户能查看的最大城市个数");
	   }else{
		   builder.append("网络连接失败，</font><font color='#45c01a'>点击重新获取");
	   }
	   builder.append("</font>");
	   return builder.toString();
   }
   
   private String getStayDays()
   {
	   // Treats the stay time as milliseconds and truncates to whole days. For example,
	   // 200,000,000 ms divided by 86,400,000 gives 2, shown as "2天".
	   int days = (int)(LocationData.getStayLocationTime()/(24*60*60*1000));
	   return days + "天";
   }
   
   @Override
   public void onClick(View v)
   {
	 int id = v.getId();
	 if(id == R.id.ex_msg_info_user || id == R.id.ex_msg_info_check_user){
		  if(info == null){
			toast("获取用户信息失败");
		  }else{
			  CarUserInfoDialog dialog = new CarUserInfoDialog(this, info);
			  dialog.show();
		  }
	 }else if(id == R.id.ex_msg_info_check_route_layout){
		searchLine();
	 }else if(id == R.id.ex_msg_info_check_mobile){
		String mobile = telView.getText().toString();
		// A failure tip in the tel view starts with this phrase, so no dial dialog is opened when
		// there is no number.
		if(!mobile.startsWith("无法获得联系方式与用户信息")){
			String[] mobiles = takeMobiles(mobile);
		   OptionDialog optionDialog = new OptionDialog(this, "拨打电话", mobiles,1);
		   optionDialog.setListener(new OptionDialog.OptionItemSelectedListener(){
			 @Override
			 public void onItemSelected(String linkman, int index)
			 {
				 Utils.CallMobile(ExMsgInfoActivity.this, linkman);
			 }});
		   optionDialog.show();
		}
	 }else if(id == R.id.ex_msg_info_done){
		 // On success the user is told the status spreads within about two minutes, and the dialog
		 // button closes this screen.
		 MpService.ChangePublishData(item.id, item.content, 1, new JobCallback(){
			@Override
			public void jobDone(Job job)
			{
				MpJob mpjob = (MpJob)job;
				if(mpjob.isOk()){
					toast("成交成功");
					showFailDialog("信息", "成交成功，状态修改提交成功，一般情况下二分钟后状态就会全网更新", "返回主页面", new View.OnClickListener(){
						@Override
						public void onClick(View v)
						{
							finish();
							overridePendingTransition(0, R.anim.anim_custom_dialog_out);
						}});
				}else{
				   showFailDialog("信息", "对不起，成交失败，请重试");
				}
			}});
	 }else if(id == R.id.ex_msg_info_delete){
		 MpService.ChangePublishData(item.id, item.content, 2, new JobCallback(){
			@Override
			public void jobDone(Job job)
			{
				MpJob mpjob = (MpJob)job;
				if(mpjob.isOk()){
					// Runs before the success dialog, so the local copy and any scheduled
					// republish are removed even if the user never taps the dialog button.
					deleteLocal();
					showFailDialog("信息", "删除成功，状态修改提交成功，一般情况下二分钟后状态就会全网更新", "返回主页面", new View.OnClickListener(){
						@Override
						public void onClick(View v)
						{
							finish();
							overridePendingTransition(0, R.anim.anim_custom_dialog_out);
						}});
				}else{
				   showFailDialog("信息", "对不起，删除失败，请重试");
				}
			}});
	 }else if(id == R.id.ex_msg_info_pay){
		if(isSelftMeg(info.user)){
		   toast("不能付信息费给自己");
		}else if(info.user.startsWith("$平台互传")){
			toast("不能给$平台互传付信息费");
		}else{
		   PayMsgInfo payMsgInfo = new PayMsgInfo(String.valueOf(item.id), item.content, item.put, info.user);
		   Intent intent = new Intent(this, MoneyTransferActivity.class);
		   intent.putExtra("transfer_type_field", 2);
		   intent.putExtra("pay_msg_field", payMsgInfo);
		   startActivity(intent);
		}
	 }
   }
   
	/**
	 * Scans the current user's saved publish history and deletes every entry whose formatted data
	 * id equals this listing's id. It also asks AppService to stop republishing that history
	 * entry. Nothing happens when no user is cached or the DAO returns null.
	 */
	private void deleteLocal()
	{
		User user = CommonApplication.getUser_2();
		if(user != null){
	   PublishHistotyDao publishHistotyDao = new PublishHistotyDao();
	   List<PublishHistoty> histotys =  publishHistotyDao.find(user.mobile);
	   if(histotys != null){
		   for(PublishHistoty histoty : histotys){
			   PublishData pd = histoty.getFormatData();
			   if(item.id == pd.id){
				   publishHistotyDao.delete(histoty);
				   cancelRepublishTask(histoty.getId());
			   }
		   }
	   }
	 }
   }
	
	private void cancelRepublishTask(int id)
	{
		Intent intent = new Intent(this,AppService.class);
		intent.putExtra("command_field", "remove_republish_command");
		intent.putExtra("publish_history_id_field", id);
		this.startService(intent);
	}
   
   /**
    * Splits text into runs of digits and hyphens; any other character ends a run. For example,
    * "0571-1234 / 13800000000" yields "0571-1234" and "13800000000". Text with no digits gives an
    * empty array.
    */
   private String[] takeMobiles(String mobile)
   {
	   List<String> mobiles = new ArrayList<String>();
	   StringBuilder ml = null;
	   int size = mobile.length();
	   for(int i = 0; i < size; i++){
		  if(mobile.charAt(i) >= '0' && mobile.charAt(i) <= '9' || mobile.charAt(i) == '-'){
			  if(ml == null) ml = new StringBuilder();
			  ml.append(mobile.charAt(i));
		  }else{
			  if(ml != null){
				  mobiles.add(ml.toString());
				  ml = null;
			  }
		  }
	   }
	   if(ml != null){
		   mobiles.add(ml.toString());
	   }
	   return (String[])mobiles.toArray(new String[mobiles.size()]);
   }
   
   private void searchLine()
   {
	// There is no route without a destination, which happens when the listing had no usable target
	// location.
	if(destination == null || destination.equals("")){
	   toast("到达点不明确，无法查看路线");
	}else{
       Intent intent = new Intent(this, WebActivity.class);
  	   intent.putExtra("title_field", "查看路线");
  	   // Origin and destination are the location names resolved in getLocationMsg, placed into a
  	   // driving-directions page opened in WebActivity.
  	   String url = "http://api.map.baidu.com/direction?origin=" + origin + "&destination=" + destination 
  			        + "&mode=driving&region=全国&output=html&src=CET";
  	   intent.putExtra("url_field", url);
  	   startActivity(intent);
	}
   }
   
   @Override
   public void back(View view)
   {
	   super.back(view);
	   overridePendingTransition(0, R.anim.anim_custom_dialog_out);
   }
   
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event)
   {
   	// Back closes the screen with the same exit animation as the other close paths, and returns
   	// true so the default handling does not run as well.
   	if(keyCode == KeyEvent.KEYCODE_BACK){
       finish();
       overridePendingTransition(0, R.anim.anim_custom_dialog_out);
       return true;
   	}else{
   	   return super.onKeyDown(keyCode, event);
   	}
  }
}
