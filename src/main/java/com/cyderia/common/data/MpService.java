/*
 * Static layer over MpClnt: each network operation is wrapped in an MpJob whose doJob returns the
 * raw JSON reply, and execute hands the finished job to a JobCallback. Login adds its own steps:
 * it connects with retries, logs in with cell and location data, then saves the user and location
 * on success or disconnects on failure. The lookup and name/code conversion methods call MpClnt
 * directly on the caller's thread. The server address comes from UserData and falls back to
 * MP_SERVER when none was saved.
 */
package com.cyderia.common.data;

import com.cyderia.common.CommonApplication;
import com.cyderia.common.job.Job;
import com.cyderia.common.job.JobCallback;
import com.cyderia.common.job.MpJob;
import com.cyderia.common.model.PublishData;
import com.cyderia.common.model.User;
import com.cyderia.common.service.AppService;
import com.cyderia.common.util.Utils;
import com.cyderia.region.MpClnt;

public class MpService {
	/** MP服务器 */
	private static final String MP_SERVER = "";
	/** 错误码 */
	private static final String ERROR_CODE = "errcode";
	/** 成功或失败标记 */
	private static final String SUCCESS = "success";

	/**
	 * 获取MP服务器地址
	 *
	 * @return MP服务器地址
	 */
	private static String getMpServer() {
		// An empty saved server means none was chosen, so the constant is used instead.
		String setServer = UserData.getLastServer();
		if ("".equals(setServer)) {
			setServer = MP_SERVER;
		}
		return setServer;
	}

	/**
	 * 用户登录
	 *
	 * @param username
	 *            用户名
	 * @param password
	 *            密码
	 * @param locationMessage
	 *            位置信息
	 * @param cellLocationInfo
	 *            基站信息
	 * @param callback
	 *            JobCallBack对象
	 */
	public static void Login(final String username, final String password, final AppService.LocationMessage locationMessage, final Utils.CellLocationInfo cellLocationInfo, final JobCallback callback) {
		MpJob loginJob = new MpJob() {
			@Override
			public String doJob() {
				MpClnt.Init(CommonApplication.getAppContext(), "");
				String connectResultJson = MpClnt.Connect(getMpServer());

				// 连接未完成时继续连接，最多重试10次
				int i=0;
				// Error code -12 marks an unfinished connect, which ConnectPart continues; at most
				// ten ConnectPart calls are made, and if the last reply is still -12 it goes on to
				// the success check as is.
				while(Utils.GetJsonInt(connectResultJson, ERROR_CODE) == -12 && i<10) {
					connectResultJson=MpClnt.ConnectPart();
					i++;
				}
				
				// Only a reply with a non-zero success field leads to UsrLogin; otherwise the
				// connect reply itself becomes the job result.
				if(Utils.GetJsonInt(connectResultJson, SUCCESS)!=0) {
					int mnc_sid = 0, cid_bid = 0, lac_nid = 0;
					// Cell identifiers are sent only with a location whose longitude and latitude
					// are both positive; otherwise all three stay 0.
					if (cellLocationInfo != null && locationMessage != null && locationMessage.getLongitude() > 0 && locationMessage.getLatitude() > 0) {
						// For type 1 the fields are rearranged: mnc 25, cid 9, lac 7 gives mnc_sid
						// 7, cid_bid 9 and lac_nid 5 (mnc minus 20). Other types pass mnc, cid and
						// lac straight through.
						if (cellLocationInfo.type == 1) {
							mnc_sid = cellLocationInfo.lac;
							cid_bid = cellLocationInfo.cid;
							lac_nid = cellLocationInfo.mnc-20;
						} else {
							mnc_sid = cellLocationInfo.mnc;
							cid_bid = cellLocationInfo.cid;
							lac_nid = cellLocationInfo.lac;
						}
					}
					AppService.LocationMessage lm = locationMessage;
					// A missing location becomes zero coordinates with type EMPTY, so UsrLogin
					// always gets values.
					if (lm == null) {
						lm = new AppService.LocationMessage(0.0, 0.0, AppService.LocationType.EMPTY);
					}
					connectResultJson = MpClnt.UsrLogin(username, password, mnc_sid, lac_nid, cid_bid, lm.getLongitude(), lm.getLatitude(), lm.getType().getSrc(), lm.getType().getType());
				}
				return connectResultJson;
			}
		};
		loginJob.execute(new JobCallback() {
			@Override
			public void jobDone(Job job) {
				MpJob mj = (MpJob) job;
				if (mj.isOk()) {
					// Username and password are copied from the arguments, not taken from the
					// reply, before the user is saved.
					User user = (User) mj.asResult(User.class);
					user.username = username;
					user.password = password;
					UserData.saveUser(user);
					// Drops the cached user so CommonApplication.getUser_2 rereads the one just
					// saved.
					CommonApplication.clearUser();
					if (locationMessage != null) {
						// Only BAIDU_GPS and SDK_GPS count as GPS; every other type is stored with
						// the network label.
						String type = LocationData.LOCATION_TYPE_NETWORK;
						if (locationMessage.getType() == AppService.LocationType.BAIDU_GPS
								|| locationMessage.getType() == AppService.LocationType.SDK_GPS) {
							type = LocationData.LOCATION_TYPE_GPS;
						}
						// The location name comes from the login reply, not from locationMessage.
						LocationData.saveLocation(username, user.loc_name, type);
					}
				} else {
					// A failed login closes the connection opened in doJob.
					MpClnt.Disconnect();
				}
				// The caller's callback runs after the saves, for success and failure alike.
				callback.jobDone(mj);
			}
		});
	}

