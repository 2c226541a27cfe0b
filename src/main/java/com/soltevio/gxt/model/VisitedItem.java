/*
 * Holds one visit: site, longitude and latitude as floats, location, phone, user name and time.
 */
package com.soltevio.gxt.model;

public class VisitedItem {

    public int usersite;
    public float userxlng;
    public float userylat;
    public int userloc;
    public String tel;
    public String username;
    public String time;

}
