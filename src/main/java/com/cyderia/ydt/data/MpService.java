/*
 * Wraps the native MpClnt client for the app. Blocking calls run inside MpJob.doJob and report
 * through a JobCallback, while lookups such as id/name conversion call MpClnt directly on the
 * caller's thread. Login must run first. It connects, sends the login, and on success saves the
 * user and location before passing the result on. The publish, feed, position and state calls then
 * use that connection, and Disconnect ends it.
 */
package com.cyderia.ydt.data;

import com.cyderia.region.MpClnt;
import com.cyderia.ydt.CommonApplication;
import com.cyderia.ydt.job.Job;
import com.cyderia.ydt.job.JobCallback;
import com.cyderia.ydt.job.MpJob;
import com.cyderia.ydt.model.CarState;
import com.cyderia.ydt.model.PublishData;
import com.cyderia.ydt.model.User;
import com.cyderia.ydt.service.AppService;
import com.cyderia.ydt.util.Utils;

import org.json.JSONArray;

public class MpService {
    private static final String SUCCESS = "success";
    private static final String MP_SERVER = "";
    private static final String ERROR_CODE = "errcode";

    /**
     * Uses the server last saved in UserData and falls back to MP_SERVER only when that value is
     * an empty string.
     */
    private static String getMpServer() {
        String set_server = UserData.getLastServer();
        if ("".equals(set_server)) {
            set_server = MP_SERVER;
        }
        return set_server;
    }

    /**
     * Connects and logs in on the job's thread. On success, the callback saves the user and the
     * login location before passing the job to the caller. On failure it disconnects. The caller's
     * callback is invoked in both cases.
     */
    public static void Login(final String username, final String password, final AppService.LocationMessage locationMessage, final Utils.CellLocationInfo cellLocationInfo, final JobCallback callback) {
        MpJob job = new MpJob() {
            @Override
            public String doJob() {
                MpClnt.Init(CommonApplication.getAppContext(), "");
                String ret = MpClnt.Connect(getMpServer());
                int count = 0;
                // Errcode -12 leads to repeated ConnectPart calls. The count check allows at most
                // 10 of them, after which the last result is kept whatever its code.
                while (Utils.GetJsonInt(ret, ERROR_CODE) == -12) {
                    if (count >= 10) {
                        break;
                    }
                    ret = MpClnt.ConnectPart();
                    count++;
                }
                // A failed connect is returned as the job result, so the login is never sent and
                // jobDone sees the connect error.
                if (Utils.GetJsonInt(ret, SUCCESS) == 0) {
                    return ret;
                }
                int lac = 0;
                int cid = 0;
                int mnc = 0;
                // Cell values are sent only when both the cell info and the location are present
                // and both coordinates are positive. Otherwise mnc, lac and cid stay 0.
                if (cellLocationInfo != null && locationMessage != null && locationMessage.getLongitude() > 0 && locationMessage.getLatitude() > 0) {
                    if (cellLocationInfo.type == 1) {
                        mnc = cellLocationInfo.lac;
                        cid = cellLocationInfo.cid;
                        lac = cellLocationInfo.mnc-20;
                    } else {
                        mnc = cellLocationInfo.mnc;
                        cid = cellLocationInfo.cid;
                        lac = cellLocationInfo.lac;
                    }
                }
                AppService.LocationMessage me = locationMessage;
                // A null location is replaced by a zero-coordinate message of type EMPTY, so the
                // getters in the UsrLogin call below never see null.
                if (locationMessage==null){
                    me = new AppService.LocationMessage(0,0, AppService.LocationType.EMPTY);
                }
                ret = MpClnt.UsrLogin(username, password, mnc, lac, cid, me.getLongitude(), me.getLatitude(), me.getType().getSrc(), me.getType().getType());
                return ret;
            }
        };
        job.execute(new JobCallback() {
            @Override
            public void jobDone(Job j) {
                MpJob job1 = (MpJob) j;
                if (job1.isOk()) {
                    // The login result is not relied on for credentials: username and password are
                    // set from the arguments before saving.
                    User user = job1.asResult(User.class);
                    user.username = username;
                    user.password = password;
                    UserData.saveUser(user);
                    // The cached user is dropped so the next CommonApplication.getUser_2 reloads
                    // the user just saved.
                    CommonApplication.clearUser();

                    if (locationMessage != null) {
                        String loginType = LocationData.LOCATION_TYPE_NETWORK;
                        // Only the two GPS location types are tagged as GPS. Every other type,
                        // including EMPTY, is saved as network.
                        if (locationMessage.getType() == AppService.LocationType.BAIDU_GPS || locationMessage.getType() == AppService.LocationType.SDK_GPS) {
                            loginType = LocationData.LOCATION_TYPE_GPS;
                        }
                        LocationData.saveLocation(username, user.loc_name, loginType);
                    }
                } else {
                    MpClnt.Disconnect();
                }
                callback.jobDone(j);
            }
        });


    }


