/*
 * View callbacks for avatar-upload completion and for showing a newer version.
 */
package com.cyderia.user.simple.view;

import com.soltevio.common.ui.mvp.UIApi;
import com.soltevio.gxt.model.VersionInfo;

public interface MeView extends UIApi {
    void onHeadUploaded();

    void showNewVersion(VersionInfo versionInfo);
}
