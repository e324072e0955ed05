// Stand-in for the AMap SDK class of this name (state only, no renderer).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
