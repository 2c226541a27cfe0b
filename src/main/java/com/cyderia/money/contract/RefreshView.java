/*
 * Single callback telling a screen to refresh its content.
 */
package com.cyderia.money.contract;

import com.soltevio.common.ui.mvp.UIApi;

public interface RefreshView extends UIApi {

    void onRefresh();
}
