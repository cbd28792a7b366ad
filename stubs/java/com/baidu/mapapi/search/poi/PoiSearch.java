// Stand-in for the Baidu search SDK's PoiSearch, written for this app: searches the places in
// /com/baidu/mapapi/search/poi.csv (class path) by city and name. The result is posted.
package com.baidu.mapapi.search.poi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiSearch {
    private static final String DATA = "/com/baidu/mapapi/search/poi.csv";
    private static final int MAX_RESULTS = 10;
    private static List<PoiInfo> places;

    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * Places of the option's city (with or without a trailing "市") whose name contains the
     * keyword, at most 10, in file order. Returns false only for a null option.
     */
    public boolean searchInCity(PoiCitySearchOption option) {
        if (option == null) {
            return false;
        }
        List<PoiInfo> found = new ArrayList<>();
        String city = cityName(option.city);
        String keyword = option.keyword;
        if (city != null && keyword != null && !keyword.isEmpty()) {
            for (PoiInfo place : places()) {
                // The option's page number is never read, so every call returns the same first
                // matches, unlike the SDK, which pages through its results.
                if (found.size() < MAX_RESULTS && cityName(place.city).equals(city)
                        && place.name.contains(keyword)) {
                    found.add(place);
                }
            }
        }
        PoiResult result = new PoiResult(found.isEmpty()
                ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR, found);
        new Handler(Looper.getMainLooper()).post(() -> {
            OnGetPoiSearchResultListener current = listener;
            if (current != null) {
                current.onGetPoiResult(result);
            }
        });
        return true;
    }

    private static String cityName(String city) {
        return city != null && city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    /**
     * All places of the data file, loaded once. Not an SDK member: the GeoCoder stand-in uses it
     * too. PoiInfo.address holds the street column.
     */
    public static synchronized List<PoiInfo> places() {
        if (places == null) {
            places = Collections.unmodifiableList(load());
        }
        return places;
    }

    private static List<PoiInfo> load() {
        InputStream in = PoiSearch.class.getResourceAsStream(DATA);
        if (in == null) {
            throw new IllegalStateException(DATA + " is not on the class path"
                    + " (stubs/resources must be a resource root)");
        }
        List<PoiInfo> list = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            int number = 0;
            while ((line = reader.readLine()) != null) {
                number++;
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] fields = line.split(",", -1);
                if (fields.length != 5) {
                    throw new IllegalStateException(DATA + " line " + number
                            + ": expected city,name,street,latitude,longitude: " + line);
                }
                PoiInfo place = new PoiInfo();
                place.city = fields[0].trim();
                place.name = fields[1].trim();
                place.address = fields[2].trim();
                try {
                    place.location = new LatLng(Double.parseDouble(fields[3].trim()),
                            Double.parseDouble(fields[4].trim()));
                } catch (NumberFormatException e) {
                    throw new IllegalStateException(DATA + " line " + number
                            + ": bad coordinates: " + line, e);
                }
                list.add(place);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + DATA, e);
        }
        return list;
    }
}
