// Stand-in for the Baidu search SDK's ReverseGeoCodeResult, written for this app.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    private final AddressComponent addressDetail;

    ReverseGeoCodeResult(ERRORNO error, AddressComponent addressDetail) {
        this.error = error;
        this.addressDetail = addressDetail;
    }

    /** Null when nothing was found. */
    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public static class AddressComponent {
        public String city;
        public String street;
    }
}
