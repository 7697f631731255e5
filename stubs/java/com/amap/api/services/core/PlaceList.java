// Not part of the AMap SDK: the place list the AMap stand-ins (location, geocoder, POI search,
// input tips) answer from, read from the file named by the system property amap.places
// (default stubs/amap-places.json), in place of the maker's servers.
package com.amap.api.services.core;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the place file once, on the first call to all(), and keeps the list. A read failure is
 * printed to stderr and not retried, leaving whatever entries were read before it. nearest ranks
 * places by haversine distance on a 6,371 km sphere, and earlier places win ties.
 */
public class PlaceList {

    public static class Place {
        public String name, address, province, city, district, adcode, citycode;
        public double lat, lng;

        /** 省市区街道，如 浙江省杭州市西湖区省府路 */
        public String formatAddress() {
            return province + city + district + address;
        }
    }

    private static List<Place> places;

    public static synchronized List<Place> all() {
        if (places == null) {
            places = new ArrayList<>();
            File file = new File(System.getProperty("amap.places", "stubs/amap-places.json"));
            try {
                JSONArray array = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    Place p = new Place();
                    p.name = o.optString("name");
                    p.address = o.optString("address");
                    p.province = o.optString("province");
                    p.city = o.optString("city");
                    p.district = o.optString("district");
                    p.adcode = o.optString("adcode");
                    p.citycode = o.optString("citycode");
                    p.lat = o.getDouble("lat");
                    p.lng = o.getDouble("lng");
                    places.add(p);
                }
            } catch (Exception e) {
                System.err.println("amap places not read from " + file + ": " + e);
            }
        }
        return places;
    }

    /** 离给定点最近的地点，没有地点时为 null */
    public static Place nearest(double lat, double lng) {
        Place best = null;
        for (Place p : all()) {
            if (best == null || distance(lat, lng, p.lat, p.lng) < distance(lat, lng, best.lat, best.lng)) {
                best = p;
            }
        }
        return best;
    }

    /** 名称或地址含关键字的地点 */
    public static List<Place> match(String keyword) {
        List<Place> list = new ArrayList<>();
        for (Place p : all()) {
            if (keyword != null && !keyword.isEmpty()
                    && (p.name.contains(keyword) || p.address.contains(keyword))) {
                list.add(p);
            }
        }
        return list;
    }

    /** 两点间的球面距离（米） */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
