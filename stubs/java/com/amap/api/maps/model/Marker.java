// Stand-in for AMap 3D map SDK com.amap.api.maps.model.Marker: kept in its map's list until removed.
package com.amap.api.maps.model;

import java.util.List;

public class Marker {

    private final MarkerOptions options;
    private final List<Marker> owner;

    public Marker(MarkerOptions options, List<Marker> owner) {
        this.options = options;
        this.owner = owner;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public void remove() {
        owner.remove(this);
    }
}
