/*
 * Hooks AppBarLayout offset changes inside a CoordinatorLayout to a CoordinatorLayoutListener. The
 * public a checks the view type and hands kernel.a() to the private a, which registers one
 * listener per AppBarLayout child. Each offset change then passes two booleans to callback.a.
 */
package com.scwang.smartrefresh.layout.util;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.listener.CoordinatorLayoutListener;

/**
 * AppBar组件链接类
 */

public class DesignUtil {

    /**
     * Only a CoordinatorLayout is wired. Catching Throwable also swallows linkage errors, such as
     * absent design classes.
     */
    public static void a(View view, final RefreshKernel kernel, final CoordinatorLayoutListener callback){
        try {
            if (view instanceof CoordinatorLayout) {
                // Runs before the children are searched, so it happens even when no AppBarLayout
                // child is found.
                kernel.a().e(false);
                a((ViewGroup) view, kernel.a(), callback);
            }
        }catch (Throwable e){
        }
    }

    /**
     * Each call adds new listeners.
     */
    private static void a(ViewGroup coordinatorlayout, final i refreshLayout, final CoordinatorLayoutListener callback) {
        // Only direct children are searched, from last to first; an AppBarLayout nested deeper is
        // not hooked.
        for (int i = coordinatorlayout.getChildCount() - 1; i >= 0; i --) {
            View view = coordinatorlayout.getChildAt(i);
            // Every matching child gets its own listener, so two AppBarLayout children both report
            // to the same callback.
            if (view instanceof AppBarLayout) {
                ((AppBarLayout) view).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        // Offset 0 means expanded. With a scroll range of 300, an offset of -300
                        // sums to 0 and meets the second flag's collapsed test.
                        callback.a(verticalOffset>=0,refreshLayout.h() && appBarLayout.getTotalScrollRange() + verticalOffset <= 0);
                    }
                });
            }
        }
    }
}
