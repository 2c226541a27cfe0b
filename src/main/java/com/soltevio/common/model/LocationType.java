/*
 * Lists location sources, each carrying two integer codes fixed per constant and read through
 * getSrc and getType; EMPTY has both codes at zero.
 */
package com.soltevio.common.model;

public enum LocationType {

    SDK_GPS(2, 0),
    SDK_NETWORK(1, 0),
    BAIDU_GPS(2, 2),
    BAIDU_NETWORK(1, 2),
    EMPTY(0, 0);

    int src;
    int type;

    LocationType(int src, int type) {
        this.src = src;
        this.type = type;
    }

    public int getSrc() {
        return src;
    }

    public int getType() {
        return type;
    }
}
