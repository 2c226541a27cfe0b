/*
 * Shows one search result in detail. The constructor fills the route, time, distances, content and
 * verification status directly from the SearchItem, then asks the service for the poster's contact
 * details. On success the reply is kept in info, and the user name becomes a link to
 * CarUserInfoDialog. On failure the phone line shows an explanation, and the action text in that
 * explanation decides what tapping it does. Tapping the route title opens a driving-directions web
 * page built from the origin and destination names that getLocationMsg stores as a side effect.
 */
package com.cyderia.common.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyderia.common.CommonApplication;
import com.cyderia.common.R;
import com.cyderia.common.data.LocationData;
import com.cyderia.common.data.MpService;
import com.cyderia.common.job.Job;
import com.cyderia.common.job.JobCallback;
import com.cyderia.common.job.MpJob;
import com.cyderia.common.model.ExMsgInfo;
import com.cyderia.common.model.SearchItem;
import com.cyderia.common.model.User;
import com.cyderia.common.ui.AuthenticateActivity;
import com.cyderia.common.ui.PersonInfoActivity;
import com.cyderia.common.ui.WebActivity;
import com.cyderia.common.util.Utils;

import java.util.Date;

public class ExMsgInfoDialog extends BaseDialog implements View.OnClickListener {
	private ExMsgInfo info;
	private TextView titleView;
	private TextView userView;
	private TextView timeView;
	private TextView telView;
	private TextView distanceView;
	private TextView contentView;
	private TextView tipView;
	private LinearLayout titleLayout;
	private TextView userCheckView;
	private SearchItem item;
	
	/**
	 * Set only by getLocationMsg; destination stays null when the item has no arrival point, and
	 * searchLine turns that case into a toast.
	 */
	private String origin;
	private String destination;

	public ExMsgInfoDialog(Activity activity, SearchItem item) {
		super(activity);
		this.item = item;
		titleLayout = (LinearLayout)findView(R.id.ex_msg_info_title_layout);
		titleLayout.setOnClickListener(this);
		titleView = (TextView) findView(R.id.ex_msg_info_title);
		userView = (TextView) findView(R.id.ex_msg_info_user);
		userCheckView = (TextView) findView(R.id.ex_msg_info_user_check);
		timeView = (TextView) findView(R.id.ex_msg_info_time);
		telView = (TextView) findView(R.id.ex_msg_info_tel);
		distanceView = (TextView) findView(R.id.ex_msg_info_distance);
		contentView = (TextView) findView(R.id.ex_msg_info_content);
		titleView.setText(getLocationMsg(item.from, item.to, item.toex));
		userCheckView.setText(getUserChecked());
		
		userView.setOnClickListener(this);
		// item.time is passed to Date as epoch milliseconds and shown in the device locale.
		timeView.setText(new Date(item.time).toLocaleString());
		distanceView.setText(Html.fromHtml("<font color='#45c01a'>"+item.distance
				+ "公里</font>(普通) <font color='#45c01a'>"
				+ item.distance_motorway + "公里</font>(高速)"));
		contentView.setText(getSource()+item.content);
		tipView = (TextView) findView(R.id.ex_msg_info_tip);
		tipView.setText(getTip());
		// Called last, after all views are bound, because its callback writes to userView and
		// telView.
		GetExMsgInfo();
	}

	/**
	 * Resolves the origin id to a name, then a single destination id when to is non-zero,
	 * otherwise a list parsed from toex. For toex "[5，7]", spaces are removed, the first and last
	 * characters are dropped, and the full-width comma becomes a comma. Ids 5 and 7 are then each
	 * resolved, giving "origin->name5,name7", and destination is left as the last name.
	 */
	private String getLocationMsg(int from, int to, String toex) {
		StringBuilder locationBuilder = new StringBuilder();
		origin = MpService.LocIdToName(from);
		locationBuilder.append(origin).append("->");
		if (to != 0) {
			destination = MpService.LocIdToName(to);
			locationBuilder.append(destination);
		} else if (toex != null && !"".equals(toex)) {
			String string = toex.replace(" ", "");
			// With two characters or fewer nothing lies between the dropped ends, so only
			// "origin->" is returned.
			if (string.length() > 2) {
				string = string.substring(1, string.length() - 1);
				string = string.replace("，", ",");
				String[] toArray = string.split(",");
				if (toArray != null) {
					for (String tos : toArray) {
						destination = MpService.LocIdToName(getIntSafely(tos));
						locationBuilder.append(destination).append(",");
					}
					// Removes the comma added after the last name.
					locationBuilder.deleteCharAt(locationBuilder.length() - 1);
				}
			}
		}
		return locationBuilder.toString();
	}

