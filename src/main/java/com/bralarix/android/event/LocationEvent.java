/*
 * One location fix: time, coordinates, accuracy in metres, address and city. It is passed around
 * as an event and serialized when stored.
 */
package com.bralarix.android.event;

import java.io.Serializable;
import java.util.Date;

/**
 * 定位结果（EventBus 事件，也会被保存下来，所以可序列化）
 */
public class LocationEvent implements Serializable {
    /**
     * A fixed version id lets previously stored objects still deserialize after compatible changes
     * to the fields.
     */
    private static final long serialVersionUID = 1L;

    private Date updateTime; //定位时间
    /**
     * The coordinates are boxed, so they may be null, and unboxing a null one throws.
     */
    private Double geoLat; //纬度
    private Double geoLng; //经度
    private float accuracy; //精度（米）
    private String address; //地址
    private String city; //城市

    public LocationEvent(Date updateTime, Double geoLat, Double geoLng, float accuracy, String address, String city) {
        this.updateTime = updateTime;
        this.geoLat = geoLat;
        this.geoLng = geoLng;
        this.accuracy = accuracy;
        this.address = address;
        this.city = city;
    }

    public Double getGeoLat() {
        return geoLat;
    }

    public void setGeoLat(Double geoLat) {
        this.geoLat = geoLat;
    }

    public Double getGeoLng() {
        return geoLng;
    }

    public void setGeoLng(Double geoLng) {
        this.geoLng = geoLng;
    }
}
