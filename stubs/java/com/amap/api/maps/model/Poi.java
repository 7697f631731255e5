// Stand-in for AMap 3D map SDK com.amap.api.maps.model.Poi.
package com.amap.api.maps.model;

public class Poi {

    private String name;
    private LatLng coordinate;

    public Poi(String name, LatLng coordinate, String poiId) {
        // The poiId argument is not kept, unlike the SDK's Poi.
        this.name = name;
        this.coordinate = coordinate;
    }

    public String getName() {
        return name;
    }

    public LatLng getCoordinate() {
        return coordinate;
    }
}
