/*
 * View contract for a nearby-items list: showItems takes a whole list, appendItems adds more, plus
 * extra nearby info and the end of loading.
 */
package com.cyderia.message.common.mvp;

import com.soltevio.common.ui.mvp.UIApi;
import com.soltevio.gxt.model.ExNearbyInfo;
import com.soltevio.gxt.model.NearbyItem;

import java.util.List;

public interface NearbyView extends UIApi {

    void finishLoading();

    void showExInfo(ExNearbyInfo exNearbyInfo);

    void showItems(List<NearbyItem> nearbyItems);

    void appendItems(List<NearbyItem> nearbyItems);
}
