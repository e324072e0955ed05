/*
 * Returns the display width in pixels from the context's resource metrics, which follows the
 * current orientation.
 */
package com.quaratia.vv.travel.util;

import android.content.Context;

public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
