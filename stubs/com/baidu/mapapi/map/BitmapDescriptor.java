// Stand-in for the Baidu SDK (no registry serves it): only the members this app calls.
package com.baidu.mapapi.map;

/** An icon given by a drawable resource id. */
public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
