// Stand-in for the Baidu search SDK's GeoCoder, written for this app: reverse geocoding answers
// with the city and street of the nearest place in PoiSearch's data file. The result is posted.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.PoiSearch;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Returns false only for a null option; otherwise a result is always posted. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null) {
            return false;
        }
        PoiInfo nearest = null;
        if (option.location != null) {
            double best = Double.POSITIVE_INFINITY;
            for (PoiInfo place : PoiSearch.places()) {
                double d = angle(option.location, place.location);
                if (d < best) {
                    best = d;
                    nearest = place;
                }
            }
        }
        ReverseGeoCodeResult result;
        if (nearest == null) {
            result = new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
        } else {
            ReverseGeoCodeResult.AddressComponent address =
                    new ReverseGeoCodeResult.AddressComponent();
            address.city = nearest.city;
            address.street = nearest.address;
            result = new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, address);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            OnGetGeoCoderResultListener current = listener;
            if (current != null) {
                current.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    /** Great-circle angle between two points (radians); orders places like the distance does. */
    private static double angle(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLon = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