	/**
	 * Any parse failure, including null or blank text, yields 0, which is then passed to
	 * LocIdToName like any other id.
	 */
	private int getIntSafely(String intString) {
		int number = 0;
		try {
			number = Integer.parseInt(intString);
		} catch (Exception e) {

		}
		return number;
	}

	/**
	 * Also serves as the retry path: the retry listener clears itself before calling this again,
	 * so repeated taps cannot start parallel requests.
	 */
	private void GetExMsgInfo() {
		MpService.GetExMsgInfo(item.id, item.content, new JobCallback() {

			@Override
			public void jobDone(Job job) {
				MpJob mpJob = (MpJob) job;
				if (mpJob.isOk()) {
					// Stored so onClick can open CarUserInfoDialog; until a request succeeds info
					// is null, and tapping the user shows a toast instead.
					info = (ExMsgInfo) mpJob.asResult(ExMsgInfo.class);
					userView.setVisibility(View.VISIBLE);
					userView.setText(Html.fromHtml("<font color='#2828ff'><u>"+info.user+"</u></font>"));
					telView.setText(info.tel);
					telView.setOnClickListener(null);
				} else {
					String failTip = getFailTip(mpJob.getErrMsg(), mpJob.getErrCode());
					telView.setText(Html.fromHtml("<font color='red'>"+failTip+"</font>"));
					// The tip text selects the action. An authenticate prompt opens
					// AuthenticateActivity, an upgrade prompt opens PersonInfoActivity, and the
					// retry prompt sends a new request. The first match in this order wins.
					if (failTip.contains("去认证")) {
						telView.setOnClickListener(new View.OnClickListener(){

							@Override
							public void onClick(View v) {
								hide();
								Intent intent = new Intent(activity,AuthenticateActivity.class);
								activity.startActivity(intent);
							}
							
						});
					} else if (failTip.contains("去升级")) {
						telView.setOnClickListener(new View.OnClickListener(){

							@Override
							public void onClick(View v) {
								hide();
								Intent intent = new Intent(activity,PersonInfoActivity.class);
								activity.startActivity(intent);
							}
							
						});
					} else if (failTip.contains("点击重新获取")) {
						telView.setOnClickListener(new View.OnClickListener(){

							@Override
							public void onClick(View v) {
								telView.setText("正在重新获取...");
								telView.setOnClickListener(null);
								GetExMsgInfo();
							}
							
						});
					} else {
						telView.setOnClickListener(null);
					}
				}
			}

		});
	}

	/**
	 * Picks the attribution line from the application package name; any other package gets an
	 * empty tip.
	 */
	private String getTip() {
		String packageName = activity.getPackageName();
		if ("com.cyderia.ydt".equals(packageName)) {
			return "联系我时请说明信息来自一点通";
		} else if ("com.cyderia.cet".equals(packageName)) {
			return "联系我时请说明信息来自车e通";
		}
		return "";
	}

	@Override
	protected int getLayout() {
		return R.layout.layout_ex_msg_info;
	}

	/**
	 * Category 1 is labelled as a vehicle source, and every other value as a cargo source.
	 */
	private String getSource() {
		return item.cat == 1?"车源: ":"货源: ";
	}

	private String getUserChecked() {
		return item.usridchecked == 1?"已认证":"未认证";
	}

