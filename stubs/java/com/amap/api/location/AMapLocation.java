// Stand-in for AMap location SDK com.amap.api.location.AMapLocation: a Location with the address
// fields of the nearest stub place.
package com.amap.api.location;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.services.core.PlaceList;

public class AMapLocation extends Location {

    private String address = "";
    private String adCode = "";
    private String poiName = "";
    private String city = "";
    private int errorCode;

    public AMapLocation(String provider) {
        super(provider);
    }

    /** 填入地点的地址，extras 的 desc 为空格分隔的 省 市 区 街道 地点 */
    void setPlace(PlaceList.Place place) {
        address = place.formatAddress() + place.name;
        adCode = place.adcode;
        poiName = place.name;
        city = place.city;
        Bundle extras = new Bundle();
        extras.putString("desc", place.province + " " + place.city + " " + place.district + " " + place.address + " " + place.name);
        setExtras(extras);
    }

    public String getAddress() {
        return address;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getCity() {
        return city;
    }

    /** 0 为定位成功 */
    public int getErrorCode() {
        return errorCode;
    }

    void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
