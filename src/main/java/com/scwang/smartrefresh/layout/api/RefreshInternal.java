/*
 * Extends OnStateChangedListener, so one implementer receives state changes as well as the calls
 * declared here, including a family of overloads that share one name.
 */
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;
import android.view.View;

import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnStateChangedListener;

/**
 * Restricted to library use and subclasses. Implementations must return a non-null view and
 * spinner style, and setPrimaryColors may receive any number of colors, including none.
 */
@RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
public interface RefreshInternal extends OnStateChangedListener {

    void setPrimaryColors(@ColorInt int... colors);

    // Five overloads share this name and differ only in parameter types, so a call is resolved by
    // its argument types alone.
    void a(@NonNull i refreshLayout, int height, int maxDragHeight);

    void a(float percent, int offset, int offsetMax);

    void a(@NonNull RefreshKernel kernel, int height, int maxDragHeight);

    void b(@NonNull i refreshLayout, int height, int maxDragHeight);

    void a(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    int a(@NonNull i refreshLayout, boolean success);

    boolean f();

    // NonNull is a lint check; nothing here enforces it at run time.
    @NonNull
    View getView();

    @NonNull
    SpinnerStyle getSpinnerStyle();

}
