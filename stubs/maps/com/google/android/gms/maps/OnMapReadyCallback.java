// Stand-in for Google Maps for Android (play-services-maps), which loads its renderer from Google
// Play services and cannot run here. Only the members the app calls; see README.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
