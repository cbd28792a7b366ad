// Stand-in for the Baidu search SDK's PoiDetailResult, written for this app. The stand-in has
// no detail search, so this is never produced.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
