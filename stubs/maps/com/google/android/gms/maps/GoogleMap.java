// Stand-in for Google Maps for Android (play-services-maps), which loads its renderer from Google
// Play services and cannot run here. Only the members the app calls; see README.
package com.google.android.gms.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the camera (target and zoom) and the markers, and shows them on the placeholder view. A
 * camera move tells the camera-change listener on the main thread, as a map does once its camera
 * has moved. The other settings are only kept.
 */
public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2);
    private TextView view;
    private OnCameraChangeListener onCameraChangeListener;
    private OnMapLongClickListener onMapLongClickListener;
    private OnMyLocationButtonClickListener onMyLocationButtonClickListener;
    private boolean myLocationEnabled;
    private int mapType = MAP_TYPE_NORMAL;

    void attach(TextView view) {
        this.view = view;
        render();
    }

    public void clear() {
        markers.clear();
        render();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getTitle(), options.getPosition());
        markers.add(marker);
        render();
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.applyTo(cameraPosition);
        render();
        final CameraPosition moved = cameraPosition;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onCameraChangeListener != null) {
                    onCameraChangeListener.onCameraChange(moved);
                }
            }
        });
    }

    public void animateCamera(CameraUpdate update) {
        // Unlike Maps, this jumps at once with no animation.
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /**
     * The stand-in has no location source of its own, so the my-location layer knows no fix.
     */
    public Location getMyLocation() {
        return null;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Unlike Maps, there is no permission check and no location layer or button.
        myLocationEnabled = enabled;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        // Never called here, because the placeholder takes no long clicks.
        onMapLongClickListener = listener;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        onMyLocationButtonClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    private void render() {
        if (view == null) {
            return;
        }
        StringBuilder text = new StringBuilder("Map (stand-in)\n")
                .append(cameraPosition.target.latitude).append(", ").append(cameraPosition.target.longitude)
                .append(" zoom ").append(cameraPosition.zoom);
        for (Marker marker : markers) {
            text.append("\nMarker: ").append(marker.getTitle()).append(" (")
                    .append(marker.getPosition().latitude).append(", ").append(marker.getPosition().longitude).append(")");
        }
        view.setText(text);
    }
}
