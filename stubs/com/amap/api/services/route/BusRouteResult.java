// Stand-in for the AMap SDK class of this name (state only, no renderer).
package com.amap.api.services.route;

/** Only a type here: this stand-in searches ride routes alone. */
public class BusRouteResult {
    private BusRouteResult() {
    }
}
