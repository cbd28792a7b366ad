// Stand-in for the Baidu search SDK's TransitRouteResult, written for this app. The stand-in
// search only plans driving routes, so this is never produced.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
