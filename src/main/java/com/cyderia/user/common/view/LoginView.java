/*
 * View contract for login: loading IPs, client setup before login, upgrade, authorization, proxy
 * and renewal prompts, and success.
 */
package com.cyderia.user.common.view;

import com.soltevio.common.ui.mvp.UIApi;
import com.soltevio.gxt.model.IP;
import com.soltevio.gxt.model.VersionInfo;

import java.util.List;

public interface LoginView extends UIApi {

    void loadNextIp();

    void onIpsLoaded(List<IP> ipList);

    void initClientAndLogin();

    void showUpgradePrompt(VersionInfo info);

    void showAuthorizePrompt();

    void showProxyPrompt(String username, String phones);

    void showRenewPrompt(String server, String username, String password);

    void onLoginSuccess();
}
