/*
 * Plain holder for one nearby entry: category, title, address, car number, user and mobile.
 */
package com.soltevio.gxt.model;

public class ExNearbyInfo {

    public int cat;

    public String title;
    public String addr;

    public String carno;
    public String user;
    public String mobile;


}
