// Stand-in for the Baidu map SDK's BaiduMap, written for this app: keeps the overlays, the
// status (centre, zoom) and the listeners of one MapView. Status callbacks are posted.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class BaiduMap {
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 19f;
    /** Size assumed when fitting a box before the view has been laid out. */
    private static final int DEFAULT_WIDTH = 480;
    private static final int DEFAULT_HEIGHT = 800;
    /** Share of the view a fitted box may fill. */
    private static final double FIT_MARGIN = 0.8;

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    final List<Overlay> overlays = new ArrayList<>();
    InfoWindow infoWindow;
    LatLng target = new LatLng(0, 0);
    float zoom = 12f;

    OnMarkerClickListener markerClickListener;
    OnMapClickListener mapClickListener;
    private OnMapStatusChangeListener statusListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public Overlay addOverlay(OverlayOptions options) {
        if (options == null) {
            return null;
        }
        Overlay overlay = options.newOverlay();
        overlays.add(overlay);
        view.invalidate();
        return overlay;
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        overlays.clear();
        infoWindow = null;
        view.invalidate();
    }

    public void setMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    /** Same as setMapStatus: the stand-in does not animate. */
    public void animateMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    public MapStatus getMapStatus() {
        return new MapStatus(target, zoom);
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
        view.invalidate();
    }

    public void hideInfoWindow() {
        infoWindow = null;
        view.invalidate();
    }

    /**
     * Applies the update at once, then posts start / change / finish to whichever status
     * listener is set when the post runs, each with the status as it was after this update.
     */
    private void apply(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        if (update.bounds != null) {
            fit(update.bounds);
        }
        if (update.target != null) {
            target = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = clampZoom(update.zoom);
        }
        view.invalidate();
        MapStatus status = getMapStatus();
        new Handler(Looper.getMainLooper()).post(() -> {
            OnMapStatusChangeListener listener = statusListener;
            if (listener != null) {
                listener.onMapStatusChangeStart(status);
                listener.onMapStatusChange(status);
                listener.onMapStatusChangeFinish(status);
            }
        });
    }

    private void fit(LatLngBounds bounds) {
        LatLng ne = bounds.northeast;
        LatLng sw = bounds.southwest;
        target = new LatLng((ne.latitude + sw.latitude) / 2, (ne.longitude + sw.longitude) / 2);
        int width = view.getWidth() > 0 ? view.getWidth() : DEFAULT_WIDTH;
        int height = view.getHeight() > 0 ? view.getHeight() : DEFAULT_HEIGHT;
        // The largest pixels-per-degree at which the box still fits, turned back into a zoom.
        double pixelsPerDegree = Math.min(fitScale(width, ne.longitude - sw.longitude),
                fitScale(height, ne.latitude - sw.latitude));
        zoom = clampZoom((float) (Math.log(pixelsPerDegree * 360 / 256) / Math.log(2)));
    }

    private static double fitScale(int pixels, double degrees) {
        return degrees > 0 ? pixels * FIT_MARGIN / degrees : Double.POSITIVE_INFINITY;
    }

    private static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }
}
