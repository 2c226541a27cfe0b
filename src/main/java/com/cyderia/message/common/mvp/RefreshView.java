/*
 * View contract with a single callback, called once the car state has been updated.
 */
package com.cyderia.message.common.mvp;

import com.soltevio.common.ui.mvp.UIApi;

public interface RefreshView extends UIApi {

    void onCarStateUpdated();
}
