// Stand-in for the Baidu SDK (no registry serves it): only the members this app calls.
package com.baidu.location;

/**
 * In this stub, a new location has zero coordinates, a null province and city, and type
 * TypeCriteriaException until setLocType changes it.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;

    private double longitude;
    private double latitude;
    private int locType = TypeCriteriaException;
    private String province;
    private String city;

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    /** Province and city of the address. */
    public void setAddress(String province, String city) {
        this.province = province;
        this.city = city;
    }
}
