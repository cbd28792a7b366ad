// Stand-in for the Baidu map SDK's MapView, written for this app: a plain View that draws the
// overlays as dots and lines (equirectangular projection around the map centre) and turns taps
// into info window, marker or map clicks.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
    private static final float INFO_WINDOW_HIT_RADIUS = 48f;
    private static final float MARKER_HIT_RADIUS = 24f;
    private static final float MARKER_RADIUS = 8f;
    private static final float INFO_WINDOW_RADIUS = 14f;

    private final BaiduMap map = new BaiduMap(this);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint infoWindowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float tapX;
    private float tapY;
    private boolean hasTap;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFF2EFE9);
        setClickable(true);
        markerPaint.setColor(0xFF1E6FD9);
        linePaint.setColor(0xFF2DA84E);
        linePaint.setStrokeWidth(6f);
        infoWindowPaint.setColor(0xFFE08A1E);
    }

    public BaiduMap getMap() {
        return map;
    }

    // The stand-in holds no rendering resources, so there is nothing to resume, pause or free.
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /** The stand-in draws no zoom controls. */
    public void showZoomControls(boolean show) {
    }

    /** Pixels per degree (of longitude and, in this projection, of latitude) at the map's zoom. */
    private double pixelsPerDegree() {
        return 256 * Math.pow(2, map.zoom) / 360;
    }

    PointF toScreen(LatLng point) {
        double scale = pixelsPerDegree();
        return new PointF(
                (float) (getWidth() / 2f + (point.longitude - map.target.longitude) * scale),
                (float) (getHeight() / 2f - (point.latitude - map.target.latitude) * scale));
    }

    LatLng fromScreen(float x, float y) {
        double scale = pixelsPerDegree();
        return new LatLng(map.target.latitude - (y - getHeight() / 2f) / scale,
                map.target.longitude + (x - getWidth() / 2f) / scale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Overlay overlay : map.overlays) {
            if (overlay instanceof Polyline line) {
                for (int i = 1; i < line.points.size(); i++) {
                    PointF a = toScreen(line.points.get(i - 1));
                    PointF b = toScreen(line.points.get(i));
                    canvas.drawLine(a.x, a.y, b.x, b.y, linePaint);
                }
            } else if (overlay instanceof Marker marker && marker.position != null) {
                PointF p = toScreen(marker.position);
                canvas.drawCircle(p.x, p.y, MARKER_RADIUS, markerPaint);
            }
        }
        InfoWindow window = map.infoWindow;
        if (window != null && window.position != null) {
            PointF p = toScreen(window.position);
            canvas.drawCircle(p.x, p.y - window.yOffset, INFO_WINDOW_RADIUS, infoWindowPaint);
        }
    }

    /** Every ACTION_UP is a tap at its point (there are no pan or zoom gestures). */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            tapX = event.getX();
            tapY = event.getY();
            hasTap = true;
            performClick();
        }
        return true;
    }

    /** Taps the point of the touch that led here, or the centre of the view if there was none. */
    @Override
    public boolean performClick() {
        super.performClick();
        float x = hasTap ? tapX : getWidth() / 2f;
        float y = hasTap ? tapY : getHeight() / 2f;
        hasTap = false;
        tap(x, y);
        return true;
    }

    private void tap(float x, float y) {
        InfoWindow window = map.infoWindow;
        if (window != null && window.position != null) {
            PointF p = toScreen(window.position);
            if (Math.hypot(p.x - x, p.y - window.yOffset - y) <= INFO_WINDOW_HIT_RADIUS) {
                if (window.listener != null) {
                    window.listener.onInfoWindowClick();
                }
                return;
            }
        }
        for (int i = map.overlays.size() - 1; i >= 0; i--) {
            if (map.overlays.get(i) instanceof Marker marker && marker.position != null) {
                PointF p = toScreen(marker.position);
                if (Math.hypot(p.x - x, p.y - y) <= MARKER_HIT_RADIUS) {
                    if (map.markerClickListener != null) {
                        map.markerClickListener.onMarkerClick(marker);
                    }
                    return;
                }
            }
        }
        if (map.mapClickListener != null) {
            map.mapClickListener.onMapClick(fromScreen(x, y));
        }
    }
}