    public static String GetSite(int id) {
        return MpClnt.GetSite(id);
    }

    public static String GetLoc(int id) {
        return MpClnt.GetLoc(id);
    }


    public static String LocIdToName(int id) {
        return MpClnt.LocIdToName(id);
    }
    public static String LocIdToName2(int id) {
        return MpClnt.LocIdToName2(id, 1);
    }
    public static String LocIdToName3(int id) {
        return MpClnt.LocIdToName2(id, 2);
    }


    /**
     * The mask keeps the highest of the three id bytes and zeroes the rest, for example 0x123456
     * becomes 0x120000.
     */
    public static String LocIdToProvinceName(int id) {
        return LocIdToName(id & 0xff0000);
    }
    /**
     * The mask keeps the two highest bytes, for example 0x123456 becomes 0x123400, which is then
     * named through LocIdToName2.
     */
    public static String LocIdToCityName(int id) {
        return LocIdToName2(id&0xffff00);
    }

    public static String SiteIdToName(int id) {
        return MpClnt.SiteIdToName(id);
    }

    public static int LocNameToId(String name) {
        return MpClnt.LocNameToId(name);
    }

    public static int SiteNameToId(String name) {
        return MpClnt.SiteNameToId(name);
    }

    public static int SiteIdToLocId(int id) {
        return MpClnt.SiteToLoc(id);
    }

    public static int PosToLoc(double lng, double lat, int src) {
        return MpClnt.PosToLoc(lng, lat, src);
    }

