/*
 * Runs a user registration screen that collects a police station, an area, a name, a 10-digit
 * mobile number, an email and a password, then POSTs them as JSON through a Volley queue. Two
 * pickers fill the first two fields. Tapping the police-station field loads stations through
 * Retrofit once and caches them. Tapping the area field reloads areas for the currently selected
 * station id each time, and each choice is shown in a dialog list. Every request reuses one
 * ProgressDialog, and the chosen ids travel in shared fields from the pickers into the
 * registration payload. A successful reply ends this screen and opens LoginActivity with the
 * entered email.
 */
package com.info.bhopaleye.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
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
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class RegistrationActivity extends AppCompatActivity {
    Button btn_next;
    /**
     * Captured from the name and mobile fields by checkValidation; left untrimmed.
     */
    String strName = "", strMobileNo = "";
    EditText act_OTP_name, act_OTP_mobile, edt_area, edt_police_station,edt_password,edt_emailadress;
    /**
     * One progress dialog shared by all three network calls; whichever method runs first creates
     * it, and each response or failure path dismisses it.
     */
    private ProgressDialog pg = null;
    /**
     * Reused by both pickers; each show method replaces it with a new Dialog.
     */
    Dialog spinnerDialog;
    private int pos;
    /**
     * Refilled from the server on every area-field tap, which clears it first.
     */
    List<EmployeeList.DTList> areaList = new ArrayList<>();
    /**
     * Fetched once and kept, so later taps on the police-station field open the picker without a
     * network call.
     */
    List<PoliceStation> police_station_List = new ArrayList<>();
    ApiInterface apiInterface;
    /**
     * Zero means nothing chosen; the cancel icon in each picker resets its id to zero. Both ids
     * are sent as ps_id and locationareaid, and Police_Station_id also scopes the area request.
     */
    int Area_Id = 0,Police_Station_id =0;
    /**
     * Holds the message for the first failed check from the name check onward; the Next button
     * handler shows it when validation fails.
     */
    String msg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        setContentView(R.layout.activity_registration);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        // Built before initialize so the picker listeners registered there already have a Retrofit
        // interface to call.
        apiInterface = ApiClient.getClient(RegistrationActivity.this).create(ApiInterface.class);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initialize();
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, moving focus to that
     * field and returning false. The order is police station, area, name, mobile, email and
     * password, and the method returns true only when all pass.
     */
    public boolean checkValidation() {

        strName = act_OTP_name.getText().toString();
        strMobileNo = act_OTP_mobile.getText().toString();


        // The police-station and area checks show their own AboutBox here and leave msg unchanged.
        if (edt_police_station.getText().toString().trim().equalsIgnoreCase("")) {
            CommonFunctions.AboutBox("Police Station is Required!", RegistrationActivity.this);
            edt_police_station.requestFocus();
            return false;
        }

        if (edt_area.getText().toString().trim().equalsIgnoreCase("")) {
            CommonFunctions.AboutBox("Area is Required!", RegistrationActivity.this);
            edt_area.requestFocus();
            return false;
        }

        // Name and mobile are compared without trimming, unlike the other fields.
        if (strName.equalsIgnoreCase("")) {
            msg = "Name Required!";
            act_OTP_name.requestFocus();
            return false;
        }
        if (strMobileNo.equalsIgnoreCase("")) {
            msg = "Mobile number required!";
            act_OTP_mobile.requestFocus();
            return false;
        }

        /*=======================================================ValidationMobileNumber=======================================================*/
        if (!strMobileNo.equalsIgnoreCase("")) {
            if (strMobileNo.length() < 10) {
                msg = "Enter valid Mobile Number!";
                act_OTP_mobile.requestFocus();
                return false;
            }
        }
        if (!strMobileNo.equalsIgnoreCase("")) {
            if (strMobileNo.length() > 10) {
                msg = "Mobile Number Limit is Exceed!";
                act_OTP_mobile.requestFocus();
                return false;
            }
        }

        if (edt_emailadress.getText().toString().trim().equalsIgnoreCase("")) {
            msg = "Email ID Required!";
            edt_emailadress.requestFocus();
            return false;
        }
        // The format test only runs after the empty check above has passed, so an empty email
        // always reports "Email ID Required!" rather than "Invalid Email ID".
        if (!edt_emailadress.getText().toString().trim().equals("")) {
            if (!CommonFunctions.eMailValidation(edt_emailadress.getText().toString().trim())) {
                msg = "Invalid Email ID";
                edt_emailadress.requestFocus();
                return false;
            }
        }
        if (edt_password.getText().toString().trim().equalsIgnoreCase("")) {
            msg = "Password is Required!";
            edt_password.requestFocus();
            return false;
        }
        return true;
    }

    public void initialize() {
        act_OTP_name = findViewById(R.id.act_OTP_name);
        act_OTP_mobile = findViewById(R.id.act_OTP_mobile);
        edt_emailadress = findViewById(R.id.edt_emailadress);
        edt_password = findViewById(R.id.edt_password);

        edt_area = findViewById(R.id.edt_area);
        edt_police_station = findViewById(R.id.edt_police_station);

        btn_next = findViewById(R.id.btn_next);
        // Connectivity is checked before validation, so with no connection only the toast appears
        // and no field is validated or focused.
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonFunctions.haveInternet(getApplicationContext())) {
                    if (checkValidation()) {
                        sendRegistrationServices();
                    } else {
                        CommonFunctions.AboutBox(msg, RegistrationActivity.this);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
                }
            }
        });
        edt_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared before the fetch because the response handler appends with addAll;
                // without this each tap would add another copy of the areas.
                areaList.clear();
               AreaLocationServices();
            }
        });
        edt_police_station.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-empty cache opens the picker at once; an empty one triggers
                // PoliceStationServices, which opens the picker itself when its data arrives.
                if (police_station_List.size() > 0) {
                    ShowPolicestationDailog("Select Police Station");
                } else {
                    PoliceStationServices();
                }
            }
        });
    }
    /**
     * Builds the JSON payload, saves the profile fields locally, shows the progress dialog and
     * queues a POST to UrlUtil.Add_User_Registration. Any exception while building or queueing is
     * caught and printed.
     */
    private void sendRegistrationServices() {
        try {
            // Created on first use and then reused, so the cancelable flag and message are set
            // again here on each call.
            if (pg == null) {
                pg = new ProgressDialog(RegistrationActivity.this);
            }
            pg.setCancelable(false);
            pg.setMessage("Please Wait...");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("name", act_OTP_name.getText().toString());
                jsonObject.put("mobilenumber", act_OTP_mobile.getText().toString());
                jsonObject.put("emailid", edt_emailadress.getText().toString().trim());
                // The password field's text is sent under the key "otp".
                jsonObject.put("otp", edt_password.getText().toString());
                // Sent as chosen in the pickers, or 0 if a picker was cancelled or never used.
                jsonObject.put("ps_id", Police_Station_id);
                jsonObject.put("locationareaid", Area_Id);

                // These preferences are written before the request is queued, so they persist even
                // when registration then fails.
                SharedPreferencesUtil.setSharedPrefer(RegistrationActivity.this, SharedPreferencesUtil.KEY_NAME, act_OTP_name.getText().toString());
                SharedPreferencesUtil.setSharedPrefer(RegistrationActivity.this, SharedPreferencesUtil.KEY_MOBILE_NUMBER, act_OTP_mobile.getText().toString());
                SharedPreferencesUtil.setSharedPrefer(RegistrationActivity.this, SharedPreferencesUtil.KEY_EMAIL, edt_emailadress.getText().toString().trim());
            } catch (Exception e) {
                Log.e("Exception Json:", e + "");
            }
            // Volley calls one of the two listeners on the main thread once the request finishes
            // or its retries run out.
            JsonRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtil.Add_User_Registration, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (pg != null)
                        pg.dismiss();
                    Log.e("Login reponse", response.toString());
                    if (response != null) {
                        try {
                            // A reply without a "Success" key shows a generic toast. With it,
                            // "Result" equal to "True" means success and "Success" holds the text
                            // to display.
                            if (response.has("Success")) {
                                if (response.optString("Result").equals("True")) {
                                    final String s = response.optString("Success");
                                    // Read when the reply arrives, so the login screen receives
                                    // the field's current text.
                                    final String str_email_address = edt_emailadress.getText().toString();
                                    Log.e("str_email_address", str_email_address);
                                    new AlertDialog.Builder(RegistrationActivity.this).setTitle(getResources().getString(R.string.alert)).setMessage(s).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Finishing first removes this screen from the back
                                            // stack, so back from LoginActivity does not return
                                            // here.
                                            finish();
                                            dialog.dismiss();
                                            Intent intent = new Intent(RegistrationActivity.this,LoginActivity.class);
                                            intent.putExtra("email_address",str_email_address);
                                            startActivity(intent);
                                        }
                                    }).show();
                                } else {
                                    // On failure "Success" is parsed as a JSON array string and
                                    // only its first entry is shown. An empty array shows nothing,
                                    // and an unparsable value reaches the catch below and gives
                                    // the generic toast.
                                    JSONArray jsonArray = new JSONArray(response.optString("Success"));
                                    if (jsonArray.length() > 0) {
                                        CommonFunctions.showMessage(jsonArray.get(0).toString().trim(), RegistrationActivity.this);
                                    }
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            Log.e("Exception", "Exception  " + e.toString());
                            if (pg != null) {
                                pg.dismiss();
                            }
                            Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or server error the dialog is dismissed and a generic error shown.
                    Log.e("onErrorResponse", "  " + error);
                    if (pg != null) {
                        pg.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_LONG).show();
                }
            });
            try {
                // Any exception from showing the dialog is caught and printed, so the request
                // below is still queued.
                pg.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            RequestQueue requestQueue = CommonFunctions.getRequestQueue(RegistrationActivity.this);
            // Each attempt may wait 300000 ms, five minutes, before it times out; retry count and
            // backoff keep Volley's defaults.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsonObjectRequest);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //--------------------------Area Drop down------------------
    private void ShowAreaDailog(final String title) {
        // Builds a new list dialog on every call from whatever areaList holds at that moment.
        Log.e("in dialog", "yes");
        Log.e("in dialog", areaList.isEmpty() ? "" : areaList.get(0).getLocationarea());
        spinnerDialog = new Dialog(this);
        spinnerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        spinnerDialog.setContentView(R.layout.list_dialog);
        spinnerDialog.show();
        final ListView spinneritemlist = spinnerDialog.findViewById(R.id.spinneritemlist);
        final TextView txtdialogtitle = spinnerDialog.findViewById(R.id.txtdialogtitle);
        final ImageView ll_cancel = spinnerDialog.findViewById(R.id.ll_cancel);
        txtdialogtitle.setText(title);
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling clears both the stored area id and the field text, so validation will
                // then report the area as required.
                Area_Id = 0;
                edt_area.setText("");
                spinnerDialog.dismiss();
            }
        });

        // Labels are added in areaList order, which the item-click handler relies on.
        final ArrayList<String> areaArrayList = new ArrayList<>();
        for (int i = 0; i < areaList.size(); i++) {
                areaArrayList.add(areaList.get(i).getLocationarea());
        }
        ArrayAdapter listAdapter = new ArrayAdapter(this, R.layout.spinner_style, areaArrayList);
        spinneritemlist.setAdapter(listAdapter);
        spinneritemlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                spinnerDialog.dismiss();
                try {
                    // Row i maps straight to areaList entry i, because areaArrayList was
                    // built from it in the same order.
                    Area_Id = areaList.get(i).getLocationareaid();
                    pos = i;
                    edt_area.setText(areaArrayList.get(i));
                    Log.e("Employee_Id on edittext", Area_Id + "..");
                    Log.e("Employee name on edittext", areaArrayList.get(i) + "..");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests the areas for the currently selected police station; with no station chosen, "0" is
     * sent as the id. Once the response is parsed, the area picker opens.
     */
    private void AreaLocationServices() {
        if (pg == null) {
            pg = new ProgressDialog(RegistrationActivity.this);
        }
        pg.setCancelable(false);
        pg.setMessage("Please Wait...");
        pg.show();
        Call<ResponseBody> call = apiInterface.GetLocationAreaDropdownByPSId(String.valueOf(Police_Station_id));
        Log.e("url...", "" + call.request().url());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                // Only HTTP 200 bodies are parsed; any other status just dismisses the progress
                // dialog with no message.
                if (response.code() == 200) {
                    if (pg != null) {
                        pg.dismiss();
                    }
                    try {
                        String responseString = response.body().string();
                        Log.e("Vin Number Response>>>", responseString + "<<<");
                        JSONObject jsonObject = new JSONObject(responseString);
                        String result = jsonObject.optString("Result");
                        Log.e("result", result);
                        if (result.equals("True")) {
                            Log.e(" jsonArray", jsonObject.getJSONArray("DTList") + "");
                            // Gson maps the "DTList" array onto EmployeeList.DTList items, whose
                            // location-area name and id feed the picker.
                            List<EmployeeList.DTList> areas = new Gson().fromJson(String.valueOf(jsonObject.getJSONArray("DTList")), new TypeToken<List<EmployeeList.DTList>>() {
                            }.getType());
                            areaList.addAll(areas);
                            Log.e("EmployeesList size", String.valueOf(areaList.size()));
                            // The dialog opens only after the list is filled, so it always
                            // reflects this response.
                            ShowAreaDailog("Select Area");
                        } else {
                            // When "Result" is not "True" no picker opens and no message is shown;
                            // only the keyboard is kept hidden.
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (pg != null) {
                        pg.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (pg != null) {
                    pg.dismiss();
                }
            }
        });
    }
    /**
     * Mirrors the area picker, reading labels and ids from the cached police_station_List instead.
     */
    private void ShowPolicestationDailog(final String title) {
        Log.e("in dialog", "yes");
        Log.e("in dialog", police_station_List.get(0).getPs_name());
        spinnerDialog = new Dialog(this);
        spinnerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        spinnerDialog.setContentView(R.layout.list_dialog);
        spinnerDialog.show();
        final ListView spinneritemlist = spinnerDialog.findViewById(R.id.spinneritemlist);
        final TextView txtdialogtitle = spinnerDialog.findViewById(R.id.txtdialogtitle);
        final ImageView ll_cancel = spinnerDialog.findViewById(R.id.ll_cancel);
        txtdialogtitle.setText(title);
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling clears the station id and text but leaves the cached station list
                // intact.
                Police_Station_id = 0;
                edt_police_station.setText("");
                spinnerDialog.dismiss();
            }
        });

        // Built in the same order as police_station_List, so row i maps to station i.
        final ArrayList<String> policeArrayList = new ArrayList<>();
        for (int i = 0; i < police_station_List.size(); i++) {
            policeArrayList.add(police_station_List.get(i).getPs_name());
        }
        ArrayAdapter listAdapter = new ArrayAdapter(this, R.layout.spinner_style, policeArrayList);
        spinneritemlist.setAdapter(listAdapter);
        spinneritemlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                spinnerDialog.dismiss();
                try {

                    // The station id comes back as a string and is parsed here. A non-numeric
                    // value throws, the catch below prints it, and the remaining lines are
                    // skipped, so neither the id nor the field text changes.
                    Police_Station_id = Integer.parseInt(police_station_List.get(i).getPs_id());
                    // The chosen station id is also saved to shared preferences at the moment of
                    // selection, independent of registration.
                    SharedPreferencesUtil.setSharedPrefer(RegistrationActivity.this, SharedPreferencesUtil.KEY_ps_id, String.valueOf(Police_Station_id));

                    pos = i;
                    edt_police_station.setText(policeArrayList.get(i));
                    // Clears the area text because areas are fetched per station and the old
                    // choice belongs to the previous one.
                    edt_area.setText("");
                    Log.e("Police_Station_id-------->>>", Police_Station_id + "..");
                    Log.e("Police_Station name-------->>> ", police_station_List.get(i) + "..");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches every police station and appends them to the cache. The click handler calls this
     * only while the cache is empty, so the list is loaded once per activity instance.
     */
    private void PoliceStationServices() {
        if (pg == null) {
            pg = new ProgressDialog(RegistrationActivity.this);
        }
        pg.setCancelable(false);
        pg.setMessage("Please Wait...");
        pg.show();
        Call<ResponseBody> call = apiInterface.GetPoliceStation();
        Log.e("url...", "" + call.request().url());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                // As with areas, only HTTP 200 bodies are parsed; other statuses just dismiss the
                // progress dialog.
                if (response.code() == 200) {
                    if (pg != null) {
                        pg.dismiss();
                    }
                    try {
                        String responseString = response.body().string();
                        Log.e("Police Station Response>>>", responseString + "<<<");
                        JSONObject jsonObject = new JSONObject(responseString);
                        String result = jsonObject.optString("Result");
                        Log.e("result", result);
                        if (result.equals("True")) {
                            Log.e(" jsonArray", jsonObject.getJSONArray("DTList") + "");
                            List<PoliceStation> policeStations = new Gson().fromJson(String.valueOf(jsonObject.getJSONArray("DTList")), new TypeToken<List<PoliceStation>>() {
                            }.getType());
                            // Appending fills the empty cache; a later tap then finds it non-empty
                            // and skips the network.
                            police_station_List.addAll(policeStations);
                            Log.e("police_station_List size", String.valueOf(police_station_List.size()));
                            ShowPolicestationDailog("Select Police Station");
                        } else {
                            // A "Result" other than "True" leaves the cache empty, so the next tap
                            // requests the stations again.
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (pg != null) {
                        pg.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A failed call leaves the cache empty, so tapping the field again retries the
                // request.
                if (pg != null) {
                    pg.dismiss();
                }
            }
        });
    }
}
