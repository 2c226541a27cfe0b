/*
 * Serializable message to pay for. Its only constructor sets all four fields, but the fields are
 * public, so they can still be changed later.
 */
package com.soltevio.gxt.model;

import java.io.Serializable;

public class PayMsgInfo implements Serializable {

    private static final long serialVersionUID = 1199362112174641485L;
    public String id;
    public String content;
    public int cityCode;
    public String username;

    public PayMsgInfo(String id, String content, int cityCode,
                      String username) {
        this.id = id;
        this.content = content;
        this.cityCode = cityCode;
        this.username = username;
    }
}