    /**
     * Converts the JSON array of location ids returned by GetNear into names joined by spaces. For
     * ids [a, b] the result is "nameA nameB " with a trailing space. A parse error or any other
     * exception returns whatever was appended before it, which may be an empty string.
     */
    public static String GetNear(int center, int count) {
        StringBuilder stringBuilder = new StringBuilder();

        String ret = MpClnt.GetNear(center, count);
        JSONArray array = null;
        try {
            array = new JSONArray(ret);
            if (array != null) {
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        int id = array.getInt(i);
                        String name = LocIdToName2(id);
                        stringBuilder.append(name).append(" ");

                    }

                }
            }
        } catch (Exception e) {

        }
        return stringBuilder.toString();
    }


    public static String Disconnect() {
        return MpClnt.Disconnect();
    }

    public static void GetExMsgInfo(final long id, final String content, final JobCallback callback) {
        MpJob exMsgInfoJob = new MpJob() {
            @Override
            public String doJob() {
                String ret = MpClnt.MsgGetExInfo(id, content);
                return ret;
            }
        };
        exMsgInfoJob.execute(callback);
    }

    public static void GetUserInfo(final String name, final JobCallback callback) {
        MpJob exUserInfoJob = new MpJob() {
            @Override
            public String doJob() {
                String ret = MpClnt.GetUsrInfo(name);
                return ret;
            }
        };
        exUserInfoJob.execute(callback);
    }

    public static void GetPublishData(final JobCallback callback) {
        MpJob job = new MpJob() {
            @Override
            public String doJob() {
                String result = MpClnt.UsrMsg();
                return result;
            }
        };
        job.execute(callback);
    }


    public static void GetPublishDataRefresh(final String session, final JobCallback callback) {
        MpJob job = new MpJob() {
            @Override
            public String doJob() {
                String result = MpClnt.UsrMsgRefresh(session);
                return result;
            }
        };
        job.execute(callback);
    }

    public static void GetPublishDataMore(final String session, final JobCallback callback) {
        MpJob job = new MpJob() {
            @Override
            public String doJob() {
                String result = MpClnt.UsrMsgMore(session);
                return result;
            }
        };
        job.execute(callback);
    }

    /**
     * Returns a two-element array: index 0 holds "distance" and index 1 holds "distance_motorway"
     * from the JSON result.
     */
    public static int[] GetLocDist(int from, int to) {
        int size = 2;
        int[] msg = new int[size];
        String result = MpClnt.LocDist(from, to);
        int distance = 0;
        int distance_by_car = 0;
        distance = Utils.GetJsonInt(result, "distance");
        distance_by_car = Utils.GetJsonInt(result, "distance_motorway");

        msg[0] = distance;
        msg[1] = distance_by_car;
        return msg;
    }

    /**
     * Type 2 goes to PublishGoods and type 1 to PublishCar. Any other type sends nothing and never
     * calls the callback.
     */
    public static void Publish(PublishData data, final JobCallback callback) {
        if (data.type == 2) {
            PublishGoods(data, callback);
        } else if (data.type == 1) {
            PublishCar(data, callback);
        }
    }

    /**
     * For example, car lengths 6 and 9 are sent as "6-9". When the upper length is not greater
     * than the lower, only "6" is sent. A resend interval of 1800000 ms becomes 30.
     */
    public static void PublishGoods(final PublishData data, final JobCallback callback) {
        MpJob job = new MpJob() {
            @Override
            public String doJob() {
                // Only the first formatted destination is sent for goods. The native takes the car
                // length as text and, in place of first, the resend interval in minutes and count.
                String ret = MpClnt.JniUsrMsgNewF(data.put, data.from, data.formatTo()[0], data.fromEx, data.toEx, data.goodsName, data.goodsNumber
                        , data.goodsNumberTo, data.goodsSizeLength, data.goodsSizeWidth, data.goodsSizeHeight, data.goodsUint, data.goodsFreight
                        , data.goodsFreightUint, data.carLengthTo > data.carLength ? data.carLength + "-" + data.carLengthTo : String.valueOf(data.carLength), data.carLoad
                        , data.carLoadTo, data.carName, data.carNumber, data.remark, data.phone, data.reSendTimeInterval / 60 / 1000, data.reSendTimes);
                return ret;
            }
        };
        job.execute(callback);


    }


    /**
     * Unlike goods, this sends every formatted destination and the numeric car length. Three zeros
     * fill the places of the size values, and the first flag is passed through.
     */
    public static void PublishCar(final PublishData data, final JobCallback callback) {
        MpJob job = new MpJob() {
            @Override
            public String doJob() {
                String ret = MpClnt.UsrMsgNewV(data.put, data.from, data.formatTo(), data.carLength, 0, 0, 0, data.carLoad
                        , data.carName, data.carNumber, data.goodsName, data.goodsNumber, data.goodsNumberTo, data.goodsUint
                        , data.remark, data.phone, data.first);
                return ret;
            }
        };
        job.execute(callback);
    }

    public static void ChangePublishData(final long id, final String content, final int op, final JobCallback callback) {
        MpJob job = new MpJob() {
            @Override
            public String doJob() {
                String ret = MpClnt.UsrMsgChg(id, content, op);
                return ret;
            }
        };
        job.execute(callback);
    }

    /**
     * The cell values are always sent as zero here. Only the coordinates, source and type come
     * from the caller.
     */
    public static void UsrSetPos(final double x_lng, final double y_lat, final int source, final int type, final JobCallback callback) {
        MpJob job = new MpJob() {
            @Override
            public String doJob() {
                int lac = 0, cid = 0, mnc = 0;
                String ret = MpClnt.UsrSetPos(lac, cid, mnc, x_lng, y_lat, source, type);
                return ret;
            }
        };
        job.execute(callback);
    }

    /**
     * carState true is sent as 0 and false as 1. Only the first mobile number is sent, so mobiles
     * must contain at least one entry or the job throws.
     */
    public static void UsrCarSetStat(final CarState nearbySiteState, final JobCallback carCallBackCarState) {
        MpJob job = new MpJob() {
            @Override
            public String doJob() {
                int state = 0;
                if (nearbySiteState.carState){//车闲置
                    state = 0;
                }else {//有货闲车
                    state = 1;
                }
                String ret = MpClnt.UsrCarSetStat(state,nearbySiteState.expdir, nearbySiteState.mobiles[0]);
                return ret;
            }
        };
        job.execute(carCallBackCarState);
    }

    public static void IdStGet(final String list, final JobCallback callback) {
        MpJob job = new MpJob() {
            @Override
            public String doJob() {
                String ret = MpClnt.IdStGet(list);
                return ret;
            }
        };
        job.execute(callback);
    }

}
