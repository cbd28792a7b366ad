// Stand-in for the Baidu map SDK sample's DrivingRouteOverlay, written for this app: draws a
// driving route (start marker, terminal marker, one line through the way points) on a map.
package com.baidu.mapapi.overlayutil;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.DrivingRouteLine;

public class DrivingRouteOverlay implements BaiduMap.OnMarkerClickListener {
    private final BaiduMap map;
    private DrivingRouteLine route;

    public DrivingRouteOverlay(BaiduMap map) {
        this.map = map;
    }

    /** Icon of the start marker; null by default. */
    public BitmapDescriptor getStartMarker() {
        return null;
    }

    /** Icon of the terminal marker; null by default. */
    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    public void setData(DrivingRouteLine route) {
        this.route = route;
    }

    public void addToMap() {
        if (route == null) {
            return;
        }
        map.addOverlay(new PolylineOptions().points(allPoints()));
        map.addOverlay(new MarkerOptions().position(route.getStarting().getLocation())
                .icon(getStartMarker()));
        map.addOverlay(new MarkerOptions().position(route.getTerminal().getLocation())
                .icon(getTerminalMarker()));
    }

    /** Centres the map on the route's bounds, at a zoom at which the whole route fits. */
    public void zoomToSpan() {
        if (route == null) {
            return;
        }
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (LatLng point : allPoints()) {
            bounds.include(point);
        }
        map.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds.build()));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    /** The start, every step's way points, and the terminal, in order. */
    private List<LatLng> allPoints() {
        List<LatLng> points = new ArrayList<>();
        points.add(route.getStarting().getLocation());
        for (DrivingRouteLine.DrivingStep step : route.getAllStep()) {
            points.addAll(step.getWayPoints());
        }
        points.add(route.getTerminal().getLocation());
        return points;
    }
}
