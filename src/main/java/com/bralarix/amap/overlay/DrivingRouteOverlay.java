/*
 * Draws a driving route from a route-search path onto an AMap map and can take it off again. The
 * constructor keeps the map, the path and the converted start and end points. The node-icon and
 * colour setters only take effect on the next addToMap, because they are read while drawing;
 * setRouteWidth also restyles a line that is already drawn. addToMap records the line in polyline
 * and every marker in markers, and removeFromMap works from those two fields, so each addToMap
 * should be paired with a removeFromMap. zoomToSpan reads the path directly and does not need the
 * route to be drawn.
 */
package com.bralarix.amap.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.bralarix.amap.util.AMapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线图层：路线折线、起终点和各路段节点标记。
 */
public class DrivingRouteOverlay {
    private AMap aMap;
    private DrivePath drivePath;
    private LatLng start;
    private LatLng end;
    private boolean nodeIconVisible = true;
    private boolean colorfulline = true;
    /**
     * Width handed to PolylineOptions on the next addToMap; the default is 18.
     */
    private float routeWidth = 18;
    private Polyline polyline;
    /**
     * Node, start and end markers from addToMap all go here, so that removeFromMap can remove them
     * in one pass.
     */
    private List<Marker> markers = new ArrayList<>();

    /**
     * throughPoints（途经点）不画
     */
    public DrivingRouteOverlay(Context context, AMap aMap, DrivePath path, LatLonPoint start, LatLonPoint end, List<LatLonPoint> throughPoints) {
        this.aMap = aMap;
        this.drivePath = path;
        // The endpoints are converted once here, and the same LatLng values are reused for the
        // line ends, the markers and the camera bounds.
        this.start = AMapUtil.convertToLatLng(start);
        this.end = AMapUtil.convertToLatLng(end);
    }

    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    /**
     * 是否按路况着色（这里没有路况数据，着色时用畅通的绿色）
     */
    public void setIsColorfulline(boolean colorfulline) {
        this.colorfulline = colorfulline;
    }

    public void setRouteWidth(float width) {
        routeWidth = width;
        // polyline is null before addToMap and after removeFromMap; in that case only the stored
        // width changes.
        if (polyline != null) {
            polyline.setWidth(width);
        }
    }

    public void addToMap() {
        // Points run in this order: start, then every step's points in step order, then end. For
        // example, two steps of 3 and 4 points give a 9-point line.
        List<LatLng> points = new ArrayList<>();
        points.add(start);
        for (DriveStep step : drivePath.getSteps()) {
            points.addAll(AMapUtil.convertArrList(step.getPolyline()));
            // A step whose polyline is empty adds no points and gets no node marker, because the
            // marker sits on the step's first point and is titled with its instruction.
            if (nodeIconVisible && !step.getPolyline().isEmpty()) {
                markers.add(aMap.addMarker(new MarkerOptions().position(AMapUtil.convertToLatLng(step.getPolyline().get(0)))
                        .title(step.getInstruction()).icon(BitmapDescriptorFactory.defaultMarker())));
            }
        }
        points.add(end);
        // colorfulline true picks the first colour and false picks the second; the choice is fixed
        // when the line is drawn.
        polyline = aMap.addPolyline(new PolylineOptions().addAll(points).width(routeWidth)
                .color(colorfulline ? Color.parseColor("#00B050") : Color.parseColor("#537EDC")));
        // The start and end markers are added after the line and do not depend on nodeIconVisible.
        markers.add(aMap.addMarker(new MarkerOptions().position(start).title("起点").icon(BitmapDescriptorFactory.defaultMarker())));
        markers.add(aMap.addMarker(new MarkerOptions().position(end).title("终点").icon(BitmapDescriptorFactory.defaultMarker())));
    }

    public void removeFromMap() {
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
        for (Marker marker : markers) {
            marker.remove();
        }
        // Clearing the list lets a later addToMap start fresh and keeps removed markers from being
        // removed again.
        markers.clear();
    }

    /**
     * 移动镜头，使整条路线可见
     */
    public void zoomToSpan() {
        // The bounds cover the same point set as the drawn line, so the whole route fits. The 50
        // passed below is the padding in pixels around the box.
        LatLngBounds.Builder builder = LatLngBounds.builder().include(start).include(end);
        for (DriveStep step : drivePath.getSteps()) {
            for (LatLng point : AMapUtil.convertArrList(step.getPolyline())) {
                builder.include(point);
            }
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
    }
}
