// Stand-in for the AMap SDK class of this name (state only, no renderer).
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A plain FrameLayout holding one AMap; it draws no map. The lifecycle calls only pass state on. */
public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    /** The map reports itself loaded on the main looper, after the caller has set its listeners. */
    public void onCreate(Bundle savedInstanceState) {
        mainHandler.post(loaded);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        mainHandler.removeCallbacks(loaded);
    }

    private final Runnable loaded = new Runnable() {
        @Override
        public void run() {
            map.loaded();
        }
    };
}
