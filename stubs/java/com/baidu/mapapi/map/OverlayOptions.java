// Stand-in for the Baidu map SDK's OverlayOptions, written for this app: the description from
// which BaiduMap.addOverlay makes a new overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    OverlayOptions() {
    }

    abstract Overlay newOverlay();
}
