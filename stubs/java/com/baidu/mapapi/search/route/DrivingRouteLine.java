// Stand-in for the Baidu search SDK's DrivingRouteLine, written for this app: a driving route
// made of steps, each with its entrance, way points and instruction text.
package com.baidu.mapapi.search.route;

import java.util.Collections;
import java.util.List;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {
    DrivingRouteLine(RouteNode starting, RouteNode terminal, List<DrivingStep> steps) {
        super(starting, terminal, steps);
    }

    public static class DrivingStep extends RouteStep {
        private final RouteNode entrance;
        private final List<LatLng> wayPoints;
        private final String instructions;

        DrivingStep(RouteNode entrance, List<LatLng> wayPoints, String instructions) {
            this.entrance = entrance;
            this.wayPoints = Collections.unmodifiableList(wayPoints);
            this.instructions = instructions;
        }

        /** Spelled as the SDK spells it. */
        public RouteNode getEntrace() {
            return entrance;
        }

        public List<LatLng> getWayPoints() {
            return wayPoints;
        }

        public String getInstructions() {
            return instructions;
        }
    }
}
