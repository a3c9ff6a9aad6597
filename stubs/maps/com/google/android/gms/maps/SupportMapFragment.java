// Stand-in for Google Maps for Android (play-services-maps), which loads its renderer from Google
// Play services and cannot run here. Only the members the app calls; see README.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Shows a plain placeholder instead of map tiles: a text with the camera's target and zoom and the
 * titles of the markers.
 */
public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView placeholder = new TextView(inflater.getContext());
        placeholder.setBackgroundColor(Color.parseColor("#C8E6C9"));
        placeholder.setTextColor(Color.parseColor("#1B5E20"));
        placeholder.setGravity(Gravity.CENTER);
        map.attach(placeholder);
        return placeholder;
    }

    /**
     * Hands the map to the callback on the main thread.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        // Posted even before the view exists and without the main-thread check that Maps makes;
        // the map renders on attach.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
