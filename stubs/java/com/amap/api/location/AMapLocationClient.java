// Stand-in for AMap location SDK com.amap.api.location.AMapLocationClient. Fixes come from the
// system property amap.location ("lat,lng", GCJ-02), as a simulator's mock location does: once at
// start, then on the client's own timer at the option's interval. While the property is unset,
// each attempt reports a failed fix (error code 13, no signal), as the SDK does.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceList;

public class AMapLocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            listener.onLocationChanged(read());
            handler.postDelayed(this, option.getInterval());
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void startLocation() {
        handler.removeCallbacks(tick);
        started = true;
        handler.post(tick);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(tick);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation read() {
        String value = System.getProperty("amap.location");
        AMapLocation location = new AMapLocation("lbs");
        if (value == null) {
            location.setErrorCode(13);
            return location;
        }
        String[] latLng = value.split(",");
        location.setLatitude(Double.parseDouble(latLng[0].trim()));
        location.setLongitude(Double.parseDouble(latLng[1].trim()));
        location.setAccuracy(30);
        location.setTime(System.currentTimeMillis());
        PlaceList.Place place = PlaceList.nearest(location.getLatitude(), location.getLongitude());
        if (place != null) {
            location.setPlace(place);
        }
        return location;
    }
}
