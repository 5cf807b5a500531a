// Stand-in for Baidu location (not served here): a location result; none is ever produced here.
package com.baidu.location;

public class BDLocation {

    private String time;
    private int locType;
    private double latitude;
    private double longitude;
    private float radius;
    private String country;
    private String countryCode;
    private String city;
    private String cityCode;
    private String street;
    private String streetNumber;
    private String locationDescribe;

    public String getTime() {
        return time;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }
}
