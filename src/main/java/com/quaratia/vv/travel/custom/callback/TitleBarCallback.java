package com.quaratia.vv.travel.custom.callback;

/**
 * Start, stop and destroy hooks; this interface itself enforces no call order.
 */
public interface TitleBarCallback {
    void onStart();

    void onStop();

    void onDestroy();
}
