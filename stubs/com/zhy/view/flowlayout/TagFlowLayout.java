// Stands in for com.zhy.view.flowlayout.TagFlowLayout (hongyangAndroid's FlowLayout 1.0.3, not served): a FlowLayout
// showing one view a tag of its TagAdapter.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

public class TagFlowLayout extends FlowLayout {
    private TagAdapter adapter;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        for (int k = 0; k < adapter.getCount(); k++) {
            // Added bare, unlike the library, which wraps each in a selectable TagView.
            addView(adapter.getView(this, k, adapter.getItem(k)));
        }
    }

    public TagAdapter getAdapter() {
        return adapter;
    }
}
