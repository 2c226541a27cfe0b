/*
 * Holds a geographic point. Longitude, latitude and the LocationType that produced it are set at
 * construction, and the coordinates, province and city can change later through setters. Province
 * and city stay null until set, and they feed getSimpleAddress, which builds a short place name.
 */
package com.soltevio.common.model;

public class GeoLocation {
    public GeoLocation(double longitude, double latitude, LocationType type) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.type = type;
    }

    private double longitude;
    private double latitude;

    private LocationType type;

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public LocationType getType() {
        return type;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    private String province;
    private String city;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSimpleAddress() {
        // Strips every 省 from the province and every 市 from the city, then joins the two; for
        // example, 广东省 and 深圳市 give 广东深圳. A null province yields an empty string even when a city
        // is set, and a null city adds nothing.
        String addr = getProvince() == null ? "" : getProvince().replace("省","") + (getCity() == null ? "" : getCity().replace("市",""));
       return addr;
    }

    @Override
    public String toString() {
        return "{" +
                "longitude=" + longitude +
                ", latitude=" + latitude +
                ", type=" + type +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                '}';
    }
}
