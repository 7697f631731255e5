// Stand-in for AMap 3D map SDK com.amap.api.maps.model.Polyline: kept in its map's list until removed.
package com.amap.api.maps.model;

import java.util.List;

public class Polyline {

    private final PolylineOptions options;
    private final List<Polyline> owner;

    public Polyline(PolylineOptions options, List<Polyline> owner) {
        this.options = options;
        this.owner = owner;
    }

    public List<LatLng> getPoints() {
        return options.points;
    }

    public int getColor() {
        return options.color;
    }

    public float getWidth() {
        return options.width;
    }

    public void setWidth(float width) {
        options.width = width;
    }

    public void remove() {
        owner.remove(this);
    }
}
