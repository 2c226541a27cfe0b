/*
 * View contract for BindMobilePresenter; onBindSuccess follows an OK reply.
 */
package com.cyderia.user.common.view;

import com.soltevio.common.ui.mvp.UIApi;

/**
 * 绑定手机号的ui接口
 */
public interface BindMobileView extends UIApi {

    void onBindSuccess();
}
