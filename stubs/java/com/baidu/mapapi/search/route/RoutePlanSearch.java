// Stand-in for the Baidu search SDK's RoutePlanSearch, written for this app. The "route" is a
// STRAIGHT LINE between the two points, not a road network: steps of at most 1 km, way points
// every 50 m or less. The result is posted to the main looper.
package com.baidu.mapapi.search.route;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;

public class RoutePlanSearch {
    private static final double EARTH_RADIUS_M = 6371000;
    private static final double MAX_STEP_M = 1000;
    /** A little under 50 m, so that rounding never makes a gap between way points exceed 50 m. */
    private static final double WAY_POINT_GAP_M = 49.5;
    private static final String[] COMPASS = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};

    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /** Releases the search: results still on their way reach no listener. */
    public void destroy() {
        listener = null;
    }

    /** Returns false only for a null option; otherwise a result is always posted. */
    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (option == null) {
            return false;
        }
        DrivingRouteResult result;
        if (option.from == null || option.from.location == null
                || option.to == null || option.to.location == null) {
            result = new DrivingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND,
                    Collections.emptyList());
        } else {
            result = new DrivingRouteResult(SearchResult.ERRORNO.NO_ERROR,
                    List.of(straightLine(option.from.location, option.to.location)));
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            OnGetRoutePlanResultListener current = listener;
            if (current != null) {
                current.onGetDrivingRouteResult(result);
            }
        });
        return true;
    }

    private static DrivingRouteLine straightLine(LatLng from, LatLng to) {
        double total = distance(from, to);
        int stepCount = Math.max(1, (int) Math.ceil(total / MAX_STEP_M));
        double stepLength = total / stepCount;
        int gaps = Math.max(1, (int) Math.ceil(stepLength / WAY_POINT_GAP_M));
        String direction = COMPASS[(int) Math.round(bearing(from, to) / 45) % 8];

        List<DrivingRouteLine.DrivingStep> steps = new ArrayList<>();
        for (int i = 0; i < stepCount; i++) {
            List<LatLng> wayPoints = new ArrayList<>();
            for (int k = 0; k <= gaps; k++) {
                wayPoints.add(along(from, to, (i + (double) k / gaps) / stepCount));
            }
            String text = "第" + (i + 1) + "段：向" + direction + "行驶" + lengthText(stepLength);
            steps.add(new DrivingRouteLine.DrivingStep(new RouteNode(wayPoints.get(0)),
                    wayPoints, text));
        }
        return new DrivingRouteLine(new RouteNode(from), new RouteNode(to), steps);
    }

    /** The point a fraction f of the way from a to b (f = 1 gives b itself). */
    private static LatLng along(LatLng a, LatLng b, double f) {
        if (f >= 1) {
            return b;
        }
        return new LatLng(a.latitude + (b.latitude - a.latitude) * f,
                a.longitude + (b.longitude - a.longitude) * f);
    }

    private static String lengthText(double metres) {
        long rounded = Math.round(metres);
        return rounded >= 1000
                ? String.format(Locale.ROOT, "%.1f公里", metres / 1000)
                : rounded + "米";
    }

    /** Great-circle distance in metres. */
    private static double distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLon = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** Initial bearing from a to b in degrees, 0 = north, clockwise, in [0, 360). */
    private static double bearing(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLon = Math.toRadians(b.longitude - a.longitude);
        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }
}
