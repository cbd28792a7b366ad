// Stand-in for the Baidu map SDK's Overlay, written for this app: something drawn on the map.
package com.baidu.mapapi.map;

public abstract class Overlay {
    Overlay() {
    }
}
