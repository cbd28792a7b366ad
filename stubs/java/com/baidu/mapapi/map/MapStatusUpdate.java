// Stand-in for the Baidu map SDK's MapStatusUpdate, written for this app: a change to the map's
// centre, its zoom, or both (fitting a box); made by MapStatusUpdateFactory.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdate {
    final LatLng target;        // null: keep the centre
    final float zoom;           // NaN: keep the zoom
    final LatLngBounds bounds;  // non-null: centre on the box and zoom to fit it

    MapStatusUpdate(LatLng target, float zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }
}
