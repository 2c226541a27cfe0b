/*
 * Single callback signalling that settings have finished loading.
 */
package com.cyderia.money.contract;

import com.soltevio.common.ui.mvp.UIApi;

public interface SettingView extends UIApi {

    void onSettingsLoaded();
}
