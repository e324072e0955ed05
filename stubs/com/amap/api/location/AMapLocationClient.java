// Stand-in for the AMap SDK class of this name (state only, no renderer).
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Locates the device through Android's LocationManager (GPS and network providers), hands the first fix to the
 * listener on the main looper and stops: the callers ask for one fresh fix (purpose SignIn, no cached fix). If none
 * comes within 30 s that is an error. Error codes: 12 no location permission, 13 no provider enabled or no fix in time.
 */
public class AMapLocationClient {
    private static final long SIGN_IN_TIMEOUT_MS = 30000L;

    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** The callers' option is the one this client follows (see above), so it is not kept. */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        stop();
        List<String> providers = new ArrayList<>();
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) providers.add(provider);
        }
        if (providers.isEmpty()) {
            deliver(new AMapLocation(13, "no location provider is enabled"));
            return;
        }
        try {
            started = true;
            for (String provider : providers) {
                locationManager.requestLocationUpdates(provider, 2000L, 0f, updates, Looper.getMainLooper());
            }
            mainHandler.postDelayed(timeout, SIGN_IN_TIMEOUT_MS);
        } catch (SecurityException e) {
            stop();
            deliver(new AMapLocation(12, "location permission missing: " + e.getMessage()));
        }
    }

    private void stop() {
        if (started) locationManager.removeUpdates(updates);
        mainHandler.removeCallbacks(timeout);
        started = false;
    }

    private void deliver(final AMapLocation location) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onLocationChanged(location);
            }
        });
    }

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            stop();
            deliver(new AMapLocation(13, "no location fix within " + SIGN_IN_TIMEOUT_MS / 1000 + " s"));
        }
    };

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (!started) return;
            stop();
            // The fix is passed on with Android's WGS-84 coordinates, while AMap's client reports
            // positions in mainland China in GCJ-02, so the two can differ by some hundreds of
            // metres.
            deliver(new AMapLocation(location));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };
}
