package com.cyderia.message.common.mvp;

import com.soltevio.common.ui.mvp.UIApi;
import com.soltevio.gxt.model.ExMsgUser;
import com.soltevio.gxt.model.ExNearbyInfo;
import com.soltevio.gxt.model.NearbyItem;
import com.soltevio.gxt.model.VisitedItem;

import java.util.List;

public interface VisitedView extends UIApi {

    void clearVisited();

    void showVisitedText(int fting, String text);

    void showVisitedItems(int fting, List<VisitedItem> items);

    void showVisitedUser(ExMsgUser exMsgUser);

    void showVisitedNearby(ExNearbyInfo exNearbyInfo);

    void showVisited(List<VisitedItem> visitedItems);

    void showNearbyItems(List<NearbyItem> nearbyItems);

    void appendNearbyItems(List<NearbyItem> nearbyItems);
}
