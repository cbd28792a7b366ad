// Stand-in for the Baidu search SDK's RouteStep, written for this app: base of a route's steps.
package com.baidu.mapapi.search.core;

public abstract class RouteStep {
}
