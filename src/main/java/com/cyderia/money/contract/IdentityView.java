/*
 * Single callback that IdentityPresenter calls once the server accepts the submitted identity
 * details.
 */
package com.cyderia.money.contract;

import com.soltevio.common.ui.mvp.UIApi;

public interface IdentityView extends UIApi {

    void onAuthenticated();
}
