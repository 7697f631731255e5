// Stand-in for AMap search SDK com.amap.api.services.core.PoiItem (filled from the stub place list).
package com.amap.api.services.core;

public class PoiItem {

    private final PlaceList.Place place;

    /**
     * Takes a stub place, unlike the SDK's id, point, title, snippet constructor.
     */
    public PoiItem(PlaceList.Place place) {
        this.place = place;
    }

    public LatLonPoint getLatLonPoint() {
        return new LatLonPoint(place.lat, place.lng);
    }

    public String getTitle() {
        return place.name;
    }

    public String getSnippet() {
        return place.address;
    }

    public String getCityCode() {
        return place.citycode;
    }

    public String getAdCode() {
        return place.adcode;
    }

    public String getCityName() {
        return place.city;
    }

    public String getProvinceName() {
        return place.province;
    }
}
