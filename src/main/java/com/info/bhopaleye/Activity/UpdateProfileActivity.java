/*
 * Lets a signed-in user edit their stored profile and send it to the server. onCreate reads the
 * saved login response, a JSON array whose first object holds the user's fields, into the string
 * and id fields, and initialize then copies them into the form. The area and police-station fields
 * open pick-lists fetched through Retrofit; the chosen station id is sent with the area request,
 * so the areas offered depend on the station. The Update button checks connectivity, runs
 * checkValidation, then posts the form and both ids through Volley; on a "True" result the
 * returned list replaces the saved login response and the screen closes. One ProgressDialog field,
 * pg, is shared by all three requests, and spinnerDialog is shared by all pick-lists.
 */
package com.info.bhopaleye.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.info.bhopaleye.Commanfunction.CommonFunctions;
import com.info.bhopaleye.Commanfunction.SharedPreferencesUtil;
import com.info.bhopaleye.Commanfunction.UrlUtil;
import com.info.bhopaleye.Dto.EmployeeList;
import com.info.bhopaleye.Dto.PoliceStation;
import com.info.bhopaleye.R;
import com.info.bhopaleye.RetrofitMethod.ApiClient;
import com.info.bhopaleye.RetrofitMethod.ApiInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Handles only the Update button through its own onClick; the user-type field uses the separate
 * OnButtonClick listener instead.
 */
