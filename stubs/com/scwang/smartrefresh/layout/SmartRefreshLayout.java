// Stands in for com.scwang.smartrefresh.layout.SmartRefreshLayout (SmartRefreshLayout 1.x, not served): a ViewGroup
// that hands its child to the support SwipeRefreshLayout, so a pull calls the OnRefreshListener, and that calls the
// OnLoadMoreListener when its RecyclerView child is scrolled to the end. Built around the first-commit files
// a/i.java (its shrunk RefreshLayout) and d/c.java (DesignUtil, wired for a CoordinatorLayout child).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final SwipeRefreshLayout swipe;
    private View content;
    private boolean wired, loading;
    private boolean refreshEnabled = true, loadMoreEnabled = true, autoLoadMore = true, appBarExpanded = true;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipe = new SwipeRefreshLayout(context);
        super.addView(swipe, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        swipe.setOnRefreshListener(() -> {
            if (refreshListener != null) refreshListener.onRefresh(this);
            else swipe.setRefreshing(false);
        });
    }

    /** The content (from XML or code) goes into the SwipeRefreshLayout. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        content = child;
        swipe.addView(child, index, params);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (wired || content == null) return;
        wired = true;
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView list, int dx, int dy) {
                    if (dy > 0 && !list.canScrollVertically(1) && loadMoreEnabled && autoLoadMore && !loading
                            && loadMoreListener != null) {
                        loading = true;
                        loadMoreListener.onLoadMore(SmartRefreshLayout.this);
                    }
                }
            });
        }
        // A CoordinatorLayout child: refresh only while its AppBar is fully expanded.
        com.scwang.smartrefresh.layout.d.c.a(content, () -> this, (enableRefresh, enableLoadMore) -> {
            appBarExpanded = enableRefresh;
            swipe.setEnabled(refreshEnabled && appBarExpanded);
        });
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        refreshEnabled = enabled;
        swipe.setEnabled(refreshEnabled && appBarExpanded);
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        loadMoreEnabled = enabled;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        postDelayed(() -> swipe.setRefreshing(false), delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        postDelayed(() -> loading = false, delayed);
        return this;
    }

    // The members of the first-commit interface a.i, by the real RefreshLayout member each one is.

    /** getLayout() */
    @Override
    public ViewGroup getLayout() {
        return this;
    }

    /** setHeaderMaxDragRate(rate): the pull distance is the SwipeRefreshLayout's own; nothing to set. */
    @Override
    public i d(float rate) {
        return this;
    }

    /** finishLoadMore(delayed) */
    @Override
    public i d(int delayed) {
        return finishLoadMore(delayed);
    }

    /** finishRefresh(delayed) */
    @Override
    public i e(int delayed) {
        return finishRefresh(delayed);
    }

    /** setEnableNestedScroll(enabled) */
    @Override
    public i e(boolean enabled) {
        swipe.setNestedScrollingEnabled(enabled);
        return this;
    }

    /** setEnableAutoLoadMore(enabled) */
    @Override
    public i g(boolean enabled) {
        autoLoadMore = enabled;
        return this;
    }

    /** setEnableOverScrollBounce(enabled): this layout has no over-scroll; nothing to set. */
    @Override
    public i h(boolean enabled) {
        return this;
    }

    /** isEnableLoadMore() */
    @Override
    public boolean h() {
        return loadMoreEnabled;
    }

    /** setEnableOverScrollDrag(enabled): this layout has no over-scroll; nothing to set. */
    @Override
    public i i(boolean enabled) {
        return this;
    }

    /** setEnablePureScrollMode(enabled): pure scroll mode is neither refresh nor load-more. */
    @Override
    public i j(boolean enabled) {
        setEnableRefresh(!enabled);
        return setEnableLoadMore(!enabled);
    }
}
