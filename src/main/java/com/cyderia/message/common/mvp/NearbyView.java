package com.cyderia.message.common.mvp;

import com.soltevio.common.ui.mvp.UIApi;
import com.soltevio.gxt.model.ExNearbyInfo;
import com.soltevio.gxt.model.NearbyItem;

import java.util.List;

public interface NearbyView extends UIApi {

    void clearNearby();

    void showNearbyInfo(ExNearbyInfo exNearbyInfo);

    void showNearby(List<NearbyItem> nearbyItems);

    void appendNearby(List<NearbyItem> nearbyItems);
}
