// Stand-in for AMap search SDK com.amap.api.services.route.DrivePath: a single straight step,
// its distance the great-circle distance and its duration at 30 km/h.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceList;

import java.util.ArrayList;
import java.util.List;

public class DrivePath {

    private float distance;
    private List<DriveStep> steps = new ArrayList<>();

    public DrivePath(LatLonPoint start, LatLonPoint end) {
        distance = (float) PlaceList.distance(start.getLatitude(), start.getLongitude(), end.getLatitude(), end.getLongitude());
        List<LatLonPoint> line = new ArrayList<>();
        line.add(start);
        line.add(end);
        steps.add(new DriveStep(line, distance));
    }

    public String getStrategy() {
        return "速度最快";
    }

    public int getTotalTrafficlights() {
        return 0;
    }

    /** 米 */
    public float getDistance() {
        return distance;
    }

    /** 秒 */
    public long getDuration() {
        return (long) (distance / (30 / 3.6));
    }

    public List<DriveStep> getSteps() {
        return steps;
    }
}
