// Stand-in for the Baidu map SDK's BitmapDescriptorFactory, written for this app. Nothing is
// loaded: fromResource only stores the id, so it works in field initialisers with no Context.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.view.View;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId, null, null);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(0, bitmap, null);
    }

    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor(0, null, view);
    }
}
