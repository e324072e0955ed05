/*
 * Wraps android Log so that output appears only when DEBUG is true. DEBUG is read from the config
 * once when the class loads but is public and mutable, so it can be changed at runtime. A null
 * message is logged as "". When logging is off, each method returns -1 instead of the byte count
 * Log reports.
 */
package com.quaratia.vv.travel.util;

import android.util.Log;

import com.quaratia.vv.travel.global.AppConfig;

public class LogUtils {
    public static boolean DEBUG = AppConfig.INSTANCE.getLogEnabled();

    public static int info(String tag, String msg) {
        msg = (msg == null) ? "" : msg;
        return DEBUG ? Log.i(tag, msg) : -1;
    }

    public static int error(String tag, String msg) {
        msg = (msg == null) ? "" : msg;
        return DEBUG ? Log.e(tag, msg) : -1;
    }

    public static int warn(String tag, String msg) {
        msg = (msg == null) ? "" : msg;
        return DEBUG ? Log.w(tag, msg) : -1;
    }
}
