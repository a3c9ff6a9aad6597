/*
 * Shows a Google map with a centre pin and an address box, and lets the user pick a spot for a new
 * camera. When GPS is on, a timer polls the shared location helper every five seconds until it
 * reports coordinates other than 0.0, 0.0, then reverse-geocodes them into the box, zooms the map,
 * bounces the pin and stops. Once the map is ready, every camera move reverse-geocodes the map
 * centre into the box, and the search button forward-geocodes typed text and recentres the map.
 * s_lat, s_longi and the box text, set by these paths, are what the add-camera button hands on;
 * myMap stays null until onMapReady, so map calls before that are skipped.
 */
package com.info.bhopaleye.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.info.bhopaleye.Activity.AddCameraDetailActivity;
import com.info.bhopaleye.Activity.GetLocationLatitudeLongitude;
import com.info.bhopaleye.Activity.RipplePulseLayout;
import com.info.bhopaleye.Activity.UpdateProfileActivity;
import com.info.bhopaleye.Commanfunction.CommonFunctions;
import com.info.bhopaleye.Commanfunction.LoggerUtil;
import com.info.bhopaleye.Commanfunction.SharedPreferencesUtil;
import com.info.bhopaleye.R;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as its own map-ready and click callback; it registers itself for the add-camera button
 * and map long clicks.
 */
