package com.cyderia.user.tradition.view;

import com.soltevio.common.ui.mvp.UIApi;

/**
 * 个人信息页视图
 */
public interface PersonInfoView extends UIApi {

}