	/**
	 * Starts with a fixed "cannot get contact details" clause and appends a reason by error code.
	 * Codes 1 and 2 mean the information or the poster was removed, code 3 means location or
	 * permission limits by user type, code 4 the viewing count limit, and code 5 the city limit.
	 * Some reasons embed font tags, so callers render the result with Html.fromHtml.
	 */
	private String getFailTip(String errorMsg, int errorCode) {
		User user = CommonApplication.getUser_2();
		StringBuilder failContentBuilder = new StringBuilder();
		failContentBuilder.append("无法获得联系方式与用户信息；");
		if (errorCode == 1) {
			failContentBuilder.append("因为信息已失效或已被删除");
		} else if (errorCode == 2) {
			failContentBuilder.append("因为发布者失效、所有相关信息已被删除");
		} else if (errorCode == 3) {
			// User types other than 1, 2 and 3 get no reason beyond the opening clause; an address
			// equal to "全国" is treated as no position available.
			if (user.getUserType() == 1) {
				failContentBuilder.append("货站类用户定位在注册城市时才能查看外地信息；");
				if ("全国".equals(LocationData.getAddress())) {
					failContentBuilder.append("不能获得当前位置，请检查手机设置");
				} else {
					failContentBuilder.append("当前定位："+LocationData.getAddress()+"，注册城市："+user.loc_name);
				}
			} else if (user.getUserType() == 2) {
				if (user.isAuth()) {
					if ("全国".equals(LocationData.getAddress())) {
						failContentBuilder.append("车主类认证用户必须提供定位；不能获得当前位置，请检查手机设置");
					} else {
						failContentBuilder.append("车主类认证用户不能长时间停留在单个地区不移动；当前定位："+LocationData.getAddress()+"，未移动天数："+getStayDays());
					}
				} else {
					failContentBuilder.append("车主类用户未认证时不能查看非注册城市信息；可以现在<font color='#45c01a'> [去认证]</font>");
				}
			} else if (user.getUserType() == 3) {
				if ("全国".equals(LocationData.getAddress())) {
					failContentBuilder.append("车E通用户必须提供定位；不能获得当前位置，请检查手机设置");
				} else {
					failContentBuilder.append("车E通体验版用户只能查看定位地出发的信息，当前定位："+LocationData.getAddress()+"，你可以现在<font color='#45c01a'> [去升级]</font>。\n");
				}
			}
		} else if (errorCode == 4) {
			failContentBuilder.append("已达到当前用户能查看的最大信息条数");
			// Type 1 users get only the limit sentence. Among other users, unauthenticated ones
			// get the authenticate prompt. Authenticated type 3 users get the upgrade prompt at
			// level 3, or the agent's site and phone at level 0.
			if (user.getUserType() != 1) {
				if (user.isAuth()) {
					if (user.getUserType() == 3) {
						if (user.level == 3) {
							failContentBuilder.append("，你可以现在<font color='#45c01a'> [去升级]</font>。\n");
						} else if (user.level == 0) {
							failContentBuilder.append("，你可以联系所属管理单位，更改用户级别，提高查看条数与权限。\n")
							.append(Utils.GetAgentSite()).append(Utils.GetAgentTel());
						}
					}
				} else {
					failContentBuilder.append("，认证可以提高查看条数，现在<font color='#45c01a'> [去认证]</font>");
				}
			}
		} else if (errorCode == 5) {
			failContentBuilder.append("已达到当前用户能查看的最大城市个数");
		} else {
			// Any unlisted code ends in the retry prompt, which GetExMsgInfo wires to a new
			// request.
			failContentBuilder.append("网络连接失败，<font color='#45c01a'> [点击重新获取]</font>");
		}
		return failContentBuilder.toString();
	}

	/**
	 * Divides the stay time by 86,400,000 ms per day and truncates, so 129,600,000 ms (1.5 days)
	 * shows as "1天".
	 */
	private String getStayDays() {
		int stayDays = (int) (LocationData.getStayLocationTime()/(1000*60*60*24));
		return stayDays+"天";
	}

	/**
	 * Only the title layout and the user name use this listener; the phone view gets its own
	 * listeners in GetExMsgInfo.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ex_msg_info_user) {
			if (info == null) {
				Toast.makeText(activity, "获取用户信息失败", Toast.LENGTH_SHORT).show();
			} else {
				CarUserInfoDialog dialog = new CarUserInfoDialog(activity, info);
				dialog.show();
			}
		} else if (id == R.id.ex_msg_info_title_layout) {
			searchLine();
		}
	}
	
	/**
	 * Needs a destination from getLocationMsg. The origin and destination names go into the query
	 * with a nationwide region, and WebActivity receives the page title and URL as extras.
	 */
	private void searchLine() {
		if (destination == null || destination.equals("")) {
			Toast.makeText(activity, "到达点不明确，无法查看路线", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(activity, WebActivity.class);
			intent.putExtra("title_field", "查看路线");
			String url = "http://api.map.baidu.com/direction?origin="
					+ origin + "&destination="
					+ destination + "&mode=driving&region="
					+ "全国" + "&output=html&src=CET";
			intent.putExtra("url_field", url);
			activity.startActivity(intent);
		}
	}
}
