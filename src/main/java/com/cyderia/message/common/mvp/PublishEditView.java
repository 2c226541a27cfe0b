/*
 * Callbacks reporting a republished entry, a changed entry state, or a failed state change with a
 * title and text to show.
 */
package com.cyderia.message.common.mvp;

import com.soltevio.common.ui.mvp.UIApi;
import com.soltevio.dao.model.PublishHistory;

public interface PublishEditView extends UIApi {

    void onRePublished(PublishHistory publishHistory);

    void onMsgStateChanged(PublishHistory publishHistory, int state);

    void onMsgStateChangeFailed(PublishHistory publishHistory, int state, String title, String content);
}
