// Stand-in for the Baidu location SDK's LocationClient, written for this app: start() posts one
// fix, taken from the system property baidu.location ("lat,lon"; default 32.0416,118.7784).
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
    private static final String LOCATION_PROPERTY = "baidu.location";
    private static final String DEFAULT_LOCATION = "32.0416,118.7784";

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /**
     * Starts the client and posts one fix to every registered listener. The fix is delivered
     * only if the client is still started when the post runs; starting again while started
     * does nothing.
     */
    public void start() {
        if (started) {
            return;
        }
        BDLocation fix = configuredFix();
        started = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!started) {
                return;
            }
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(fix);
            }
        });
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    private static BDLocation configuredFix() {
        String value = System.getProperty(LOCATION_PROPERTY, DEFAULT_LOCATION);
        String[] parts = value.split(",");
        try {
            if (parts.length == 2) {
                return new BDLocation(Double.parseDouble(parts[0].trim()),
                        Double.parseDouble(parts[1].trim()));
            }
        } catch (NumberFormatException e) {
            // reported below
        }
        throw new IllegalArgumentException(
                "system property " + LOCATION_PROPERTY + " must be \"lat,lon\": " + value);
    }
}
