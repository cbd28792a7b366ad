// Stand-in for the Baidu search SDK's PoiResult, written for this app.
package com.baidu.mapapi.search.poi;

import java.util.Collections;
import java.util.List;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiResult extends SearchResult {
    private final List<PoiInfo> pois;

    PoiResult(ERRORNO error, List<PoiInfo> pois) {
        this.error = error;
        this.pois = Collections.unmodifiableList(pois);
    }

    public List<PoiInfo> getAllPoi() {
        return pois;
    }
}
