// Stand-in for AMap 3D map SDK com.amap.api.maps.model.BitmapDescriptor: a marker icon (resource id or bitmap).
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {

    final int resId;
    final Bitmap bitmap;

    BitmapDescriptor(int resId, Bitmap bitmap) {
        this.resId = resId;
        this.bitmap = bitmap;
    }
}
