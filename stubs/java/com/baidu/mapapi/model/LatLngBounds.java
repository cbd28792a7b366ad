// Stand-in for the Baidu map SDK's LatLngBounds, written for this app: the box around some points,
// used by the DrivingRouteOverlay stand-in to fit the map to a route.
package com.baidu.mapapi.model;

public class LatLngBounds {
    public final LatLng northeast;
    public final LatLng southwest;

    LatLngBounds(LatLng northeast, LatLng southwest) {
        this.northeast = northeast;
        this.southwest = southwest;
    }

    public static class Builder {
        private double north = Double.NEGATIVE_INFINITY;
        private double south = Double.POSITIVE_INFINITY;
        private double east = Double.NEGATIVE_INFINITY;
        private double west = Double.POSITIVE_INFINITY;

        public Builder include(LatLng point) {
            north = Math.max(north, point.latitude);
            south = Math.min(south, point.latitude);
            east = Math.max(east, point.longitude);
            west = Math.min(west, point.longitude);
            return this;
        }

        public LatLngBounds build() {
            if (north < south) {
                throw new IllegalStateException("no point was included");
            }
            return new LatLngBounds(new LatLng(north, east), new LatLng(south, west));
        }
    }
}
