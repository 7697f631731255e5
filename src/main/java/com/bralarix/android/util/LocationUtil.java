/*
 * Wraps one AMap location client in a single enum instance, set up for continuous high-accuracy
 * fixes with address lookup. start and stop drive that client. Each successful fix is kept in
 * location, logged, turned into a LocationEvent with time, coordinates, accuracy, address and
 * city, posted on the default EventBus, and then handed to every registered OnLocationListener.
 * The listener list is shared by addListener, removeListener and the fix callback.
 */
package com.bralarix.android.util;

import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bralarix.amap.util.AMapUtil;
import com.bralarix.android.event.LocationEvent;
import com.bralarix.android.ui.CAppContext;

import core.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 定位工具类
 */
public enum LocationUtil implements AMapLocationListener {

    INSTANCE;

    /**
     * Its order is reshuffled by addListener, so it is not plain insertion order.
     */
    private List<OnLocationListener> listeners = new ArrayList<>();

    public interface OnLocationListener {
        void onGetLocationSuccess(AMapLocation aMapLocation);
    }

    private AMapLocationClient aMapLocationClient;

    public AMapLocation location;

    /**
     * This runs once, when INSTANCE is first used, and needs CAppContext.getInstance() to be
     * available by then.
     */
    LocationUtil() {
        if (aMapLocationClient == null) {
            aMapLocationClient = new AMapLocationClient(CAppContext.getInstance());
            aMapLocationClient.setLocationListener(this);
            //生成Option，高精度模式，持续定位
            AMapLocationClientOption aMapLocationClientOption = new AMapLocationClientOption();
            aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            aMapLocationClientOption.setNeedAddress(true);
            aMapLocationClientOption.setOnceLocation(false);
            aMapLocationClientOption.setWifiActiveScan(true);
            aMapLocationClientOption.setMockEnable(false);
            // With one-shot mode off, the client keeps reporting, asking for a new fix every 20000
            // ms, that is every 20 seconds.
            aMapLocationClientOption.setInterval(20000);
            aMapLocationClient.setLocationOption(aMapLocationClientOption);
        }
    }

    public void start() {
        // Calling start again while the client is running does nothing, so it does not restart.
        if (!aMapLocationClient.isStarted()) {
            aMapLocationClient.startLocation();
        }
    }

    public void stop() {
        if (aMapLocationClient != null) {
            aMapLocationClient.stopLocation();
        }
    }

    public void addListener(OnLocationListener listener) {
        // A listener that is already present by equals is not added twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            // The whole list is flipped after each add: adding A, B, C gives [A], then [B, A],
            // then [C, A, B].
            Collections.reverse(listeners);
        }
    }

    /**
     * Removal matches by class, not by instance, so it drops every listener of the same class; the
     * listener passed in must not be null.
     */
    public void removeListener(OnLocationListener listener) {
        for (int i = 0; i < listeners.size(); i++) {
            if (listener.getClass() == listeners.get(i).getClass()) {
                // Stepping i back keeps the loop on the element that slides into the removed slot.
                listeners.remove(i--);
            }
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Null callbacks and failed fixes (a non-zero error code) are ignored. The latest fix is
        // kept in the public location field.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            MyLogger.d(getClass().getSimpleName(), aMapLocation + "");
            this.location = aMapLocation;
            Double geoLat = aMapLocation.getLatitude();
            Double geoLng = aMapLocation.getLongitude();
            float acc = aMapLocation.getAccuracy();
            String str = ("定位成功:(" + geoLng + "," + geoLat + ")"
                    + "\n精    度    :" + aMapLocation.getAccuracy() + "米"
                    + "\n定位方式:" + aMapLocation.getProvider() + "\n定位时间:"
                    + AMapUtil.convertToTime(aMapLocation.getTime()));
            MyLogger.d(getClass().getSimpleName(), str);
            Date updateTime = new Date(aMapLocation.getTime());
            Bundle locBundle = aMapLocation.getExtras();
            // The address comes from the "desc" extra, which can be null, in which case the event
            // gets a null address and no split is done.
            String address = "暂时获取不到地址";
            String[] address_split = null;
            if (locBundle != null) {
                address = locBundle.getString("desc");
                if (address != null) {
                    address_split = address.split("\\s+");
                }
            }
            String city = "";
            // The city is the second whitespace-separated word, taken only when there are at least
            // three; "Province City District" gives "City", while "Province City" leaves it empty.
            if (address_split != null && address_split.length > 2) {
                city = address_split[1];
            }
            MyLogger.d(getClass().getSimpleName(), address_split + "");
            LocationEvent locationEvent = new LocationEvent(updateTime, geoLat, geoLng, acc, address, city);
            // The EventBus post happens before direct listeners run. The listeners are called from
            // a copy, so one may add or remove listeners inside its callback.
            EventBus.getDefault().post(locationEvent);
            for (OnLocationListener listener : new ArrayList<>(listeners)) {
                if (listener != null) {
                    listener.onGetLocationSuccess(aMapLocation);
                }
            }
        }
    }
}
