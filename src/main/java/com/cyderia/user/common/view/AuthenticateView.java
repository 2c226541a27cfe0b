/*
 * Callbacks AuthenticatePresenter invokes for status queries, login, compressed pictures and
 * successful submissions.
 */
package com.cyderia.user.common.view;

import com.soltevio.common.ui.mvp.UIApi;

public interface AuthenticateView extends UIApi {

    void showAuthenticateStatus(int status, String info);

    void onStatusError();

    void onLoginSuccess();

    void onLoginFailure();

    void onPictureUploaded(int pictureId, String uri);

    void onAuthenticateSuccess();
}
