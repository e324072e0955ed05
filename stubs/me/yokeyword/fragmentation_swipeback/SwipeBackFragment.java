// Stands in for me.yokeyword.fragmentation_swipeback.SwipeBackFragment (Fragmentation-SwipeBack 1.3.x, not
// served): a drag from the left edge slides the page away and pops it, the page below following at the parallax offset.
package me.yokeyword.fragmentation_swipeback;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

public class SwipeBackFragment extends SupportFragment {
    private float parallaxOffset = 0.33f;

    /** How far the page below trails the swipe, as a part of the width (0 to 1). */
    public void setParallaxOffset(float offset) {
        parallaxOffset = offset;
    }

    /** Wraps the fragment's view in a layout that pops the fragment on a swipe from the left edge. */
    public View attachToSwipeBack(View view) {
        SwipeBackLayout layout = new SwipeBackLayout(view.getContext());
        layout.addView(view);
        return layout;
    }

    /**
     * No edge shadow or dimming of the page below is drawn here, unlike the library's
     * SwipeBackLayout.
     */
    private class SwipeBackLayout extends FrameLayout {
        private final float edge = 20 * getResources().getDisplayMetrics().density;
        private final int slop;
        private float downX;
        private boolean dragging;
        private View below;
        private int belowVisibility;

        SwipeBackLayout(Context context) {
            super(context);
            slop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return track(ev) && dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return track(ev);
        }

        /** True while a drag that began at the left edge goes on. */
        private boolean track(MotionEvent ev) {
            float dx = ev.getX() - downX;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    dragging = false;
                    return downX < edge;
                case MotionEvent.ACTION_MOVE:
                    if (downX >= edge) return false;
                    if (!dragging && dx > slop) {
                        dragging = true;
                        below = viewBelow();
                        if (below != null) {
                            belowVisibility = below.getVisibility();
                            below.setVisibility(VISIBLE);
                        }
                    }
                    if (dragging) move(Math.max(0, dx));
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (!dragging) return false;
                    dragging = false;
                    // Only the distance decides here, while the library also pops on a fast
                    // rightward fling, whatever the distance.
                    boolean away = ev.getActionMasked() == MotionEvent.ACTION_UP && dx > getWidth() / 3f;
                    // The page jumps back, or the fragment pops, at once here, where the library
                    // slides it the rest of the way with a settle animation.
                    move(0);
                    if (below != null && !away) below.setVisibility(belowVisibility);
                    if (away) pop();
                    return true;
                default:
                    return dragging;
            }
        }

        private void move(float x) {
            getChildAt(0).setTranslationX(x);
            if (below != null) below.setTranslationX(x == 0 ? 0 : (x - getWidth()) * parallaxOffset);
        }

        /** The view of the fragment added just before this one in its FragmentManager. */
        private View viewBelow() {
            List<Fragment> fragments = getFragmentManager().getFragments();
            int k = fragments.indexOf(SwipeBackFragment.this);
            return k > 0 ? fragments.get(k - 1).getView() : null;
        }
    }
}
