// Stand-in for AMap 3D map SDK com.amap.api.maps.CameraUpdate: the parts of the camera it changes
// (NaN keeps the current value).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class CameraUpdate {

    private final LatLng target;
    private final float zoom, tilt, bearing;

    CameraUpdate(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    CameraPosition apply(CameraPosition from) {
        return new CameraPosition(target,
                Float.isNaN(zoom) ? from.zoom : zoom,
                Float.isNaN(tilt) ? from.tilt : tilt,
                Float.isNaN(bearing) ? from.bearing : bearing);
    }
}
