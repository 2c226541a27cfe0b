/*
 * Callbacks that ToolsPresenter uses on ToolsActivity, in addition to the toast, tip and waiting
 * methods inherited from UIApi.
 */
package com.cyderia.service.tradition.view;

import com.soltevio.common.ui.mvp.UIApi;
import com.soltevio.gxt.model.LocalNotification;
import com.soltevio.gxt.model.VersionInfo;

import java.util.List;

public interface ToolsView extends UIApi {
    /**
     * Receives only a non-empty parsed list.
     */
    void showNotifications(List<LocalNotification> notifications);

    void showUpgrade(VersionInfo versionInfo);
}
