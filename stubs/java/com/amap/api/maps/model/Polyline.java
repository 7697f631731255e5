// Stand-in for AMap 3D map SDK com.amap.api.maps.model.Polyline (nothing is drawn here).
package com.amap.api.maps.model;

public class Polyline {

    public void setWidth(float width) {
    }

    public void remove() {
    }
}
