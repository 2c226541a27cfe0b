/*
 * Keeps one process-wide User that get() loads lazily from UserPrefs and set() can replace. Both
 * paths fill an empty userident by joining "6000", usersite and userid. The two text helpers call
 * get() first so the cached user is loaded before they read its agent fields, and they return
 * fixed fallback text when no user exists.
 */
package com.cyderia.common.account;

import com.cyderia.region.MpcApi;
import com.soltevio.gxt.prefs.UserPrefs;
import com.soltevio.gxt.model.User;

/**
 * 当前用户对象
 */
public class CurrentUser {
    private static User user;

    /**
     * Synchronized on the class so the load and the userident fill do not interleave; if UserPrefs
     * has no user, the field stays null and the next call tries again.
     */
    public static User get() {
        synchronized (CurrentUser.class) {
            if (user == null) {
                user = UserPrefs.getUser();
            }
            if (user == null) {
                return null;
            }
            if (user.userident == null || user.userident.length() == 0) {
                user.userident = "6000" + user.usersite + user.userid;
            }
            return user;
        }
    }

    public static void set(User u) {
        if (u != null && (u.userident == null || u.userident.length() == 0)) {
            u.userident = "6000" + u.usersite + u.userid;
        }
        CurrentUser.user = u;
    }

    public static String getAgentInfo() {
        if (CurrentUser.get() == null) {
            return "";
        }
        return "所属管理 ：" + MpcApi.getSiteIdName(user.agentsite) + "\n";
    }

    public static String getAgentContact() {
        if (CurrentUser.get() == null) {
            return "联系电话：0755-00000000";
        }
        String tel = user.agenttel;
        // Keeps only the part before the first "##", e.g. "12345##x" gives "12345"; a value
        // without "##" is used whole.
        int lastIndexOf = tel.indexOf("##");
        if (lastIndexOf != -1) {
            tel = tel.substring(0, lastIndexOf);
        }
        return "联系电话 ：" + tel;
    }
}
