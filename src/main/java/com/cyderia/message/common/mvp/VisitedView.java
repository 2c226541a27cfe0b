/*
 * Callbacks for a screen with two lists, visited entries and nearby items. They cover the first
 * load with a total count, loading more, refreshing nearby, a load failure with code and text,
 * user info, extra nearby info and the end of loading.
 */
package com.cyderia.message.common.mvp;

import com.soltevio.common.ui.mvp.UIApi;
import com.soltevio.gxt.model.ExMsgUser;
import com.soltevio.gxt.model.ExNearbyInfo;
import com.soltevio.gxt.model.NearbyItem;
import com.soltevio.gxt.model.VisitedItem;

import java.util.List;

public interface VisitedView extends UIApi {

    void onLoadFinished();

    void onVisitedLoadFailed(int code, String text);

    void onVisitedLoaded(int count, List<VisitedItem> items);

    void onUserInfoLoaded(ExMsgUser exMsgUser);

    void onExNearbyInfoLoaded(ExNearbyInfo exNearbyInfo);

    void onVisitedLoadedMore(List<VisitedItem> visitedItems);

    void onNearbyRefreshed(List<NearbyItem> nearbyItems);

    void onNearbyLoadedMore(List<NearbyItem> nearbyItems);
}
