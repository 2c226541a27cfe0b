/*
 * View contract for mobiles found during password reset and reset success.
 */
package com.cyderia.user.common.view;

import com.soltevio.common.ui.mvp.UIApi;

/**
 * 找回密码的ui接口
 */
public interface ResetPasswordView extends UIApi {

    void onMobilesFound(String[] mobileList);

    void showResetSuccess();
}
