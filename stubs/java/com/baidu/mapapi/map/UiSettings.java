// Stand-in for the Baidu map SDK's UiSettings, written for this app. The stand-in map has no
// rotate or overlook gestures, so there is nothing to turn on or off.
package com.baidu.mapapi.map;

public class UiSettings {
    UiSettings() {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
    }
}
