package com.cyderia.ydt.simple.view;

import com.soltevio.common.ui.mvp.UIApi;

/**
 * View of the simple-style main page; MainActivity uses only the common UIApi calls.
 */
public interface MainView extends UIApi {
}
