/*
 * Callbacks reporting a newly published history entry and a loaded list of location items.
 */
package com.cyderia.message.common.mvp;

import com.soltevio.common.ui.mvp.UIApi;
import com.soltevio.dao.model.PublishHistory;
import com.soltevio.gxt.model.LocationItem;

import java.util.List;

public interface PublishHistoryView extends UIApi {

    void onPublished(PublishHistory publishHistory);

    void onLocationsLoaded(List<LocationItem> list);
}
