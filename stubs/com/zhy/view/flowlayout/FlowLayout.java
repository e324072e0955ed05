// Stands in for com.zhy.view.flowlayout.FlowLayout (hongyangAndroid's FlowLayout 1.0.3, not served): lays its
// children out left to right, wrapping to a new line when the width is used up.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int avail = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0, lineHeight = 0, width = 0, height = 0;
        for (int k = 0; k < getChildCount(); k++) {
            View child = getChildAt(k);
            if (child.getVisibility() == GONE) continue;
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (bounded && lineWidth > 0 && lineWidth + w > avail) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
        }
        width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int avail = r - l - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0, lineHeight = 0, y = getPaddingTop();
        for (int k = 0; k < getChildCount(); k++) {
            View child = getChildAt(k);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (lineWidth > 0 && lineWidth + w > avail) {
                y += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            // Children always pack from the left here, while the library's FlowLayout also reads a
            // tag_gravity attribute to centre lines or align them right.
            int x = getPaddingLeft() + lineWidth + lp.leftMargin;
            child.layout(x, y + lp.topMargin, x + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    /** The tags are inflated against this layout, so each gets margin layout params. */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
