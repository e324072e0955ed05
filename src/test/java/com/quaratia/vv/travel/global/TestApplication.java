/*
 * A static backend field outlives each application instance in the JVM; onCreate starts it or
 * restarts it, then hands over to MyApplication.
 */
package com.quaratia.vv.travel.global;

import backend.BackendServer;

import java.net.URI;

/**
 * The app as tests run it: the backend stand-in is started on a free loopback port and the app pointed at it
 * (the travel.baseUrl and travel.uploadHost settings) before MyApplication.onCreate; each test (each new application) gets a freshly
 * seeded backend on that port. Robolectric calls onTerminate after every test,
 * which a device never does, and MyApplication.onTerminate ends the process with System.exit; everything else is
 * MyApplication's own.
 */
public class TestApplication extends MyApplication {
    public static BackendServer backend;

    @Override
    public void onCreate() {
        // Only the first creation picks a port; later ones restart on that port, so the properties
        // set here stay valid.
        if (backend == null) {
            backend = BackendServer.start(0);
            System.setProperty("travel.baseUrl", backend.baseUrl());
            URI base = URI.create(backend.baseUrl());
            // uploadHost keeps only scheme, host and port, dropping any path of the base URL.
            System.setProperty("travel.uploadHost", base.getScheme() + "://" + base.getAuthority());
        } else {
            backend.stop();
            backend = BackendServer.start(URI.create(backend.baseUrl()).getPort());
        }
        super.onCreate();
    }

    /**
     * Skipping super keeps System.exit from ending the test JVM between tests.
     */
    @Override
    public void onTerminate() {
    }
}