public class HomeFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnMapLongClickListener, View.OnClickListener {
    /**
     * Static, so it is shared by all instances; each onCreateView replaces it with a new helper
     * for the current activity.
     */
    public static GetLocationLatitudeLongitude getLocationLatitudeLongitude;
    ImageView img_pin, imgClearAddress, imgSearch;
    EditText edt_Address;
    AnimationDrawable Anim;
    RipplePulseLayout mRipplePulseLayout;
    Toolbar mToolbar;
    private GoogleMap myMap;
    Location location;
    public static int ZOOM_LEVEL = 18;
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Created with the thread that builds the fragment, so the timer's background thread posts UI
     * updates back to that thread.
     */
    private Handler mTimerHandler = new Handler();
    String address = "";
    String destination = "Address Not Found";
    double destinationlat, destinationlng;
    /**
     * Only used in the geocode string that the camera-change listener logs.
     */
    String language = "&language=en";
    StringBuilder strReturnedAddress = new StringBuilder();
    /**
     * Coordinates passed to the add-camera screen as text; the search button clears them to empty
     * and later GPS or search results refill them.
     */
    String s_lat, s_longi;
    Button btn_add_camera_detail;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_home, container, false);
        img_pin = view.findViewById(R.id.img_pin);
        edt_Address = view.findViewById(R.id.edt_Address);
        btn_add_camera_detail = view.findViewById(R.id.btn_add_camera_detail);
        btn_add_camera_detail.setOnClickListener(this);
        getLocationLatitudeLongitude = new GetLocationLatitudeLongitude(getActivity());
        mRipplePulseLayout = view.findViewById(R.id.layout_ripplepulse);

        // The values read right away may not be a fix yet; the timer started here keeps polling
        // until one arrives.
        if (CommonFunctions.CheckGpsStatus(getActivity())) {
            LoggerUtil.e("Location Setting is enabled", "Location setting is enabled");
            getLocationLatitudeLongitude.checkLocationSettings();
            getLocationLatitudeLongitude.getLatitude();
            getLocationLatitudeLongitude.getLongitude();
            startTimer();
            s_lat = getLocationLatitudeLongitude.getLatitude() + "";
            s_longi = getLocationLatitudeLongitude.getLongitude() + "";
            Log.e("lati  through GPS ", s_lat + " ");
            Log.e("Long through GPS ", " " + s_longi);
        } else {
            // With GPS off no timer starts, so the box stays empty until the my-location button
            // starts one.
            getLocationLatitudeLongitude.checkLocationSettings();
        }
        // setAnimation looks up the clear icon itself, so it can run before imgClearAddress is
        // assigned below.
        setAnimation(view);
        // The map loads asynchronously; onMapReady sets myMap later.
        getMapView();
        imgClearAddress = view.findViewById(R.id.pgAddress);
        imgClearAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edt_Address.setText("");
            }
        });
        imgSearch = view.findViewById(R.id.imgsearch);
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Coordinates are cleared first, so a failed search leaves them empty rather than
                // pointing at the previous place.
                s_lat = "";
                s_longi = "";
                getLatLongByAddress(edt_Address.getText().toString());
                address = "";
            }
        });
        return view;
    }

    private void getMapView() {
        SupportMapFragment supportMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_g);
        supportMapFragment.getMapAsync(this);
    }


    public void getLatLongByAddress(String getaddress) {

        // Only the exact empty string is rejected; whitespace-only text goes on to the geocoder.
        if (getaddress.equals(""))
            CommonFunctions.AboutBox("Address/Destination name is Required", getActivity());
        else {
            // Both stay 0.0 if geocoding throws or finds nothing, which routes to the
            // invalid-address message below.
            Double lat = 0.0, lon = 0.0;
            try {

                Geocoder coder = new Geocoder(getActivity());
                List<Address> address = coder.getFromLocationName(getaddress, 1);
                // An empty but non-null list makes get(0) throw, and the catch below keeps lat and
                // lon at 0.0.
                if (address != null) {
                    lat = address.get(0).getLatitude();
                    lon = address.get(0).getLongitude();
                    Log.e("Getting lat lng by Address------------->>>>>>>>>", lat + " " + lon);
                }
            } catch (Exception e) {

                Log.e("exception", e + "");
            }

            // Only a result with both values above zero counts as found; for example -33.9, 18.4
            // takes the invalid-address branch.
            if (lat > 0.0 && lon > 0.0) {

                ((InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(imgSearch.getWindowToken(), 0);// hiding keyboard
                // Replaces any earlier marker with one titled by the reverse-geocoded address.
                setMapOnClick(new LatLng(lat, lon));
                if (myMap != null) {
                    myMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(lat, lon)));
                    myMap.animateCamera(CameraUpdateFactory.zoomTo(ZOOM_LEVEL));
                    // The coordinates are stored only when the map exists, so a search before
                    // onMapReady leaves s_lat and s_longi empty.
                    s_lat = String.valueOf(lat);
                    s_longi = String.valueOf(lon);
                    Log.e("alex here", s_lat + " " + s_longi);
                }

            } else
                CommonFunctions.AboutBox("Invalid Address/Destination Name", getActivity());
        }

    }

    //remove previous marker and mark the given point with its address
    public void setMapOnClick(final LatLng point) {
        // Does nothing until the map is ready.
        if (myMap != null) {

            myMap.clear();
            destination = GetAddress(point.latitude, point.longitude);
            Log.e("destination address", destination);
            // Drops the last character. For lines "A" and "B", GetAddress returns "A,B," and the
            // title becomes "A,B". When line index 3 is the last line, only its trailing newline
            // goes, leaving "...,D,".
            if (destination.length() > 0) {
                //for removing comma at the last of address
                destination = destination.substring(0, destination.length() - 1);
            }
            myMap.addMarker(new MarkerOptions().title(destination)
                    .position(point));
            myMap.moveCamera(CameraUpdateFactory.newLatLng(point));
        }
    }

    private String GetAddress(double latitude, double longitude) {
        // Without internet the result is empty, giving an untitled marker.
        if (CommonFunctions.haveInternet(getActivity())) {
            try {
                Geocoder gcd = new Geocoder(getActivity(), Locale.ENGLISH);
                // Reset on every call so an earlier address is not reused; if an exception is
                // thrown part-way, the lines appended so far are still returned.
                strReturnedAddress = new StringBuilder();

                List<Address> addresses = gcd.getFromLocation(latitude, longitude, 1);
                Log.e("Address", addresses.toString());

                if (addresses != null) {

                    Address returnedAddress = addresses.get(0);
                    // Lines are joined with commas, and the fourth line (index 3) is followed by a
                    // comma and a newline to break the title.
                    for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                        if (i == 3)
                            strReturnedAddress.append(returnedAddress.getAddressLine(i)).append(",\n");
                        else
                            strReturnedAddress.append(returnedAddress.getAddressLine(i)).append(",");
                    }
                }
            } catch (Exception e) {
                Log.e("exception", e.toString());
            }
            return strReturnedAddress.toString();
        } else
            return "";

    }

    public void setAnimation(View v) {
        imgClearAddress = v.findViewById(R.id.pgAddress);
        Drawable drawable = null;
        Drawable drawable1 = null;
        try {
            // The casts throw if the resource is not a bitmap; the empty catch then leaves the
            // icon unanimated.
            drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.error);
            drawable1 = (BitmapDrawable) getResources().getDrawable(R.drawable.error);
            Anim = new AnimationDrawable();
            // Both frames use the same image for 200 ms each, and setOneShot(false) makes the pair
            // loop until stopped.
            Anim.addFrame(drawable, 200);
            Anim.addFrame(drawable1, 200);
            Anim.setOneShot(false);
            imgClearAddress.setImageDrawable(Anim);
            Handler handler = new Handler();
            // The loop starts five seconds after the view is built.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Anim.start();
                }
            }, 5000);
        } catch (Exception e) {

        }
    }

    private void startTimer() {
        // Cancelling first keeps at most one polling loop alive when the my-location button calls
        // this again.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            public void run() {
                mTimerHandler.post(new Runnable() {
                    public void run() {

                        Log.e("lat long by location api....", getLocationLatitudeLongitude.getLatitude() + ", " + getLocationLatitudeLongitude.getLongitude());

                        // Only the case where both values print as "0.0" counts as no fix; any
                        // other pair is taken as a real location.
                        if (String.valueOf(getLocationLatitudeLongitude.getLatitude()).equalsIgnoreCase("0.0")
                                && String.valueOf(getLocationLatitudeLongitude.getLongitude()).equalsIgnoreCase("0.0")) {
                            edt_Address.setText("Please Wait, Getting Address...");
                        } else {
                            s_lat = getLocationLatitudeLongitude.getLatitude() + "";
                            s_longi = getLocationLatitudeLongitude.getLongitude() + "";
                            Log.e("inside address else", "inside address else");
                            // Uses the device locale with newline-separated lines, unlike
                            // GetAddress, which uses English and commas.
                            address = GetAddressNew(String.valueOf(getLocationLatitudeLongitude.getLatitude())
                                    , String.valueOf(getLocationLatitudeLongitude.getLongitude()));
                            edt_Address.setText(address);
                            Log.e("address", address);
                            startAnimation();
                            LatLng location = new LatLng(getLocationLatitudeLongitude.getLatitude(), getLocationLatitudeLongitude.getLongitude());
                            if (myMap != null) {
                                myMap.animateCamera(CameraUpdateFactory.newLatLngZoom(location, ZOOM_LEVEL));
                            }
                            mRipplePulseLayout.startRippleAnimation();
                            // Stops polling after the first fix, so later movement does not update
                            // the box until the timer is started again.
                            mTimer.cancel();
                        }
                    }
                });
            }
        };

        // First run after 1 ms, then every 5000 ms until cancelled.
        mTimer.schedule(mTimerTask, 1, 5000);
    }

    /**
     * Returns "" when the text is not a number or geocoding fails or finds nothing; otherwise
     * every address line with a trailing newline, e.g. "A\nB\n".
     */
    private String GetAddressNew(String latitudeText, String longitudeText) {
        String add = "";
        double latitude = 0, longitude = 0;
        try {
            latitude = Double.parseDouble(latitudeText);
            longitude = Double.parseDouble(longitudeText);
            Geocoder geocoder;
            List<Address> addresses;
            geocoder = new Geocoder(getActivity(), Locale.getDefault());
            try {
                addresses = geocoder.getFromLocation(latitude, longitude, 1); // Here 1 represent max location result to returned
                if (addresses != null) {
                    Address fetchedAddress = addresses.get(0);
                    StringBuilder strAddress = new StringBuilder("");

                    for (int i = 0; i <= fetchedAddress.getMaxAddressLineIndex(); i++) {
                        strAddress.append(fetchedAddress.getAddressLine(i)).append("\n");
                    }
                    add = strAddress.toString();
                    Log.e("My Current  address", strAddress.toString());
                } else
                    Log.e("My Current  address", "No Address returned!");
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("My Current  address", "Canont get Address!");
            }
        } catch (Exception e) {

        }
        return add;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Forwards the lifecycle to the location helper; onResume below does the same when the
        // fragment returns.
        getLocationLatitudeLongitude.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer so it does not write into a view that no longer exists.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getLocationLatitudeLongitude.onResume();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_add_camera_detail) {
            // The saved login response is read as a JSON array and only its first object is used.
            String SLogInResponse = SharedPreferencesUtil.getSharedPrefer(getActivity(),
                    SharedPreferencesUtil.LogIn_Response);
            Log.e("logInResponse", SLogInResponse);
            try {
                JSONArray jsonArray = new JSONArray(SLogInResponse);
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                String usertype = CommonFunctions.checkString(jsonObject.getString("usertype"), "");
                // A non-empty usertype opens the add-camera screen; an empty one sends the user to
                // update their profile. A missing key or invalid JSON only prints the stack trace,
                // so the tap does nothing.
                if (!usertype.equals("")) {
                    Intent intent = new Intent(getActivity(), AddCameraDetailActivity.class);
                    // s_lat and s_longi may be empty after a failed search; the address is taken
                    // from the box as shown, whatever filled it.
                    intent.putExtra("lat", s_lat);
                    intent.putExtra("long", s_longi);
                    intent.putExtra("Address", edt_Address.getText().toString());
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), UpdateProfileActivity.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        myMap = googleMap;

        myMap.clear();
        // Without fine or coarse location permission the method returns here, so no my-location
        // layer, zoom controls or listeners are set up and camera moves never update the address.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        myMap.setMyLocationEnabled(true);
        myMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        myMap.getUiSettings().setZoomControlsEnabled(true);
        myMap.setOnMapLongClickListener(this);
        setMapLocation();

        // Re-checks location settings and restarts polling; returning false lets the map still run
        // its default behaviour of centring on the user.
        myMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {

                getLocationLatitudeLongitude.checkLocationSettings();
                startTimer();
                return false;
            }
        });

        // Runs after every camera move: it clears all markers, including a search marker, and
        // replaces the box text with the address of the map centre.
        myMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

            @Override
            public void onCameraChange(CameraPosition position) {

                myMap.clear();
                // This string is only logged; the lookup itself goes through Geocoder.
                String url = "http://maps.googleapis.com/maps/api/geocode/json?latlng=";
                String latLng = position.target.latitude + "," + position.target.longitude;
                String parmas = latLng + language + "&sensor=false";
                Log.e("", url + parmas);
                destinationlat = position.target.latitude;
                destinationlng = position.target.longitude;
                Log.e("centerLat---------------", String.valueOf(destinationlat));
                Log.e("centerLong--------------", String.valueOf(destinationlng));
                address = GetAddressNew(String.valueOf(destinationlat), String.valueOf(destinationlng));
                edt_Address.setText(address);
                Log.e("address----------------", address);
                // Without internet the geocoded text is overwritten with a notice and destination
                // is reset.
                if (!CommonFunctions.haveInternet(getActivity())) {
                    destination = "Address Not found";
                    edt_Address.setText("No Internet Connection");
                }

            }
        });
    }

    public void setMapLocation() {
        Log.e("location", location + "");

        // Nothing else in this class sets location, so on the first call it is null and the map's
        // own location is used; that can also be null right after the layer is enabled, leaving
        // the camera where it is.
        if (location != null) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            myMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            CameraUpdate zoom = CameraUpdateFactory.zoomTo(ZOOM_LEVEL);
            myMap.animateCamera(zoom);
        } else {
            location = myMap.getMyLocation();
            if (location != null) {
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                myMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                CameraUpdate zoom = CameraUpdateFactory.zoomTo(ZOOM_LEVEL);
                myMap.animateCamera(zoom);
            }
        }
    }

    @Override
    public void onMapLongClick(LatLng latLng) {


    }

    /**
     * Each time a bounce ends, a fresh bounce is loaded and started, so the pin keeps bouncing for
     * as long as the view lives.
     */
    public void startAnimation() {
        final Animation bounce = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce);
        bounce.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                final Animation bounce = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce);
                bounce.setAnimationListener(this);
                img_pin.startAnimation(bounce);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        img_pin.startAnimation(bounce);
    }
}
