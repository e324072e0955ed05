// Stands in for me.yokeyword.eventbusactivityscope.EventBusActivityScope (YoKeyword's eventbus-activity-scope,
// not served): one real org.greenrobot EventBus per activity, dropped when the activity is destroyed.
package me.yokeyword.eventbusactivityscope;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class EventBusActivityScope {
    private static final Map<Activity, EventBus> BUSES = new HashMap<>();
    private static Application watched;

    public static synchronized EventBus getDefault(Activity activity) {
        if (watched != activity.getApplication()) {
            watched = activity.getApplication();
            watched.registerActivityLifecycleCallbacks(new Dropper());
        }
        EventBus bus = BUSES.get(activity);
        if (bus == null) {
            bus = new EventBus();
            // A bus asked for after the activity is gone (unregister in onDestroyView) is not kept.
            if (!activity.isDestroyed()) BUSES.put(activity, bus);
        }
        return bus;
    }

    private static class Dropper implements Application.ActivityLifecycleCallbacks {
        @Override public void onActivityDestroyed(Activity activity) {
            synchronized (EventBusActivityScope.class) {
                BUSES.remove(activity);
            }
        }
        @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
        @Override public void onActivityStarted(Activity activity) { }
        @Override public void onActivityResumed(Activity activity) { }
        @Override public void onActivityPaused(Activity activity) { }
        @Override public void onActivityStopped(Activity activity) { }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
    }
}
