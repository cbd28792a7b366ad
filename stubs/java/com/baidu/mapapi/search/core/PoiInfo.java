// Stand-in for the Baidu search SDK's PoiInfo, written for this app: one place found by the
// POI search stand-in (address holds the place's street).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public String city;
    public LatLng location;
}
