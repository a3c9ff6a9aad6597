// Stand-in for Google Maps for Android (play-services-maps); see README.
package com.google.android.gms.maps;

public class UiSettings {
    private boolean zoomControlsEnabled;

    public void setZoomControlsEnabled(boolean enabled) {
        // Only kept; no zoom controls are drawn.
        zoomControlsEnabled = enabled;
    }
}
