// Stand-in for the Baidu map SDK's BitmapDescriptor, written for this app: remembers where an
// icon comes from (a resource id, a bitmap or a view). The stand-in map draws dots, not icons.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.view.View;

public class BitmapDescriptor {
    final int resourceId;
    final Bitmap bitmap;
    final View view;

    BitmapDescriptor(int resourceId, Bitmap bitmap, View view) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
        this.view = view;
    }
}
