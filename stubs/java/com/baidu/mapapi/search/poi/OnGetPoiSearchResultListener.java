// Stand-in for the Baidu search SDK's OnGetPoiSearchResultListener, written for this app.
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);
}
