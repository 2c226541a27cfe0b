/*
 * View contract for registration: mobile check result and normal or fast registration success.
 */
package com.cyderia.user.common.view;

import com.soltevio.common.ui.mvp.UIApi;
import com.soltevio.gxt.model.FastUserInfo;

public interface RegisterView extends UIApi {

    void showMobileCheckResult(int result);

    void onRegisterSuccess(String userName);

    void onFastRegisterSuccess(FastUserInfo info);
}
