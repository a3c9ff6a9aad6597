/*
 * Signs a user in with email and password through a Retrofit call, stores the returned user
 * record, id and role in shared preferences, and then opens a screen chosen by role. The login
 * button checks connectivity and then checkValidation before handing the inputs to
 * OTPVerificationServices. That method shows the shared progress dialog, enqueues the call and
 * dismisses the dialog on every outcome. A separate click handler joins four code fields for the
 * same request, and ResendOtpServices posts the stored name, mobile number and email with Volley.
 * Both requests use the pg field, so a later request reuses the first dialog instance.
 */
package com.info.bhopaleye.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.info.bhopaleye.Commanfunction.CommonFunctions;
import com.info.bhopaleye.Commanfunction.SharedPreferencesUtil;
import com.info.bhopaleye.Commanfunction.UrlUtil;
import com.info.bhopaleye.R;
import com.info.bhopaleye.RetrofitMethod.ApiClient;
import com.info.bhopaleye.RetrofitMethod.ApiInterface;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Created lazily by whichever request runs first and never reset to null, so both request
     * methods share one dialog. Each method makes it non-cancelable, so the user cannot dismiss it
     * while a request is pending.
     */
    private ProgressDialog pg = null;
    Button Login_btn;  TextView txt_forgotpassword,txt_new_user;
    String token = "", user_id = "",otp_number = "",mobile_no="",strPrefMobileNo = "",strPrefName = "";
    TextView   text_otp5,text_otp_timer,text_otp3;
    Button btn_next;
    CheckBox  checkbox ;
    EditText  edt_text1, edt_text2, edt_text3, edt_text4;
    LinearLayout linear_resend_text;
    /**
     * Loaded from preferences in onCreate and sent as the identifier when the four-field code path
     * calls OTPVerificationServices. It stays empty if the preference read throws.
     */
    String email_address = "";
    String msg = "";
    EditText edt_email,edt_password;
    ApiInterface apiInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        setContentView(R.layout.login_layout);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        // Asks the window to keep the soft keyboard hidden when the screen first opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // A failed preference read is only logged, and onCreate goes on with an empty
        // email_address.
        try {
            email_address = SharedPreferencesUtil.getSharedPrefer(LoginActivity.this, SharedPreferencesUtil.KEY_EMAIL);
            Log.e("email_address on send otp activity", email_address);
        } catch (Exception e) {
            e.printStackTrace();
        }
        init();
        // Built after init() has attached the click handlers. The handlers read apiInterface only
        // when clicked, which happens after onCreate has returned.
        apiInterface = ApiClient.getClient(LoginActivity.this).create(ApiInterface.class);
        strPrefMobileNo = SharedPreferencesUtil.getSharedPrefer(LoginActivity.this, SharedPreferencesUtil.MobileNo);
        strPrefName = SharedPreferencesUtil.getSharedPrefer(LoginActivity.this, SharedPreferencesUtil.Name);
    }

    public void init() {
        edt_email = findViewById(R.id.edt_mobilenumber);
        edt_password = findViewById(R.id.edt_password);

        checkbox = findViewById(R.id.checkbox);
        txt_forgotpassword = findViewById(R.id.txt_forgotpassword);
        txt_new_user = findViewById(R.id.txt_new_user);


        Login_btn = findViewById(R.id.Login_btn);
        Login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before validation, so an offline user gets the toast
                // without any field error dialog.
                if (CommonFunctions.haveInternet(getApplicationContext())) {
                    if (checkValidation()) {

                        OTPVerificationServices(edt_email.getText().toString(),edt_password.getText().toString());
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
                }
            }
        });

        txt_new_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RegistrationActivity.class);
                startActivity(intent);
            }
        });

        txt_forgotpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                startActivity(intent);
            }
        });

    }
    /**
     * Handles clicks from views that use this activity as their listener, choosing the action by
     * view id.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {
            // Joins the four trimmed fields in order, so digits 1, 2, 3 and 4 give "1234". A
            // request goes out only when the joined text is exactly four characters long, so an
            // empty field blocks it without any message.
            String edt_text1p = edt_text1.getText().toString().trim();
            String edt_text2p = edt_text2.getText().toString().trim();
            String edt_text3p = edt_text3.getText().toString().trim();
            String edt_text4p = edt_text4.getText().toString().trim();
            String otp = edt_text1p + edt_text2p + edt_text3p + edt_text4p;
            if (CommonFunctions.haveInternet(getApplicationContext())) {
                if (otp.length() == 4) {
                    OTPVerificationServices(email_address, otp);
                }
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
            }
        } else if (v.getId() == R.id.text_otp5) {
            ResendOtpServices();
        }

    }

    /**
     * The login button passes email and password here, while the code path passes email and the
     * joined code. Both go to the same OTPVerification endpoint whatever the parameter names say.
     */
    private void OTPVerificationServices(String email_address, String user_otp) {
        if (pg == null) {
            pg = new ProgressDialog(LoginActivity.this);
        }
        pg.setCancelable(false);
        pg.setMessage("Please Wait...");
        pg.show();
        Call<ResponseBody> call = apiInterface.OTPVerification(
                email_address,
                user_otp);

        // call.request() builds the request for logging without sending it. enqueue then runs it
        // asynchronously, and Retrofit on Android delivers the callbacks on the main thread, which
        // the dialog and toast calls rely on.
        Log.e("url...", "" +call.request().url());
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                // Only HTTP 200 reads the body. A 404 and every other status get the same generic
                // toast.
                if (response.code() == 200) {
                    if (pg != null) {
                        pg.dismiss();
                    }
                    try {
                        // ResponseBody.string() consumes the body, so it can be read only once. A
                        // missing DTList, an empty array or a missing userid or role throws and
                        // falls to the catch, which shows the generic toast.
                        String body = response.body().string();
                        Log.e("Send OTP to server Response>>>", body + "<<<");
                        JSONObject nodeObject = new JSONObject(body);
                        String strResult = nodeObject.optString("Result");
                        Log.e("result",strResult);
                        // The match is case-sensitive, so only the exact string "True" counts as
                        // success.
                        if (strResult.equals("True")) {
                            JSONArray dtList = nodeObject.getJSONArray("DTList");
                            Log.e(" jsonArray", "" + dtList);
                            // These two writes happen before the first array element is read. If
                            // getJSONObject(0) or getString then throws, the logged-in flag and
                            // raw list are already saved while the id and role are not.
                            SharedPreferencesUtil.setSharedPrefer(LoginActivity.this, "IsUserLoggedIn", "1");
                            // The whole DTList is stored as its JSON text, for example
                            // [{"userid":"7","role":"user"}].
                            SharedPreferencesUtil.setSharedPrefer(LoginActivity.this, SharedPreferencesUtil.LogIn_Response, "" + dtList);
                            JSONObject jo = dtList.getJSONObject(0);
                            String strLoginId = jo.getString("userid");
                            String strRole = jo.getString("role");

                            SharedPreferencesUtil.setSharedPrefer(getApplicationContext(), SharedPreferencesUtil.KEY_userid, strLoginId);
                            SharedPreferencesUtil.setSharedPrefer(getApplicationContext(), SharedPreferencesUtil.KEY_role, strRole);

                            // Roles match case-insensitively, so "User" opens MainActivity and
                            // "THANA" opens MapViewSearchRadiusActivity. Any other role still
                            // stores its data but stays on this screen. This activity is not
                            // finished, so Back returns to it.
                            if(strRole .equalsIgnoreCase("user")){
                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                startActivity(intent);
                            }else if (strRole.equalsIgnoreCase("thana")){
                                Intent intent = new Intent(LoginActivity.this, MapViewSearchRadiusActivity.class);
                                startActivity(intent);
                            }
                        }else {
                            // On a failed login the server's message is read from the Success key
                            // and shown in a dialog.
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            CommonFunctions.MaterialDialog("" + nodeObject.optString("Success"), LoginActivity.this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_LONG).show();
                    }
                } else if (response.code() == 404) {
                    if (pg != null) {
                        pg.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_LONG).show();
                } else {
                    if (pg != null) {
                        pg.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                if (pg != null) {
                    pg.dismiss();
                }
                Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Unlike the login call, this uses Volley to post a JSON body of the stored name, mobile
     * number and email to the registration URL.
     */
    private void ResendOtpServices() {
        try {
            if (pg == null) {
                pg = new ProgressDialog(LoginActivity.this);
            }
            pg.setCancelable(false);
            pg.setMessage("Please Wait...");
            JSONObject json = new JSONObject();
            // A failure while building the body is only logged, and the request still goes out
            // with whatever keys were already added.
            try {
                json.put("name", SharedPreferencesUtil.getSharedPrefer(LoginActivity.this, SharedPreferencesUtil.KEY_NAME));
                json.put("mobilenumber", SharedPreferencesUtil.getSharedPrefer(LoginActivity.this, SharedPreferencesUtil.KEY_MOBILE_NUMBER));
                json.put("emailid", SharedPreferencesUtil.getSharedPrefer(LoginActivity.this, SharedPreferencesUtil.KEY_EMAIL));
                Log.e("Json dynamic", json.toString());
            } catch (Exception ex) {
                Log.e("Exception Json:", "" + ex);
            }
            JsonRequest<JSONObject> req = new JsonObjectRequest(Request.Method.POST, UrlUtil.Add_User_Registration, json,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("Login reponse", response.toString());
                            try {
                                // A response without a Success key shows nothing but still reaches
                                // the dismiss below.
                                if (response != null && response.has("Success")) {
                                    String result = response.optString("Result");
                                    if (result.equals("True")) {
                                        String strResponse = response.optString("Success");
                                        new AlertDialog.Builder(LoginActivity.this)
                                                .setTitle(getResources().getString(R.string.alert))
                                                .setMessage(strResponse)
                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                }).show();

                                    } else {
                                        // On a non-"True" result, "Success" is expected to hold a
                                        // JSON array string of messages, and only the first one is
                                        // shown. If it is not an array, the parse throws and the
                                        // catch dismisses the dialog.
                                        JSONArray jsonArray = new JSONArray(response.optString("Success"));
                                        if (jsonArray.length() > 0) {
                                            CommonFunctions.showMessage(jsonArray.get(0).toString().trim(), LoginActivity.this);
                                        }
                                    }
                                }
                                // Runs after the message dialog is built, on both the True branch
                                // and the array branch.
                                if (pg != null) {
                                    pg.dismiss();
                                }
                            } catch (Exception e) {
                                Log.e("Exception", "Exception  " + e.toString());
                                if (pg != null) {
                                    pg.dismiss();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("onErrorResponse", "  " + error);
                    if (pg != null) {
                        pg.dismiss();
                    }
                }
            });
            // The dialog is shown only after the request and its listeners exist. A failure to
            // show it is ignored, so the request is still queued.
            try {
                pg.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Every resend uses the app's one RequestQueue.
            RequestQueue singleton = CommonFunctions.getRequestQueue(LoginActivity.this);
            // Sets a 60,000 ms initial timeout per attempt, keeping Volley's default retry count
            // and backoff multiplier.
            req.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            singleton.add(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The checks run in order and stop at the first failure, and each shows its own dialog and
     * focuses the field it concerns: empty email, then email format, then empty password. For
     * example, a blank email with a blank password reports only the email.
     */
    private boolean checkValidation() {

        // The field's id is edt_mobilenumber, but it holds an email. Whitespace-only input counts as
        // empty.
        if (edt_email.getText().toString().trim().equalsIgnoreCase("")) {

            CommonFunctions.AboutBox("Email is Required!", LoginActivity.this);
            edt_email.requestFocus();
            return false;
        } if (!edt_email.getText().toString().trim().equals("")
                && !CommonFunctions.eMailValidation(edt_email.getText().toString().trim())) {
            CommonFunctions.AboutBox("Email ID is Invalid", LoginActivity.this);
            edt_email.requestFocus();
            return false;
        } else if (edt_password.getText().toString().trim().equalsIgnoreCase("")) {
            CommonFunctions.AboutBox("Password is Required!", LoginActivity.this);
            edt_password.requestFocus();
            return false;
        }  return true;
    }

}
