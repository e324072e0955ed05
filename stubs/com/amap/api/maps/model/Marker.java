// Stand-in for the AMap SDK class of this name (state only, no renderer).
package com.amap.api.maps.model;

import java.util.List;

/** A marker made by AMap.addMarker from its options; it stays in the map's marker list until removed. */
public final class Marker {
    private final MarkerOptions options;
    private final List<Marker> owner;
    private Object object;
    private boolean visible = true;

    /** Made by AMap.addMarker; owner is the map's marker list, which already holds this marker. */
    public Marker(MarkerOptions options, List<Marker> owner) {
        this.options = options;
        this.owner = owner;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void remove() {
        owner.remove(this);
    }
}
