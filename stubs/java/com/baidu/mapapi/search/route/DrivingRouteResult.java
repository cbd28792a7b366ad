// Stand-in for the Baidu search SDK's DrivingRouteResult, written for this app.
package com.baidu.mapapi.search.route;

import java.util.Collections;
import java.util.List;

import com.baidu.mapapi.search.core.SearchResult;

public class DrivingRouteResult extends SearchResult {
    private final List<DrivingRouteLine> routeLines;

    DrivingRouteResult(ERRORNO error, List<DrivingRouteLine> routeLines) {
        this.error = error;
        this.routeLines = Collections.unmodifiableList(routeLines);
    }

    public List<DrivingRouteLine> getRouteLines() {
        return routeLines;
    }
}
