/*
 * Lets a police station search for cameras around a point on the map and share the selected ones
 * as text. onCreate wires the buttons and the list, starts GetLocationLatitudeLongitude and
 * requests the map; onMapReady then centres the map on the best fix available. Search sends the
 * map's current centre and the typed radius through Retrofit. A successful response replaces the
 * list, the map markers and the shared selection. Share sends the static arrayData through the
 * system chooser.
 */
package com.info.bhopaleye.Activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.info.bhopaleye.Adapter.CameraSearchThanaAdapter;
import com.info.bhopaleye.Commanfunction.CommonFunctions;
import com.info.bhopaleye.Dto.CameraSearhThanaDTO;
import com.info.bhopaleye.R;
import com.info.bhopaleye.RetrofitMethod.ApiClient;
import com.info.bhopaleye.RetrofitMethod.ApiInterface;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * The police station's screen: finds the cameras within a radius (km) of the map's centre, lists
 * them, and shares the checked ones.
 */
public class MapViewSearchRadiusActivity extends AppCompatActivity implements OnMapReadyCallback, View.OnClickListener {
    /**
     * The share lines of the rows checked in CameraSearchThanaAdapter, and the same joined into one
     * text.
     */
    public static ArrayList<String> arrayListCheckbox = new ArrayList<>();
    /**
     * Static, so both outlive this activity and carry over to a new instance until the next
     * successful search clears them.
     */
    public static String arrayData = "";
    /**
     * Map zoom that onMapReady uses when it centres on a fix.
     */
    public static int ZOOM_LEVEL = 14;
    Toolbar mToolbar;
    private ProgressDialog pg = null;
    private GoogleMap myMap;
    EditText edt_radius;
    Button btn_search, btn_share;
    RecyclerView recyclerView;
    CameraSearchThanaAdapter adapter;
    ApiInterface apiInterface;
    /**
     * Created in onCreate and driven by onResume and onStop below; onMapReady reads its latest
     * fix.
     */
    GetLocationLatitudeLongitude getLocationLatitudeLongitude;
    /**
     * One list instance that each search clears and refills, and on which each new adapter is
     * built.
     */
    List<CameraSearhThanaDTO> cameraList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_view_search_radius);
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle("Search Cameras");
        setSupportActionBar(mToolbar);
        edt_radius = findViewById(R.id.edt_radius);
        btn_search = findViewById(R.id.btn_search);
        btn_share = findViewById(R.id.btn_share);
        btn_search.setOnClickListener(this);
        btn_share.setOnClickListener(this);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // ApiClient sets a main-thread callback executor, so the response handler below can touch
        // views directly.
        apiInterface = ApiClient.getClient(this).create(ApiInterface.class);
        getLocationLatitudeLongitude = new GetLocationLatitudeLongitude(this);
        // May show the permission dialog or open the location settings as soon as the screen is
        // created.
        getLocationLatitudeLongitude.checkLocationSettings();
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_search)).getMapAsync(this);
    }

    /**
     * Centres the map on the device's last fix, if there is one: the latest that
     * GetLocationLatitudeLongitude has seen, else the last the platform knows.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        myMap = googleMap;
        LatLng fix = null;
        // The helper keeps 0.0, 0.0 until its first fix, so both being zero is read as no fix yet.
        if (getLocationLatitudeLongitude.getLatitude() != 0.0 || getLocationLatitudeLongitude.getLongitude() != 0.0) {
            fix = new LatLng(getLocationLatitudeLongitude.getLatitude(), getLocationLatitudeLongitude.getLongitude());
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Location last = ((LocationManager) getSystemService(LOCATION_SERVICE)).getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last != null) {
                fix = new LatLng(last.getLatitude(), last.getLongitude());
            }
        }
        if (fix != null) {
            // moveCamera jumps straight to the fix at ZOOM_LEVEL, without animation.
            myMap.moveCamera(CameraUpdateFactory.newLatLngZoom(fix, ZOOM_LEVEL));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded so GPS listening restarts each time the screen returns, including after the
        // settings screen or the permission dialog.
        getLocationLatitudeLongitude.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops GPS updates while the screen is not visible.
        getLocationLatitudeLongitude.onStop();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_search) {
            // The radius is passed on as the trimmed text without being parsed, so the server
            // receives exactly what was typed.
            if (edt_radius.getText().toString().trim().equals("")) {
                CommonFunctions.AboutBox("Radius is Required!", MapViewSearchRadiusActivity.this);
                edt_radius.requestFocus();
            } else if (!CommonFunctions.haveInternet(getApplicationContext())) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
            } else if (myMap != null) {
                // The search centre is wherever the user has panned the map, not the device's own
                // fix.
                LatLng centre = myMap.getCameraPosition().target;
                searchServices(centre.latitude, centre.longitude, edt_radius.getText().toString().trim());
            }
        } else if (v.getId() == R.id.btn_share) {
            // The emptiness check uses the list while the shared text is arrayData; each
            // successful search resets both together.
            if (arrayListCheckbox.size() == 0) {
                CommonFunctions.AboutBox("Please select a camera to share.", MapViewSearchRadiusActivity.this);
            } else {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The joined text of the checked rows goes out as plain text to whichever app the
                // user picks.
                intent.putExtra(Intent.EXTRA_TEXT, arrayData);
                startActivity(Intent.createChooser(intent, "Share via"));
            }
        }
    }

    /**
     * Shows a non-cancelable dialog, logs the request URL and enqueues the radius query. Both
     * callbacks dismiss the dialog first, so it closes on any outcome.
     */
    private void searchServices(double latitude, double longitude, String radius) {
        if (pg == null) {
            pg = new ProgressDialog(MapViewSearchRadiusActivity.this);
        }
        pg.setCancelable(false);
        pg.setMessage("Please Wait...");
        pg.show();
        Call<ResponseBody> call = apiInterface.GetCCTVCameraLocationByRadius(latitude, longitude, radius);
        Log.e("url...", "" + call.request().url());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                if (pg != null) {
                    pg.dismiss();
                }
                // Any status other than 200 leaves the list and the map unchanged and shows no
                // message.
                if (response.code() != 200) {
                    return;
                }
                try {
                    // The body is read once as text and parsed as a JSON object; invalid JSON or a
                    // missing key lands in the catch below, which only prints the trace.
                    JSONObject obj = new JSONObject(response.body().string());
                    if (obj.optString("Result").equals("True")) {
                        // DTList is turned back into text and mapped by Gson onto
                        // CameraSearhThanaDTO, whose field names must match the JSON keys.
                        List<CameraSearhThanaDTO> list = new Gson().fromJson(String.valueOf(obj.getJSONArray("DTList")), new TypeToken<List<CameraSearhThanaDTO>>() {
                        }.getType());
                        // Old results, the selection and the shared text are cleared before the
                        // new adapter is set, so Share cannot send rows from an earlier search.
                        cameraList.clear();
                        cameraList.addAll(list);
                        arrayListCheckbox.clear();
                        arrayData = "";
                        // Each search builds a new adapter.
                        adapter = new CameraSearchThanaAdapter(MapViewSearchRadiusActivity.this, cameraList);
                        recyclerView.setAdapter(adapter);
                        // Removes earlier markers so the map shows only this search's cameras.
                        myMap.clear();
                        for (CameraSearhThanaDTO camera : cameraList) {
                            // Each marker is titled with the camera's location text. The
                            // coordinates arrive as strings, and parseDouble throws on a missing
                            // or non-numeric one. That stops the loop at that camera and skips the
                            // empty-result box.
                            myMap.addMarker(new MarkerOptions().title(camera.getLocation())
                                    .position(new LatLng(Double.parseDouble(camera.getLatitude()), Double.parseDouble(camera.getLongitude()))));
                        }
                        // An empty DTList still leaves a cleared list and map before this box
                        // appears.
                        if (cameraList.size() == 0) {
                            CommonFunctions.AboutBox("No Record Found", MapViewSearchRadiusActivity.this);
                        }
                    } else {
                        // When Result is not "True", the Success text is shown as the message.
                        CommonFunctions.MaterialDialog(obj.optString("Success"), MapViewSearchRadiusActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure only closes the dialog; earlier results stay on screen.
                if (pg != null) {
                    pg.dismiss();
                }
            }
        });
    }
}
