// Stand-in for AMap search SDK com.amap.api.services.geocoder.GeocodeSearch: reverse geocoding
// answers with the nearest place of the stub place list, delivered on the main thread.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PlaceList;

public class GeocodeSearch {

    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Always reports success and takes the nearest place at any distance; the SDK can
                // report errors through rCode.
                PlaceList.Place place = PlaceList.nearest(query.getPoint().getLatitude(), query.getPoint().getLongitude());
                listener.onRegeocodeSearched(new RegeocodeResult(query, new RegeocodeAddress(place)), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
