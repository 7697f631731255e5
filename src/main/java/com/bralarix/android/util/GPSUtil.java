/*
 * Converts coordinates between GCJ-02 and BD-09 by adjusting the point's polar radius and angle
 * and adding or removing fixed offsets. Both methods return {latitude, longitude}.
 */
package com.bralarix.android.util;

/**
 * 坐标系转换：高德（GCJ-02）与百度（BD-09）互转。返回数组下标 0 为纬度，1 为经度。
 */
public class GPSUtil {

    private static final double x_pi = Math.PI * 3000.0 / 180.0;

    /**
     * GCJ-02 转 BD-09
     */
    public static double[] gcj02_To_Bd09(double lat, double lng) {
        double x = lng, y = lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    /**
     * BD-09 转 GCJ-02
     */
    public static double[] bd09_To_Gcj02(double lat, double lng) {
        // Removes the fixed offsets first and then subtracts the radius and angle adjustments,
        // running the forward conversion's steps in reverse order.
        double x = lng - 0.0065, y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }
}
