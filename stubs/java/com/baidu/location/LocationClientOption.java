// Stand-in for the Baidu location SDK's LocationClientOption, written for this app. The options
// are only stored: the stand-in's fix comes from a system property.
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;
    String coorType;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }
}
