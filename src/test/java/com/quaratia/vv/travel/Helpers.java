/*
 * Gives tests the ApiService from the app's own Retrofit client, so requests carry its settings.
 * Also gives a polling wait for results that arrive from background threads.
 */
package com.quaratia.vv.travel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quaratia.vv.travel.api2.ApiService;
import com.quaratia.vv.travel.global.MyApplication;

import java.util.function.BooleanSupplier;

/** Test helpers: the app's own ApiService, and waiting for work that RxJava runs on real threads. */
public final class Helpers {
    public static ApiService api() {
        return MyApplication.getInstance().getRetrofit().create(ApiService.class);
    }

    /** Idles the main looper until the condition holds (10 s at most). */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling runs callbacks already posted to the main looper; the sleep then gives
            // background threads time before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // Checked after the condition, so a condition that is already true never times out.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
