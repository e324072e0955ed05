// Stand-in for the AMap SDK class of this name (state only, no renderer).
package com.amap.api.location;

/** Settings for AMapLocationClient, kept as plain state (the client follows the one setting the callers make). */
public class AMapLocationClientOption {
    private AMapLocationPurpose locationPurpose;
    /**
     * Mode starts null and the cache flag starts false here, while AMap's option starts at
     * Hight_Accuracy with the cache on.
     */
    private AMapLocationMode locationMode;
    private boolean locationCacheEnable;

    public AMapLocationPurpose getLocationPurpose() {
        return locationPurpose;
    }

    public AMapLocationClientOption setLocationPurpose(AMapLocationPurpose purpose) {
        locationPurpose = purpose;
        return this;
    }

    public AMapLocationMode getLocationMode() {
        return locationMode;
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        locationMode = mode;
        return this;
    }

    public boolean isLocationCacheEnable() {
        return locationCacheEnable;
    }

    public AMapLocationClientOption setLocationCacheEnable(boolean enable) {
        locationCacheEnable = enable;
        return this;
    }

    /** SignIn asks for a single fix. */
    public enum AMapLocationPurpose {
        SignIn
    }

    /** Hight_Accuracy (the SDK's spelling) uses both the GPS and the network provider. */
    public enum AMapLocationMode {
        Hight_Accuracy
    }
}
