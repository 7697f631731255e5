// Stand-in for AMap search SDK com.amap.api.services.route.DriveStep.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DriveStep {

    private List<LatLonPoint> polyline;
    private float distance;

    public DriveStep(List<LatLonPoint> polyline, float distance) {
        this.polyline = polyline;
        this.distance = distance;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }

    /**
     * Fixed text from the distance alone, unlike the SDK's per-step directions.
     */
    public String getInstruction() {
        return "沿直线行驶" + Math.round(distance) + "米";
    }
}
