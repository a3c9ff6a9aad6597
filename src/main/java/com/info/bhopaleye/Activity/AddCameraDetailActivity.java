/*
 * Collects camera details for a map point and posts them to the server as the stored user.
 * onCreate reads the "lat", "long" and "Address" extras from the starting intent and fills the
 * location field. A Submit tap goes through onClick, which checks connectivity, then
 * checkValidation, and only then calls addCameraServices. That method builds the JSON body from
 * the stored login response and the form, and queues a Volley POST behind a progress dialog. The
 * screen then closes on a "True" Result or shows the server's message. Latitude and longitude are
 * sent as received, as strings.
 */
package com.info.bhopaleye.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.info.bhopaleye.Commanfunction.CommonFunctions;
import com.info.bhopaleye.Commanfunction.SharedPreferencesUtil;
import com.info.bhopaleye.Commanfunction.UrlUtil;
import com.info.bhopaleye.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adds a camera at the point chosen on the home screen: the "lat", "long" and "Address" extras,
 * with the number of cameras, their name and URL, and whether they are on the internet.
 */
public class AddCameraDetailActivity extends AppCompatActivity implements View.OnClickListener {
    Toolbar mToolbar;
    /**
     * Created on the first submit and reused on later ones; both response listeners dismiss it.
     */
    private ProgressDialog pg = null;
    EditText edt_location, edt_no_of_camera, edt_camera_name, edt_camera_url;
    CheckBox checkbox_internet;
    Button btn_submit;
    /**
     * Overwritten in onCreate by the intent extras; getStringExtra gives null for an absent extra.
     */
    String str_lat = "", str_long = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_camera_detail);
        // Must run after setContentView, because it looks the toolbar up in the inflated layout.
        setToolbar();
        edt_location = findViewById(R.id.edt_location);
        edt_no_of_camera = findViewById(R.id.edt_no_of_camera);
        edt_camera_name = findViewById(R.id.edt_camera_name);
        edt_camera_url = findViewById(R.id.edt_camera_url);
        checkbox_internet = findViewById(R.id.checkbox_internet);
        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        str_lat = getIntent().getStringExtra("lat");
        str_long = getIntent().getStringExtra("long");
        // The field starts with the address passed in but stays editable; whatever it holds at
        // submit time is what is validated and sent.
        edt_location.setText(getIntent().getStringExtra("Address"));
    }

    public void setToolbar() {
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setTitle("Add Camera Detail");
        mToolbar.setNavigationIcon(R.drawable.backward_arrow);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation arrow acts like the system back key and closes this screen.
                onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            // Connectivity is checked before the fields, so with no network the no-connection box
            // appears even when required fields are empty.
            if (CommonFunctions.haveInternet(getApplicationContext())) {
                if (checkValidation()) {
                    addCameraServices();
                }
            } else {
                CommonFunctions.AboutBox(getResources().getString(R.string.no_internet_connection), AddCameraDetailActivity.this);
            }
        }
    }

    /**
     * Only the location and the number of cameras are required; the camera name and URL may be
     * blank. Values are trimmed for the check but sent untrimmed. It returns false after one box
     * and a focus move to the first empty field, so each tap shows at most one message.
     */
    public boolean checkValidation() {
        if (edt_location.getText().toString().trim().equalsIgnoreCase("")) {
            CommonFunctions.AboutBox("Location is Required!", AddCameraDetailActivity.this);
            edt_location.requestFocus();
            return false;
        }
        if (edt_no_of_camera.getText().toString().trim().equalsIgnoreCase("")) {
            CommonFunctions.AboutBox("Number of Cameras is Required!", AddCameraDetailActivity.this);
            edt_no_of_camera.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Posts the camera for the stored user; on a "True" Result the screen closes, otherwise the
     * first message of the server's "Success" array is shown.
     */
    private void addCameraServices() {
        try {
            if (pg == null)
                pg = new ProgressDialog(AddCameraDetailActivity.this);
            pg.setCancelable(false);
            pg.setMessage("Please Wait...");
            JSONObject jsonObjectParameters = new JSONObject();
            try {
                // The login response is stored as a JSON array whose first element is the user's
                // record. If it is missing, empty or unparsable, the catch below only logs, and
                // the request is still sent with the keys put so far.
                JSONObject user = new JSONArray(SharedPreferencesUtil.getSharedPrefer(AddCameraDetailActivity.this,
                        SharedPreferencesUtil.LogIn_Response)).getJSONObject(0);
                jsonObjectParameters.put("userid", user.getInt("userid"));
                jsonObjectParameters.put("locationareaid", user.getInt("locationareaid"));
                // The city id is the same fixed value, 1, on every request.
                jsonObjectParameters.put("cityid", 1);
                jsonObjectParameters.put("latitude", str_lat);
                jsonObjectParameters.put("longitude", str_long);
                jsonObjectParameters.put("location", edt_location.getText().toString());
                jsonObjectParameters.put("noofcamera", edt_no_of_camera.getText().toString());
                jsonObjectParameters.put("cameraname", edt_camera_name.getText().toString());
                jsonObjectParameters.put("cameraurl", edt_camera_url.getText().toString());
                // Sent as a JSON boolean, whereas the camera count goes as the field's text.
                jsonObjectParameters.put("isinternet", checkbox_internet.isChecked());
                Log.e("Json dynamic", jsonObjectParameters.toString());
            } catch (Exception ex) {
                Log.e("Exception Json:", "" + ex);
            }
            JsonObjectRequest jsonobj = new JsonObjectRequest(Request.Method.POST, UrlUtil.Add_CCTV_Camera_Location, jsonObjectParameters,
                    new Response.Listener<JSONObject>() {
                        public void onResponse(JSONObject responce) {
                            Log.e(" reponse", responce.toString());
                            if (pg != null)
                                pg.dismiss();
                            try {
                                // Result must be exactly the text "True"; any other value, or no
                                // Result at all, takes the else branch.
                                if (responce.optString("Result").equals("True")) {
                                    // On success "Success" holds a plain message, shown as a toast
                                    // before the screen finishes and returns to the previous one.
                                    Toast.makeText(AddCameraDetailActivity.this, responce.optString("Success"), Toast.LENGTH_LONG).show();
                                    finish();
                                } else {
                                    // On refusal the same key holds a JSON array in text form. If
                                    // it is not one, the constructor throws and the catch only
                                    // logs, so the user sees nothing.
                                    JSONArray jsonArray = new JSONArray(responce.optString("Success"));
                                    if (jsonArray.length() > 0) {
                                        CommonFunctions.showMessage(jsonArray.get(0).toString().trim(), AddCameraDetailActivity.this);
                                    }
                                }
                            } catch (Exception ex) {
                                Log.e("Exception", "Exception  " + ex.toString());
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A transport error or a non-2xx status only closes the dialog; the screen
                    // stays open with the form as filled.
                    Log.e("onErrorResponse", "  " + error);
                    if (pg != null)
                        pg.dismiss();
                }
            });
            // Not cancelable, so Submit cannot be tapped again until one of the listeners
            // dismisses the dialog.
            pg.show();
            RequestQueue requestQueue = CommonFunctions.getRequestQueue(AddCameraDetailActivity.this);
            // Raises the timeout to 60000 ms per attempt and keeps Volley's default retry count
            // and backoff multiplier, so a POST that times out can be sent again.
            jsonobj.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The queue comes from CommonFunctions.getRequestQueue and is shared by the whole app.
            requestQueue.add(jsonobj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
