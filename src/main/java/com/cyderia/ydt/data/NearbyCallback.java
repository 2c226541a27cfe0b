/*
 * Receives the result of a nearby search: an error code and message, or the items found.
 */
package com.cyderia.ydt.data;

import com.cyderia.ydt.model.NearbyItem;

import java.util.List;

public interface NearbyCallback {
    public void onFail(int errCode, String errMsg);
    public void onSuccess(List<NearbyItem> listone);
}
