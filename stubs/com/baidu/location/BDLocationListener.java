// Stand-in for the Baidu SDK (no registry serves it): only the members this app calls.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
