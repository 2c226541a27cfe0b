package com.cyderia.user.common.view;

import com.soltevio.common.ui.mvp.UIApi;
import com.soltevio.gxt.model.IP;
import com.soltevio.gxt.model.VersionInfo;

import java.util.List;

public interface LoginView extends UIApi {

    void clearInputs();

    void showVersionInfo(VersionInfo versionInfo);

    void fillCredentials(String username, String password);

    void fillAccount(String cellphone, String username, String imei);

    void showIpList(List<IP> ipList);

    void onLoginSuccess();

    void onLoginFailure();

    void onNeedRegister();
}
