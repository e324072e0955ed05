/*
 * Shows toasts through the application context, so any component can use them without an activity.
 * showToastThrottled centres its toast and drops calls that arrive within one second of the last
 * throttled toast it showed. The static timestamps behind that check are shared by all callers.
 */
package com.quaratia.vv.travel.util;

import android.view.Gravity;
import android.widget.Toast;

import com.quaratia.vv.travel.global.MyApplication;

public class ToastUtils {
    private static long lastToastTime = 0;
    private static Toast currentToast = null;
    private static long currentTime = 0;

    public static void showToast(String content) {
        if (StringUtils.isBlank(content))   return;
        Toast.makeText(MyApplication.getAppContext(), content, Toast.LENGTH_SHORT).show();
    }

    public static void showToastThrottled(String content) {
        if(StringUtils.isBlank(content))    return;

        currentTime = System.currentTimeMillis();
        // Worked times: a toast shown at 0 ms blocks a call at 800 ms, and a call at 1001 ms is
        // shown. Dropped calls do not move lastToastTime, so the window always counts from the
        // last toast actually shown.
        if (currentTime - lastToastTime > 1000) {
            lastToastTime = currentTime;
            Toast toast = Toast.makeText(MyApplication.getAppContext(), content, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public static void showLongToast(String content) {
        // Unlike showToast, this method does not skip blank content.
        Toast.makeText(MyApplication.getAppContext(), content, Toast.LENGTH_LONG).show();
    }

    public static void showToast(int resourceId) {
        // getString throws Resources.NotFoundException when the id does not exist.
        Toast.makeText(MyApplication.getAppContext(), MyApplication.getAppContext().getString(resourceId), Toast.LENGTH_SHORT).show();
    }
}
