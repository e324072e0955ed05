package com.quaratia.vv.travel.global;

/**
 * The app as tests run it. Robolectric calls onTerminate after every test, which a device never does, and
 * MyApplication.onTerminate ends the process with System.exit; everything else is MyApplication's own.
 */
public class TestApplication extends MyApplication {
    @Override
    public void onTerminate() {
    }
}
