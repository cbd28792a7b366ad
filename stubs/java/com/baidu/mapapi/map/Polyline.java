// Stand-in for the Baidu map SDK's Polyline, written for this app: a line overlay (used for the
// route drawn by the DrivingRouteOverlay stand-in).
package com.baidu.mapapi.map;

import java.util.List;

import com.baidu.mapapi.model.LatLng;

public class Polyline extends Overlay {
    final List<LatLng> points;

    Polyline(List<LatLng> points) {
        this.points = points;
    }
}