	/**
	 * 获取地市信息
	 *
	 * @param sid ID
	 * @return 获取地市信息
	 */
	public static String GetSite(int sid) {
		return MpClnt.GetSite(sid);
	}

	/**
	 * 获取区县信息
	 *
	 * @param sid ID
	 * @return 获区县信息
	 */
	public static String GetLoc(int sid) {
		return MpClnt.GetLoc(sid);
	}

	/**
	 * 获取区县Code对应的名称
	 *
	 * @param id ID
	 * @return name
	 */
	public static String LocIdToName(int id) {
		return MpClnt.LocIdToName(id);
	}

	/**
	 * 获取地市Code对应的名称
	 *
	 * @param id ID
	 * @return name
	 */
	public static String SiteIdToName(int id) {
		return MpClnt.SiteIdToName(id);
	}

	/**
	 * 区县名称转区县Code
	 *
	 * @param name 区县名字
	 * @return id
	 */
	public static int LocNameToId(String name) {
		return MpClnt.LocNameToId(name);
	}

	/**
	 * 地市名称转地市Code
	 *
	 * @param name 地市名字
	 * @return id
	 */
	public static int SiteNameToId(String name) {
		return MpClnt.SiteNameToId(name);
	}

	/**
	 * 断开连接
	 */
	public static String Disconnect() {
		return MpClnt.Disconnect();
	}

	/**
	 * 获取明细信息
	 *
	 * @param id       消息ID
	 * @param username 内容
	 * @param callback JobCallBack对象
	 */
	public static void GetExMsgInfo(final long id, final String username, JobCallback callback) {
		MpJob getExMsgInfoJob = new MpJob() {
			@Override
			public String doJob() {
				return MpClnt.MsgGetExInfo(id, username);
			}
		};
		getExMsgInfoJob.execute(callback);
	}

	/**
	 * 获取用户信息
	 *
	 * @param username 用户名
	 * @param callback JobCallBack对象
	 */
	public static void GetUserInfo(final String username, JobCallback callback) {
		MpJob getUserInfoJob = new MpJob() {
			@Override
			public String doJob() {
				return MpClnt.GetUsrInfo(username);
			}
		};
		getUserInfoJob.execute(callback);
	}

