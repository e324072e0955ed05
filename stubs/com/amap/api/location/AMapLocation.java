// Stand-in for the AMap SDK class of this name (state only, no renderer).
package com.amap.api.location;

import android.location.Location;

/** A position fix, or a failure: error code 0 is a fix, any other code an error described by getErrorInfo. */
public class AMapLocation extends Location {
    private int errorCode;
    private String errorInfo = "success";

    AMapLocation(Location fix) {
        super(fix);
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
