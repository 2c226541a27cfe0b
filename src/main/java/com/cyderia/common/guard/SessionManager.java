/*
 * Ends the user's session. clearSession and logout both call clearSessionData, which stops
 * MpcService, RePublishService and SearchService and disconnects MpcApi. It clears PrefsHolder
 * only on logout, sends the finish-activity broadcast, and then starts the login route from
 * UserApi.
 */
package com.cyderia.common.guard;

import android.app.Activity;

import com.cyderia.common.api.UserApi;
import com.cyderia.common.service.RePublishService;
import com.cyderia.common.service.SearchService;
import com.cyderia.region.MpcApi;
import com.cyderia.region.MpcService;
import com.soltevio.common.ui.BaseActivity;
import com.soltevio.gxt.prefs.PrefsHolder;
import com.soltevio.router.Router;

public class SessionManager {

    /**
     * 停止服务并回到登录页，不清除本地缓存
     * @param activity Activity
     */
    public static void clearSession(Activity activity) {
        clearSessionData(activity, false);
    }

    /**
     * 注销，并清除本地缓存
     * @param activity Activity
     */
    public static void logout(Activity activity) {
        clearSessionData(activity, true);
    }

    /**
     * 清除本地会话
     * @param activity Activity
     * @param logout 是否是注销，注销时要清除所有本地缓存
     */
    public static void clearSessionData(Activity activity, boolean logout) {
        MpcService.stop(activity);
        RePublishService.stop(activity);

        SearchService.stop(activity);
        MpcApi.disconnect();

        if (logout) {
            PrefsHolder.clearAll();
        }

        // The login route is started only after this broadcast, from the same activity.
        BaseActivity.sendFinishActivityBroadcast(activity);

        // 跳转到登录页
        Router.create(UserApi.class).login().start(activity);
    }
}
