/*
 * Declares an app-level UI interface that adds no members to UIApi.
 */
package com.cyderia.common.ui.api;

import com.soltevio.common.ui.mvp.UIApi;

public interface AppUiApi extends UIApi{
}
