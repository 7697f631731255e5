// Stand-in for AMap 3D map SDK com.amap.api.maps.model.BitmapDescriptor: a marker icon (nothing is drawn here).
package com.amap.api.maps.model;

public class BitmapDescriptor {
}