public class UpdateProfileActivity extends AppCompatActivity implements View.OnClickListener {
    Toolbar mToolbar;
    /**
     * Created lazily by whichever request runs first and reused afterwards; each request path
     * dismisses it on success, error or failure.
     */
    private ProgressDialog pg = null;
    EditText et_name, et_email, et_mobile, et_user_type, et_description, et_address;
    Button btn_update;
    /**
     * Filled from the saved login response in onCreate. If a key is missing, parsing stops there,
     * so the fields before it keep their values and the later ones stay "".
     */
    String str_usertype = "", str_user_name = "", str_userid = "", str_mobilenumber = "", str_emailid = "", str_address = "", str_description = "";
    /**
     * Choices for the user-type dialog; their order is the row order the dialog shows.
     */
    String[] userType = {"Individual", "Organization"};
    ArrayList<String> stringUserTypeList = new ArrayList<>(Arrays.asList(userType));
    /**
     * Reused by all three pick-list dialogs; each show method replaces it with a new Dialog before
     * wiring that dialog's listeners.
     */
    Dialog spinnerDialog;
    /**
     * Filled by AreaLocationServices. Its indexes match the rows of the area dialog, which is how
     * a tapped row is turned back into an area id.
     */
    List<EmployeeList.DTList> areaList = new ArrayList<>();
    /**
     * Filled once by PoliceStationServices and reused on later taps, so its indexes match the
     * station dialog rows.
     */
    List<PoliceStation> police_station_List = new ArrayList<>();
    EditText edt_area, edt_police_station;
    /**
     * These are the ids sent as locationareaid and ps_id. They start from the saved profile,
     * change on each pick and return to 0 when a pick dialog is cancelled.
     */
    int Area_Id = 0, Police_Station_id = 0;
    String str_locationarea = "", str_ps_name="";
    /**
     * Holds the text of the last validation failure shown by checkValidation.
     */
    String msg = "";
    ApiInterface apiInterface;
    AQuery aq;
    /**
     * Holds the user-type choice made in the dialog; it is used only to decide whether the
     * description field is shown.
     */
    String str_user_Type = "";
    /**
     * Holds the row index of the last pick in either the area or the station dialog.
     */
    private int pos;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        setContentView(R.layout.activity_update_profile);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        // Keeps the keyboard hidden when the screen opens, since the area, station and user-type
        // fields open dialogs rather than taking typed input.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        aq = new AQuery(this);
        setToolbar();
        // Expected to be JSON array text. If it is not, the JSONArray constructor throws, the
        // catch logs it, and the form opens with the empty defaults.
        String logInResponse = SharedPreferencesUtil.getSharedPrefer(UpdateProfileActivity.this, SharedPreferencesUtil.LogIn_Response);
        Log.e("logInResponse", logInResponse);
        try {
            JSONArray jsonArray = new JSONArray(logInResponse);
            if (jsonArray != null) {
                // Only the first element is read; an empty array makes getJSONObject throw, which
                // leaves every field at its default.
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                // getString throws when a key is absent, so one missing key skips every read after
                // it and also skips the KEY_ps_id write below.
                str_usertype = jsonObject.getString("usertype");
                str_user_name= jsonObject.getString("name");
                str_userid = jsonObject.getString("userid");
                Log.e("str_userid", str_userid);
                str_mobilenumber = jsonObject.getString("mobilenumber");
                str_emailid = jsonObject.getString("emailid");
                str_address = jsonObject.getString("address");
                str_description = jsonObject.getString("businesstype");

                    // The ids arrive as strings and are parsed here: "12" gives 12, while "" or a
                    // non-number throws, leaving both ids and names at their defaults.
                    Area_Id = Integer.parseInt(jsonObject.getString("locationareaid"));
                    Police_Station_id = Integer.parseInt(jsonObject.getString("ps_id"));
                    str_locationarea = jsonObject.getString("locationarea");
                    str_ps_name = jsonObject.getString("ps_name");

                // Saves the profile's station id under KEY_ps_id; picking a station in
                // ShowPolicestationDailog overwrites the same key.
                SharedPreferencesUtil.setSharedPrefer(this, SharedPreferencesUtil.KEY_ps_id, String.valueOf(Police_Station_id));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after parsing because initialize copies the parsed fields into the views.
        initialize();
    }

    /**
     * Replaces the action bar with the layout's toolbar and makes its back arrow behave like the
     * system back button.
     */
    public void setToolbar() {
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setTitle("Update Profile");
        mToolbar.setNavigationIcon(R.drawable.backward_arrow);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }

    @SuppressLint("SetTextI18n")
    private void initialize() {
        // Both dropdown fetches use this interface, so initialize must run before any tap on the
        // area or station field.
        apiInterface = ApiClient.getClient(this).create(ApiInterface.class);
        et_name = findViewById(R.id.et_name);
        et_mobile = findViewById(R.id.et_mobile);
        et_email = findViewById(R.id.et_email);
        et_user_type = findViewById(R.id.et_user_type);
        et_description = findViewById(R.id.et_description);
        et_address = findViewById(R.id.et_address);
        et_user_type.setOnClickListener(new UpdateProfileActivity.OnButtonClick());
        btn_update = findViewById(R.id.btn_update);
        btn_update.setOnClickListener(this);

        et_name.setText(str_user_name);
        et_mobile.setText(str_mobilenumber);
        et_email.setText(str_emailid);

//        ----------------------------AREA LOCATION-------------------------------

        edt_area = findViewById(R.id.edt_area);
        edt_police_station = findViewById(R.id.edt_police_station);

            // Shows the saved station and area names when checkString reports them as non-empty;
            // otherwise the fields stay blank, and checkValidation rejects a blank field.
            if (!CommonFunctions.checkString(str_ps_name, "").equals("")) {
                edt_police_station.setText(str_ps_name);
            } else {
                edt_police_station.setText("");
            }
            if (!CommonFunctions.checkString(str_locationarea, "").equals("")) {
                edt_area.setText(str_locationarea);
            } else {
                edt_area.setText("");
            }

        // Each tap clears the list and refetches, because the areas offered depend on whichever
        // station is currently selected.
        edt_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                areaList.clear();
                AreaLocationServices();

            }
        });

        edt_police_station.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stations are fetched only while the cached list is empty; once it holds entries,
                // later taps open the dialog straight from the cache.
                if (police_station_List.size() > 0) {

                    ShowPolicestationDailog("Select Police Station");
                } else {
                    PoliceStationServices();
                }

            }
        });

        // With a saved user type, the address and type are shown, and the description is made
        // visible only when it holds text. Without a user type, the placeholder "User Type" is
        // shown, which checkValidation treats as "not chosen".
        if (!CommonFunctions.checkString(str_usertype, "").equals("")) {
            et_address.setText(str_address);
            et_user_type.setText(str_usertype);
            if (!CommonFunctions.checkString(str_description, "").equals("")) {
                et_description.setText(str_description);
                et_description.setVisibility(View.VISIBLE);

            }
        } else {
            et_address.setText("");
            et_user_type.setText("User Type");
        }


    }

    @Override
    public void onClick(View v) {
        // Only the Update button is routed here; other views have their own listeners.
        switch (v.getId()) {
            case R.id.btn_update:

                // Connectivity is checked first, so when offline the no-internet message appears
                // without any field being validated.
                if (CommonFunctions.haveInternet(getApplicationContext())) {
                    if (checkValidation()) {
                        updateRegistrationServices();
                    }
                } else {
                    CommonFunctions.AboutBox(getResources().getString(R.string.no_internet_connection), UpdateProfileActivity.this);
                }

                break;
        }
    }

    /**
     * Checks the fields in a fixed order: station, area, name, mobile, email, address, user type,
     * and organization name. It stops at the first failure, shows a dialog, moves focus to the
     * field where one is set and returns false.
     */
    public boolean checkValidation() {
        // Station, area and email are trimmed before the empty check; name, mobile and address are
        // not, so text made only of spaces passes those three checks.
        if (edt_police_station.getText().toString().trim().equalsIgnoreCase("")) {
            CommonFunctions.AboutBox("Police Station is Required!", UpdateProfileActivity.this);
            edt_police_station.requestFocus();
            return false;
        }
        if (edt_area.getText().toString().trim().equalsIgnoreCase("")) {
            CommonFunctions.AboutBox("Area is Required!", UpdateProfileActivity.this);
            edt_area.requestFocus();
            return false;
        }
        if (et_name.getText().toString().equalsIgnoreCase("")) {
            msg = "Name Required!";
            et_name.requestFocus();
            CommonFunctions.AboutBox(msg, UpdateProfileActivity.this);
            return false;
        }
        if (et_mobile.getText().toString().equalsIgnoreCase("")) {
            msg = "Mobile number required!";
            et_mobile.requestFocus();
            CommonFunctions.AboutBox(msg, UpdateProfileActivity.this);
            return false;
        }

        if (!et_mobile.getText().toString().equalsIgnoreCase("")) {
            // Only the length is tested here: "98765" has 5 characters and fails, while an entry
            // of 10 or more characters passes this check.
            if (et_mobile.getText().length() < 10) {
                msg = "Enter valid Mobile Number!";
                et_mobile.requestFocus();
                CommonFunctions.AboutBox(msg, UpdateProfileActivity.this);
                return false;
            }
        }
        if (et_email.getText().toString().trim().equalsIgnoreCase("")) {
            msg = "Email ID Required!";
            et_email.requestFocus();
            CommonFunctions.AboutBox(msg, UpdateProfileActivity.this);
            return false;
        }
        if (!et_email.getText().toString().trim().equals("")) {
            // Email format is delegated to CommonFunctions.eMailValidation on the trimmed text.
            if (!CommonFunctions.eMailValidation(et_email.getText().toString().trim())) {
                msg = "Invalid Email ID";
                et_email.requestFocus();
                CommonFunctions.AboutBox(msg, UpdateProfileActivity.this);
                return false;
            }
        }
        if (et_address.getText().toString().equalsIgnoreCase("")) {
            msg = "Address required!";
            et_address.requestFocus();
            CommonFunctions.AboutBox(msg, UpdateProfileActivity.this);
            return false;
        }

        // The placeholder text set in initialize means no type has been picked; the comparison
        // ignores case.
        if (et_user_type.getText().toString().equalsIgnoreCase("User Type")) {
            CommonFunctions.AlertBox("Please Select User Type.", UpdateProfileActivity.this);
            return false;
        }

        // For Organization, the description field serves as the organization name and must not be
        // empty; focus moves to the user-type field.
        if (et_user_type.getText().toString().equalsIgnoreCase("Organization") && et_description.getText().toString().equalsIgnoreCase("")) {
            CommonFunctions.AlertBox("Please Enter Organization Name", UpdateProfileActivity.this);
            et_user_type.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Builds the JSON body from the form and the two ids, posts it with Volley, and on success
     * refreshes the saved login response and closes the screen.
     */
    private void updateRegistrationServices() {
        try {


            if (pg == null)
                pg = new ProgressDialog(UpdateProfileActivity.this);
            pg.setCancelable(false);
            pg.setMessage("Please Wait...");
            JSONObject jsonObjectParameters = new JSONObject();
            try {
                // The user id is parsed first; if it is empty or not a number, the catch below
                // skips every later put, and the request is still sent with an empty body.
                jsonObjectParameters.put("userid", Integer.parseInt(str_userid));
                jsonObjectParameters.put("cityid", 1);
                jsonObjectParameters.put("usertype", et_user_type.getText().toString());
                // businesstype takes the description text even when the field is hidden for
                // Individual, so any text it still holds is sent.
                jsonObjectParameters.put("businesstype", et_description.getText().toString());
                jsonObjectParameters.put("name", et_name.getText().toString());
                jsonObjectParameters.put("mobilenumber", et_mobile.getText().toString());
                jsonObjectParameters.put("address", et_address.getText().toString());
                jsonObjectParameters.put("emailid", et_email.getText().toString());
                // Each id is either the loaded profile value, the latest pick, or 0 after a
                // cancelled pick dialog.
                jsonObjectParameters.put("ps_id", Police_Station_id);
                jsonObjectParameters.put("locationareaid", Area_Id);

                Log.e("Json dynamic", jsonObjectParameters.toString());
            } catch (Exception ex) {
                Log.e("Exception Json:", "" + ex);
            }
            // Volley delivers both listeners on the main thread, so they can touch views and
            // dialogs directly.
            JsonObjectRequest jsonobj = new JsonObjectRequest(Request.Method.POST, UrlUtil.Update_Registration, jsonObjectParameters,
                    new Response.Listener<JSONObject>() {

                        public void onResponse(JSONObject responce) {
                            Log.e(" reponse", responce.toString());
                            Log.e("URL", UrlUtil.Update_Registration);
                            try {
                                if (responce != null) {
                                    // A saved update is recognised by a "Success" key together
                                    // with Result "True". A response without "Success" gets no
                                    // message at all; only the progress dialog is dismissed.
                                    if (responce.has("Success")) {
                                        String result = responce.optString("Result");
                                        if (result.equals("True")) {
                                            String message = responce.optString("Success");
                                            result = responce.optString("Result");
                                            if (result.equals("True")) {
                                                JSONArray jsonArray = responce.getJSONArray("DTList");
                                                Log.e(" jsonArray", "" + jsonArray);
                                                // Replaces the saved login response with the
                                                // returned DTList, so the next time this screen
                                                // opens, onCreate reads the updated values.
                                                SharedPreferencesUtil.setSharedPrefer(UpdateProfileActivity.this, SharedPreferencesUtil.LogIn_Response, "" + jsonArray);
                                            }
                                            Toast.makeText(UpdateProfileActivity.this, "Updated Successfully.", Toast.LENGTH_LONG).show();
                                            finish();
                                        } else {
                                            // On a non-"True" result, the "Success" value is
                                            // parsed as JSON array text and its first entry is
                                            // shown. If that value is not array text, the
                                            // constructor throws and the catch dismisses the
                                            // dialog.
                                            JSONArray jsonArray = new JSONArray(responce.optString("Success"));
                                            if (jsonArray.length() > 0) {
                                                String message = jsonArray.get(0).toString().trim();
                                                CommonFunctions.showMessage(message, UpdateProfileActivity.this);
                                            }
                                        }
                                    }
                                }

                                // Reached on every parsed response; the catch dismisses the dialog
                                // when an exception is thrown first.
                                if (pg != null)
                                    pg.dismiss();
                            } catch (Exception ex) {
                                Log.e("Exception", "Exception  " + ex.toString());
                                if (pg != null)
                                    pg.dismiss();
                            }


                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network errors and timeouts are only logged; the progress dialog closes and
                    // the user sees no message.
                    Log.e("onErrorResponse", "  " + error);
                    if (pg != null)
                        pg.dismiss();

                }
            });


            // Showing the dialog is guarded so that a failure to display it does not stop the
            // request from being queued.
            try {
                pg.show();

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each submit uses the app's one request queue.
            final RequestQueue requestQueue = CommonFunctions.getRequestQueue(UpdateProfileActivity.this);
            // Sets a 60000 ms timeout per attempt, keeping Volley's default retry count and
            // backoff multiplier.
            jsonobj.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsonobj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a new list dialog each time it is called. A pick writes the type into et_user_type
     * and shows or hides the description field.
     */
    public void showUserTypeDialog(String headertitlename) {
        spinnerDialog = new Dialog(UpdateProfileActivity.this);
        spinnerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        spinnerDialog.setContentView(R.layout.spinercustom);
        ListView listView = spinnerDialog.findViewById(R.id.spinneritemlist);
        TextView txt_header = spinnerDialog.findViewById(R.id.txtdialogtitleAskgurudev);
        txt_header.setText(headertitlename);
        listView.setAdapter(new ArrayAdapter(getApplicationContext(), R.layout.spinner_style, stringUserTypeList));
        spinnerDialog.show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                et_user_type.setText(stringUserTypeList.get(position));
                spinnerDialog.dismiss();
                str_user_Type = stringUserTypeList.get(position);
                // Individual hides the description and Organization shows it. The field's text is
                // kept either way, so it can still be sent.
                if (str_user_Type.equalsIgnoreCase("Individual")) {
                    et_description.setVisibility(View.GONE);
                } else if (str_user_Type.equalsIgnoreCase("Organization")) {
                    et_description.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Routes taps on the user-type field to showUserTypeDialog; other view ids are ignored.
     */
    private class OnButtonClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.et_user_type:
                    showUserTypeDialog("User Type");
                    break;

            }

        }
    }


    /**
     * Lists the fetched areas; picking one keeps its id in Area_Id.
     */
    private void ShowAreaDailog(String headertitlename) {
        Log.e("in dialog", "yes");
        Log.e("in dialog", areaList.isEmpty() ? "" : areaList.get(0).getLocationarea());
        // A new Dialog replaces the shared spinnerDialog reference, so later dismiss calls act on
        // this dialog.
        spinnerDialog = new Dialog(UpdateProfileActivity.this);
        spinnerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        spinnerDialog.setContentView(R.layout.list_dialog);
        spinnerDialog.show();
        ListView listView = spinnerDialog.findViewById(R.id.spinneritemlist);
        TextView txt_header = spinnerDialog.findViewById(R.id.txtdialogtitle);
        txt_header.setText(headertitlename);
        ImageView ll_cancel = spinnerDialog.findViewById(R.id.ll_cancel);
        // The cancel icon clears the area choice (id 0, blank field), so checkValidation will
        // require a new pick.
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Area_Id = 0;
                edt_area.setText("");
                spinnerDialog.dismiss();
            }
        });
        // Names are copied in areaList order, so row n in the dialog is areaList element n.
        final ArrayList<String> areaArrayList = new ArrayList<String>();
        for (int i = 0; i < areaList.size(); i++) {
            areaArrayList.add(areaList.get(i).getLocationarea());
        }
        listView.setAdapter(new ArrayAdapter(UpdateProfileActivity.this, R.layout.spinner_style, areaArrayList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                spinnerDialog.dismiss();
                try {
                    // Positions in the displayed list match areaList because both are built
                    // in the same order from the same list.
                    Area_Id = areaList.get(position).getLocationareaid();
                    pos = position;
                    edt_area.setText(areaArrayList.get(position));

                    Log.e("Employee_Id on edittext", Area_Id + "..");
                    Log.e("Employee name on edittext", areaArrayList.get(position) + "..");
                } catch (Exception e) {

                    e.printStackTrace();
                }


            }
        });
    }


    /**
     * Fetches the areas for the current Police_Station_id (sent as "0" when none is chosen), then
     * shows the progress dialog and opens the area picker when the reply succeeds.
     */
    private void AreaLocationServices() {

        if (pg == null)
            pg = new ProgressDialog(UpdateProfileActivity.this);
        pg.setCancelable(false);
        pg.setMessage("Please Wait...");
        pg.show();
        Call<ResponseBody> call = apiInterface.GetLocationAreaDropdownByPSId(String.valueOf(Police_Station_id));
        Log.e("url...", "" + call.request().url());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                // Only HTTP 200 is parsed; any other code just closes the progress dialog, and no
                // picker opens.
                if (response.code() == 200) {
                    if (pg != null)
                        pg.dismiss();
                    try {
                        // The body can be read only once, so its text is held in content for
                        // logging and parsing.
                        String content = response.body().string();
                        Log.e("Vin Number Response>>>", content + "<<<");
                        JSONObject jsonObject = new JSONObject(content);
                        if (jsonObject != null) {
                            String result = jsonObject.optString("Result");
                            Log.e("result", result);
                            if (result.equals("True")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("DTList");
                                Log.e(" jsonArray", "" + jsonArray);

                                Gson gson = new Gson();
                                // Gson maps each DTList element onto EmployeeList.DTList, whose
                                // getters ShowAreaDailog reads for names and ids.
                                List<EmployeeList.DTList> list = gson.fromJson(String.valueOf(jsonArray), new TypeToken<List<EmployeeList.DTList>>() {
                                }.getType());
                                // Appends to areaList; it is cleared on every tap before this
                                // call, so duplicates do not build up.
                                areaList.addAll(list);
                                Log.e("EmployeesList size", String.valueOf(areaList.size()));

                                ShowAreaDailog("Select Area");

                            } else {

                                // On a non-"True" result no dialog opens, and areaList stays empty
                                // from the clear made on the tap.
                                UpdateProfileActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (pg != null)
                        pg.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a transport failure the progress dialog closes, and nothing is shown to the
                // user.
                if (pg != null)
                    pg.dismiss();
            }
        });
    }



    /**
     * Works like the area dialog, but a pick also saves the station id to shared preferences and
     * blanks the area field, because areas belong to a station.
     */
    private void ShowPolicestationDailog(String headertitlename) {
        Log.e("in dialog", "yes");
        Log.e("in dialog", police_station_List.get(0).getPs_name());
        spinnerDialog = new Dialog(UpdateProfileActivity.this);
        spinnerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        spinnerDialog.setContentView(R.layout.list_dialog);
        spinnerDialog.show();
        ListView listView = spinnerDialog.findViewById(R.id.spinneritemlist);
        TextView txt_header = spinnerDialog.findViewById(R.id.txtdialogtitle);
        txt_header.setText(headertitlename);
        ImageView ll_cancel = spinnerDialog.findViewById(R.id.ll_cancel);
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling resets the in-memory id to 0 and blanks the field; the KEY_ps_id
                // value saved earlier is left as it was.
                Police_Station_id = 0;
                edt_police_station.setText("");
                spinnerDialog.dismiss();
            }
        });
        final ArrayList<String> policeArrayList = new ArrayList<String>();
        for (int i = 0; i < police_station_List.size(); i++) {
            policeArrayList.add(police_station_List.get(i).getPs_name());
        }
        listView.setAdapter(new ArrayAdapter(UpdateProfileActivity.this, R.layout.spinner_style, policeArrayList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                spinnerDialog.dismiss();
                try {
                    // ps_id is held as a string and parsed here. A non-number throws into the
                    // catch, which leaves the previous id and field text in place, although the
                    // dialog has already closed.
                    Police_Station_id = Integer.parseInt(police_station_List.get(position).getPs_id());
                    SharedPreferencesUtil.setSharedPrefer(UpdateProfileActivity.this, SharedPreferencesUtil.KEY_ps_id, String.valueOf(Police_Station_id));

                    pos = position;
                    edt_police_station.setText(policeArrayList.get(position));
                    // Blanking the area field makes checkValidation demand a new area pick for the
                    // new station.
                    edt_area.setText("");

                    Log.e("Police_Station_id-------->>>", Police_Station_id + "..");
                    Log.e("Police_Station name-------->>> ", police_station_List.get(position) + "..");
                } catch (Exception e) {

                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * Fetches the full station list (the call takes no arguments), appends it to
     * police_station_List and opens the station picker.
     */
    private void PoliceStationServices() {

        if (pg == null)
            pg = new ProgressDialog(UpdateProfileActivity.this);
        pg.setCancelable(false);
        pg.setMessage("Please Wait...");
        pg.show();
        Call<ResponseBody> call = apiInterface.GetPoliceStation();
        Log.e("url...", "" + call.request().url());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                // As with areas, only HTTP 200 is parsed; other codes just close the progress
                // dialog.
                if (response.code() == 200) {
                    if (pg != null)
                        pg.dismiss();
                    try {
                        String content = response.body().string();
                        Log.e("Police Station Response>>>", content + "<<<");
                        JSONObject jsonObject = new JSONObject(content);
                        if (jsonObject != null) {
                            String result = jsonObject.optString("Result");
                            Log.e("result", result);
                            if (result.equals("True")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("DTList");
                                Log.e(" jsonArray", "" + jsonArray);

                                Gson gson = new Gson();
                                List<PoliceStation> list = gson.fromJson(String.valueOf(jsonArray), new TypeToken<List<PoliceStation>>() {
                                }.getType());
                                // Appends without clearing; the field's click handler calls this
                                // only while the list is empty, so repeated taps do not duplicate
                                // stations.
                                police_station_List.addAll(list);
                                Log.e("police_station_List size", String.valueOf(police_station_List.size()));
                                ShowPolicestationDailog("Select Police Station");

                            } else {

                                // On a non-"True" result no dialog opens, and the empty list makes
                                // the next tap fetch again.
                                UpdateProfileActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (pg != null)
                        pg.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a transport failure the progress dialog closes with no message, and the list
                // stays empty for a retry on the next tap.
                if (pg != null)
                    pg.dismiss();
            }
        });
    }


}
