// Stand-in for AMap 3D map SDK com.amap.api.maps.CameraUpdateFactory.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdateFactory {

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position.target, position.zoom, position.tilt, position.bearing);
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(latLng, Float.NaN, Float.NaN, Float.NaN);
    }

    /** 移到范围中心，缩放级别按范围跨度估算（每级跨度减半） */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        // Padding and the view's size are ignored; the SDK fits the bounds inside the view less
        // the padding.
        LatLng center = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
        double span = Math.max(bounds.northeast.latitude - bounds.southwest.latitude,
                bounds.northeast.longitude - bounds.southwest.longitude);
        float zoom = span <= 0 ? 18 : (float) Math.max(3, Math.min(18, Math.log(180 / span) / Math.log(2)));
        return new CameraUpdate(center, zoom, Float.NaN, Float.NaN);
    }
}
