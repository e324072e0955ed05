// Stands in for cn.jpush.android.api.JPushInterface (JPush Android SDK 3.x, not served). No push service is rebuilt:
// the device's registration id is made once and kept in the app's SharedPreferences, and announced once with the
// broadcast JPush sends on registering. The action and extra names are JPush's own.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";

    private static final String PREFS = "jpush", KEY_ID = "registration_id";
    private static boolean debug;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    /** Registers the device: the first time, makes its id and broadcasts ACTION_REGISTRATION_ID to this app. */
    public static void init(Context context) {
        boolean fresh = !prefs(context).contains(KEY_ID);
        String id = getRegistrationID(context);
        if (debug) Log.d("JPush", "registration id " + id);
        if (fresh) {
            context.sendBroadcast(new Intent(ACTION_REGISTRATION_ID).setPackage(context.getPackageName())
                    .putExtra(EXTRA_REGISTRATION_ID, id));
        }
    }

    public static synchronized String getRegistrationID(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            // The id is a random UUID made and kept on the device, while JPush's SDK gets its
            // registration id from JPush's server once the device has registered.
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_ID, id).apply();
        }
        return id;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
