// Stand-in for AMap search SDK com.amap.api.services.route.DriveRouteResult: one straight-line path.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class DriveRouteResult {

    private LatLonPoint startPos;
    private LatLonPoint targetPos;
    private List<DrivePath> paths = new ArrayList<>();

    /**
     * Built from the two points alone; the SDK's result comes from the route service.
     */
    public DriveRouteResult(LatLonPoint startPos, LatLonPoint targetPos) {
        this.startPos = startPos;
        this.targetPos = targetPos;
        paths.add(new DrivePath(startPos, targetPos));
    }

    public List<DrivePath> getPaths() {
        return paths;
    }

    public LatLonPoint getStartPos() {
        return startPos;
    }

    public LatLonPoint getTargetPos() {
        return targetPos;
    }
}
