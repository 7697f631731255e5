// Stand-in for AMap 3D map SDK com.amap.api.maps.model.BitmapDescriptorFactory.
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor defaultMarker() {
        return new BitmapDescriptor();
    }
}
