// Stand-in for AMap navi SDK com.amap.api.navi.AmapNaviParams.
package com.amap.api.navi;

import com.amap.api.maps.model.Poi;

import java.util.List;

public class AmapNaviParams {

    private Poi start;
    private Poi end;

    public AmapNaviParams(Poi start, List<Poi> ways, Poi end, AmapNaviType naviType, AmapPageType pageType) {
        // Waypoints, navigation type and page type are dropped.
        this.start = start;
        this.end = end;
    }

    public Poi getStart() {
        return start;
    }

    public Poi getEnd() {
        return end;
    }
}
