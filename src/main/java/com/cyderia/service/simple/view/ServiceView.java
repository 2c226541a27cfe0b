/*
 * Callback through which ServicePresenter delivers a non-empty parsed notification list to the
 * screen.
 */
package com.cyderia.service.simple.view;

import com.soltevio.common.ui.mvp.UIApi;
import com.soltevio.gxt.model.LocalNotification;

import java.util.List;

public interface ServiceView extends UIApi {
    void showNotifications(List<LocalNotification> notifications);
}
