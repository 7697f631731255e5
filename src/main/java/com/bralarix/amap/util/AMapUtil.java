/*
 * Converts search-service coordinates to map coordinates, one at a time or for a whole list, and
 * formats millisecond times as text. convertArrList maps each point through convertToLatLng.
 */
package com.bralarix.amap.util;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 高德地图工具
 */
public class AMapUtil {

    /**
     * 毫秒时间转为 yyyy-MM-dd HH:mm:ss
     */
    public static String convertToTime(long time) {
        // A new formatter is built on each call and uses the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }

    /**
     * 搜索服务的坐标点转为地图坐标
     */
    public static LatLng convertToLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /**
     * Returns a new list with the same length and order; an empty input gives an empty list.
     */
    public static List<LatLng> convertArrList(List<LatLonPoint> points) {
        List<LatLng> list = new ArrayList<>();
        for (LatLonPoint point : points) {
            list.add(convertToLatLng(point));
        }
        return list;
    }
}
