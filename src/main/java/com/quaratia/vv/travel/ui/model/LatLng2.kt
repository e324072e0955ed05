/*
 * Holds a latitude and longitude pair as two read-only Double values.
 */
package com.quaratia.vv.travel.ui.model

class LatLng2(val latitude: Double, val longitude: Double)
