// Stand-in for AMap search SDK com.amap.api.services.geocoder.RegeocodeAddress (from a stub place; empty without one).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PlaceList;

public class RegeocodeAddress {

    private String formatAddress = "";
    private String adCode = "";

    public RegeocodeAddress(PlaceList.Place place) {
        if (place != null) {
            formatAddress = place.formatAddress();
            adCode = place.adcode;
        }
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getAdCode() {
        return adCode;
    }
}
