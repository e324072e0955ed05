package com.quaratia.vv.travel.global;

import backend.BackendServer;

/**
 * The app as tests run it: the backend stand-in is started on a free loopback port and the app pointed at it
 * (the travel.baseUrl setting) before MyApplication.onCreate. Robolectric calls onTerminate after every test,
 * which a device never does, and MyApplication.onTerminate ends the process with System.exit; everything else is
 * MyApplication's own.
 */
public class TestApplication extends MyApplication {
    public static BackendServer backend;

    @Override
    public void onCreate() {
        if (backend == null) {
            backend = BackendServer.start(0);
            System.setProperty("travel.baseUrl", backend.baseUrl());
        }
        super.onCreate();
    }

    @Override
    public void onTerminate() {
    }
}
