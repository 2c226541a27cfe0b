/*
 * Plain holder for a status, a message, a city code and a unique key.
 */
package com.soltevio.gxt.model;

public class CheckOutDateResult {
    public int status;
    public String msg;
    public int cityCode;
    public String uniqueKey;
}
