/*
 * Declares a layout interface: getLayout returns its ViewGroup, and most methods return i so calls
 * chain, the float rate limited to 1.0–100.0.
 */
package com.scwang.smartrefresh.layout.a;

import android.support.annotation.FloatRange;
import android.view.ViewGroup;

public interface i {

    ViewGroup getLayout();

    i d(@FloatRange(from = 1.0, to = 100.0) float rate);

    i d(int height);

    i e(int height);

    i e(boolean enabled);

    i g(boolean enabled);

    i h(boolean enabled);

    boolean h();

    i i(boolean enabled);

    i j(boolean enabled);
}