	/**
	 * 获取发布数据
	 *
	 * @param callback JobCallBack对象
	 */
	public static void GetPublishData(JobCallback callback) {
		MpJob getPublishDataJob = new MpJob() {
			@Override
			public String doJob() {
				return MpClnt.UsrMsg();
			}
		};
		getPublishDataJob.execute(callback);
	}

	/**
	 * 刷新发布数据
	 *
	 * @param session  session
	 * @param callback JobCallBack对象
	 */
	public static void GetPublishDataRefresh(final String session, JobCallback callback) {
		MpJob getPublishDataJob = new MpJob() {
			@Override
			public String doJob() {
				return MpClnt.UsrMsgRefresh(session);
			}
		};
		getPublishDataJob.execute(callback);
	}

	/**
	 * 加载发布数据更多内容
	 *
	 * @param session  session
	 * @param callback JobCallBack对象
	 */
	public static void GetPublishDataMore(final String session, JobCallback callback) {
		MpJob getPublishDataJob = new MpJob() {
			@Override
			public String doJob() {
				return MpClnt.UsrMsgMore(session);
			}
		};
		getPublishDataJob.execute(callback);
	}

	/**
	 * 发布数据
	 *
	 * @param data     发布数据
	 * @param callback JobCallBack对象
	 */
	public static void Publish(PublishData data, JobCallback callback) {
		// Type 2 publishes goods and type 1 a vehicle; any other type does nothing, and the
		// callback is never called.
		if (data.getType() == 2) {
			PublishGoods(data, callback);
		} else if (data.getType() == 1) {
			PublishCar(data, callback);
		}
	}

	/**
	 * 发布货源
	 *
	 * @param data     发布数据
	 * @param callback JobCallBack对象
	 */
	public static void PublishGoods(final PublishData data, JobCallback callback) {
		MpJob publishGoodsJob = new MpJob() {
			@Override
			public String doJob() {
				// Goods send only the first destination, so getTo() must hold at least one
				// element.
				return MpClnt.UsrMsgNewF(data.getPut(), data.getFrom(), data.getTo()[0], data.getFromEx(), data.getToEx(), data.getGoodsName(), data.getGoodsNumber(), data.getGoodsNumberTo(),
						data.getGoodsUint(), data.getCarLength(), data.getCarLengthTo(), data.getCarLoad(), data.getCarLoadTo(), data.getCarName(), data.getCarNumber(), data.getRemark(), data.getPhone(), data.getFirst());
			}
		};
		publishGoodsJob.execute(callback);
	}

	/**
	 * 发布车源
	 *
	 * @param data     发布数据
	 * @param callback JobCallBack对象
	 */
	public static void PublishCar(final PublishData data, JobCallback callback) {
		MpJob publishGoodsJob = new MpJob() {
			@Override
			public String doJob() {
				// Vehicles send the whole destination array, and the three values after the car
				// length are fixed at 0.0f.
				return MpClnt.UsrMsgNewV(data.getPut(), data.getFrom(), data.getTo(), data.getCarLength(), 0.0f, 0.0f, 0.0f, data.getCarLoad(), data.getCarName(),
						data.getCarNumber(), data.getGoodsName(), data.getGoodsNumber(), data.getGoodsNumberTo(), data.getGoodsUint(), data.getRemark(), data.getPhone(), data.getFirst());
			}
		};
		publishGoodsJob.execute(callback);
	}

	/**
	 * 修改发布信息
	 *
	 * @param id       编号
	 * @param content  信息
	 * @param status   状态
	 * @param callback JobCallBack对象
	 */
	public static void ChangePublishData(final long id, final String content, final int status, JobCallback callback) {
		MpJob userMsgChgJob = new MpJob() {
			@Override
			public String doJob() {
				return MpClnt.UsrMsgChg(id, content, status);
			}
		};
		userMsgChgJob.execute(callback);
	}
}
