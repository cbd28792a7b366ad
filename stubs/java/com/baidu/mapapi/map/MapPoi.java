// Stand-in for the Baidu map SDK's MapPoi, written for this app. The stand-in map shows no
// base-map POIs, so none is ever passed to onMapPoiClick.
package com.baidu.mapapi.map;

public class MapPoi {
    MapPoi() {
    }
}
