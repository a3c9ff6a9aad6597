// Stand-in for Google Maps for Android (play-services-maps); see README.
package com.google.android.gms.maps.model;

/**
 * Unlike Maps, this marker has no setters.
 */
public final class Marker {
    private final String title;
    private final LatLng position;

    public Marker(String title, LatLng position) {
        this.title = title;
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public LatLng getPosition() {
        return position;
    }
}
