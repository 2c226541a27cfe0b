package com.cyderia.message.common.mvp;

import com.soltevio.common.ui.mvp.UIApi;
import com.soltevio.dao.model.PublishHistory;

public interface PublishEditView extends UIApi {

    void showEdit(PublishHistory publishHistory);

    void showEditAt(PublishHistory publishHistory, int editAt);

    void showEditResult(PublishHistory publishHistory, int editAt, String key, String value);
}
