package com.cyderia.user.common.view;

import com.soltevio.common.ui.mvp.UIApi;
import com.soltevio.gxt.model.FastUserInfo;

public interface RegisterView extends UIApi {

    void showCountdown(int countdown);

    void fillUserInfo(FastUserInfo user);

    void showError(String info);
}
