/*
 * Plain location entry; its coordinates are boxed Doubles that may be null, selected starts false
 * and type defaults to 0.
 */
package com.bralarix.android.entity;

public class LocationListPop {
    public String adCode;
    public String address;
    public Double lat;
    public Double lng;
    public String provinceName;
    public String detailAddress;
    public String city;
    public String cityCode;
    public Boolean selected = false;
    public int type;
}
