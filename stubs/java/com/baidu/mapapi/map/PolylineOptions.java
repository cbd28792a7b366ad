// Stand-in for the Baidu map SDK's PolylineOptions, written for this app: the points of a line
// overlay, used by the DrivingRouteOverlay stand-in.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.model.LatLng;

public class PolylineOptions extends OverlayOptions {
    private List<LatLng> points = new ArrayList<>();

    public PolylineOptions points(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        return this;
    }

    @Override
    Overlay newOverlay() {
        return new Polyline(new ArrayList<>(points));
    }
}
