// Stand-in for the Baidu search SDK's GeoCodeResult, written for this app. The stand-in has no
// forward geocoding, so this is never produced.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
