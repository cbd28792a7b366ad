// Stand-in for the Baidu map SDK's LatLng, written for this app: an immutable point in degrees.
package com.baidu.mapapi.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** "lat,lon": the app stores this text and parses it back. */
    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
