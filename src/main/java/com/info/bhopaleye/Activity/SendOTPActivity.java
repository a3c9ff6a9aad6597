/*
 * Verifies a four-digit one-time code typed into four single-character fields and, on success,
 * marks the user as logged in and opens the main screen. onCreate reads the stored email and
 * builds the views, and init wires focus hopping between the fields and starts a countdown that
 * hides the resend link until it ends. Tapping next joins the four fields and, when online, sends
 * the email and code through the Retrofit interface. Tapping the resend text re-posts the stored
 * name, mobile number and email to the registration URL through Volley. Both network paths share
 * one lazily created progress dialog.
 */
package com.info.bhopaleye.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.info.bhopaleye.Commanfunction.CommonFunctions;
import com.info.bhopaleye.Commanfunction.SharedPreferencesUtil;
import com.info.bhopaleye.Commanfunction.UrlUtil;
import com.info.bhopaleye.R;
import com.info.bhopaleye.RetrofitMethod.ApiClient;
import com.info.bhopaleye.RetrofitMethod.ApiInterface;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SendOTPActivity extends AppCompatActivity implements View.OnClickListener {
    String token = "", user_id = "", otp_number = "";
    TextView text_otp3, text_otp_timer;
    LinearLayout linear_resend_text;
    TextView text_otp5;
    EditText edt_text1, edt_text2, edt_text3, edt_text4;
    Button btn_next;
    ApiInterface apiInterface;
    String mobile_no = "";
    String strPrefMobileNo = "";
    String strPrefName = "";

    /**
     * Created on first use by either network call and reused afterwards; each response and failure
     * path dismisses it when it is not null.
     */
    private ProgressDialog pg = null;
    /**
     * Filled from preferences in onCreate and sent as the identifier in the verification call;
     * stays empty if that read throws.
     */
    String email_address = "";
    /**
     * Started in init and cancelled in onDestroy, so ticks stop touching this activity's views
     * once it is gone.
     */
    CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        setContentView(R.layout.activity_send_otpnew);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Any exception from the preference read or the log call is swallowed, leaving
        // email_address at its empty default.
        try {
            email_address = SharedPreferencesUtil.getSharedPrefer(SendOTPActivity.this, SharedPreferencesUtil.KEY_EMAIL);
            Log.e("email_address on send otp activity", email_address);
        } catch (Exception e) {
            e.printStackTrace();
        }

        init();
        // Created right after the views are bound, so it already exists by the time the user can
        // tap next.
        apiInterface = ApiClient.getClient(SendOTPActivity.this).create(ApiInterface.class);


        strPrefMobileNo = SharedPreferencesUtil.getSharedPrefer(this, SharedPreferencesUtil.MobileNo);
        strPrefName = SharedPreferencesUtil.getSharedPrefer(this, SharedPreferencesUtil.Name);


    }

    private void init() {
        text_otp3 = findViewById(R.id.text_otp3);
        text_otp_timer = findViewById(R.id.text_otp_timer);
        linear_resend_text = findViewById(R.id.linear_resend_text);
        text_otp5 = findViewById(R.id.text_otp5);
        text_otp5.setOnClickListener(this);
        edt_text1 = findViewById(R.id.edt_text1);
        edt_text2 = findViewById(R.id.edt_text2);
        edt_text3 = findViewById(R.id.edt_text3);
        edt_text4 = findViewById(R.id.edt_text4);
        btn_next = findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        // Three-minute countdown; the resend option appears when it finishes
        countDownTimer = new CountDownTimer(180000, 1000) {
            // Runs about once a second and shows the remaining time while keeping the resend views
            // hidden.
            public void onTick(long millisUntilFinished) {

                text_otp_timer.setVisibility(View.VISIBLE);
                // Formatting in UTC makes the Date read as a plain duration; a local zone with a
                // half-hour offset would shift the minutes shown.
                TimeZone tz = TimeZone.getTimeZone("UTC");
                SimpleDateFormat df = new SimpleDateFormat("mm:ss");
                df.setTimeZone(tz);
                // Dividing and multiplying by 1000 drops the partial second, e.g. 179500 ms
                // becomes 179000 ms and prints as 02:59.
                String time = df.format(new Date(millisUntilFinished / 1000 * 1000));
                text_otp_timer.setText(time);
                text_otp3.setVisibility(View.GONE);
                linear_resend_text.setVisibility(View.GONE);
            }

            // Swaps the timer for the resend prompt when the three minutes run out.
            public void onFinish() {
                text_otp_timer.setVisibility(View.GONE);
                text_otp3.setVisibility(View.VISIBLE);
                linear_resend_text.setVisibility(View.VISIBLE);
            }
        }.start();

        // Each field holds one digit; typing moves focus forward and emptying a field moves it
        // back. The check uses the field's whole length, so a paste of several characters still
        // moves only one step.
        edt_text1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                int textLength = edt_text1.getText().length();
                if (textLength >= 1) {
                    edt_text2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        edt_text2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                int textLength = edt_text2.getText().length();
                if (textLength >= 1) {
                    edt_text3.requestFocus();

                }
                // After the digit is deleted, focus returns to the previous field so backspacing
                // walks left.
                if (textLength == 0) {
                    edt_text1.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        edt_text3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                int textLength = edt_text3.getText().length();
                if (textLength >= 1) {
                    edt_text4.requestFocus();

                }
                if (textLength == 0) {
                    edt_text2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        edt_text4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The last field has no next field, so it only moves focus back when emptied.
                int textLength = edt_text4.getText().length();
                if (textLength == 0) {
                    edt_text3.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so onTick and onFinish no longer run after the activity is
        // destroyed.
        countDownTimer.cancel();
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.btn_next) {

            // Joins the trimmed digits in order; fields holding 1, 2, 3 and 4 give "1234", and any
            // blank field leaves fewer than four characters.
            String otp = edt_text1.getText().toString().trim() + edt_text2.getText().toString().trim() + edt_text3.getText().toString().trim() + edt_text4.getText().toString().trim();
            if (CommonFunctions.haveInternet(getApplicationContext())) {
                // A code shorter or longer than four characters is ignored with no message.
                if (otp.length() == 4) {
                    // The verification call gets the stored email, not the user_id field, which
                    // is always empty.
                    OTPVerificationServices(email_address, otp);
                }
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
            }

        } else if (view.getId() == R.id.text_otp5) {
            // Resend is not gated by the connectivity check; a network failure reaches Volley's
            // error listener instead.
            ResendOtpServices();
        }
    }


    private void OTPVerificationServices(String email_address, String user_otp) {


        // Reuses the dialog if a resend already created it.
        if (pg == null) {
            pg = new ProgressDialog(SendOTPActivity.this);
        }
        pg.setCancelable(false);
        pg.setMessage("Please Wait...");
        pg.show();

        // The request URL is logged before the call is queued asynchronously.
        Call<ResponseBody> call = apiInterface.OTPVerification(email_address, user_otp);
        Log.e("url...", "" + call.request().url());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // For any status other than 200, the dialog is dismissed and a generic error shown.
                if (response.code() != 200) {
                    if (pg != null) {
                        pg.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_LONG).show();
                } else {
                    if (pg != null) {
                        pg.dismiss();
                    }
                    try {
                        // The body can be read only once, so it is kept in str for both logging
                        // and parsing.
                        String str = response.body().string();
                        Log.e("Send OTP to server Response>>>", str + "<<<");
                        JSONObject jsonObject = new JSONObject(str);
                        String result = jsonObject.optString("Result");
                        Log.e("result", result);
                        // Result must be exactly "True"; a missing key gives an empty string and
                        // falls to the else branch.
                        if (result.equals("True")) {
                            // Throws if DTList is missing or not an array; the catch then shows
                            // the generic error, and neither login preference is written.
                            JSONArray jsonArray = jsonObject.getJSONArray("DTList");
                            Log.e(" jsonArray", "" + jsonArray);

                            // Marks the user as logged in and stores the DTList array as text for
                            // other screens to read.
                            SharedPreferencesUtil.setSharedPrefer(SendOTPActivity.this, "IsUserLoggedIn", "1");
                            SharedPreferencesUtil.setSharedPrefer(SendOTPActivity.this, SharedPreferencesUtil.LogIn_Response, "" + jsonArray);

                            Intent intent = new Intent(SendOTPActivity.this, MainActivity.class);
                            // Opens the main screen without finishing this activity.
                            startActivity(intent);

                        } else {
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            // Shows the server's "Success" text as the failure message in a
                            // dialog.
                            CommonFunctions.MaterialDialog("" + jsonObject.optString("Success"), SendOTPActivity.this);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_LONG).show();
                    }

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {

                // Covers transport failures such as no connection or a timeout, where no HTTP
                // status exists.
                if (pg != null) {
                    pg.dismiss();
                }
                Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_LONG).show();
            }


        });

    }


    /**
     * Sends the stored registration details again through Volley, with the reply handled in the
     * listeners below.
     */
    private void ResendOtpServices() {
        try {
            if (pg == null) {
                pg = new ProgressDialog(SendOTPActivity.this);
            }
            pg.setCancelable(false);
            pg.setMessage("Please Wait...");
            // If building the payload throws, the error is logged and the request still goes out
            // with whichever fields were already added.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("name", SharedPreferencesUtil.getSharedPrefer(SendOTPActivity.this, SharedPreferencesUtil.KEY_NAME));
                jsonObject.put("mobilenumber", SharedPreferencesUtil.getSharedPrefer(SendOTPActivity.this, SharedPreferencesUtil.KEY_MOBILE_NUMBER));
                jsonObject.put("emailid", SharedPreferencesUtil.getSharedPrefer(SendOTPActivity.this, SharedPreferencesUtil.KEY_EMAIL));

                Log.e("Json dynamic", jsonObject.toString());

            } catch (Exception e) {
                Log.e("Exception Json:", "" + e);
            }
            // POSTs the JSON body to the registration URL; Volley delivers the response and error
            // callbacks on the main thread.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, UrlUtil.Add_User_Registration, jsonObject,
                    new com.android.volley.Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("Login reponse", response.toString());
                            try {
                                // A reply without a "Success" key shows nothing; only the dialog
                                // is dismissed.
                                if (response != null && response.has("Success")) {
                                    if (response.optString("Result").equals("True")) {
                                        String success_message = response.optString("Success");
                                        // On a true result, the server's message is shown in a
                                        // plain alert with one OK button.
                                        new AlertDialog.Builder(SendOTPActivity.this)
                                                .setTitle(SendOTPActivity.this.getResources().getString(R.string.alert))
                                                .setMessage(success_message)
                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {

                                                        dialog.dismiss();
                                                    }
                                                }).show();

                                    } else {
                                        // On a false result, "Success" is parsed as a JSON array
                                        // of messages, and only the first one is shown. If it is
                                        // not an array, the catch below dismisses the dialog.
                                        JSONArray jsonArray = new JSONArray(response.optString("Success"));
                                        // An empty array shows no message.
                                        if (jsonArray.length() > 0) {
                                            CommonFunctions.showMessage(jsonArray.get(0).toString().trim(), SendOTPActivity.this);
                                        }

                                    }
                                }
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
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // HTTP errors, timeouts and parse failures end here; the error is only logged
                    // and the dialog closed, with no message to the user.
                    Log.e("onErrorResponse", "  " + volleyError);
                    if (pg != null) {
                        pg.dismiss();
                    }
                }
            });
            // Showing the dialog is guarded so a failure there does not stop the request from
            // being queued.
            try {
                pg.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each resend uses the app's one RequestQueue.
            RequestQueue queue = CommonFunctions.getRequestQueue(this);
            // Sets a longer initial timeout while keeping Volley's default retry count and backoff
            // multiplier.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    60000, //initial timeout of 60 seconds
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Queuing starts the request asynchronously; resendOtp returns at once and the
            // listeners finish the work.
            queue.add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
