// Stand-in for the Bugly crash-report and upgrade SDK (com.tencent.bugly:crashreport_upgrade): the served build's
// old bytecode cannot be loaded under Robolectric, and its report server is not rebuilt. init only logs the app id
// in debug mode; crashes stay with the host's own reporting.
package com.tencent.bugly;

import android.content.Context;
import android.util.Log;

public class Bugly {

    public static void init(Context context, String appId, boolean debug) {
        if (debug) {
            Log.d("Bugly", "init " + appId);
        }
    }
}
