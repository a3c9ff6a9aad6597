/*
 * Validates one email field and sends the address to the ForgetPassword endpoint. Pressing the
 * button checks for a connection, then runs checkValidation, and only then calls
 * GetForgotPassword. That method shows a blocking progress dialog and enqueues the request. Any
 * HTTP 200 reply with a JSON body shows a fixed confirmation and closes the screen. Other
 * statuses, network failures and unparsable bodies show a generic error and keep the screen open.
 * finish is overridden so that closing plays the reverse slide animation.
 */
package com.info.bhopaleye.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.androidquery.AQuery;
import com.info.bhopaleye.Commanfunction.CommonFunctions;
import com.info.bhopaleye.R;
import com.info.bhopaleye.RetrofitMethod.ApiClient;
import com.info.bhopaleye.RetrofitMethod.ApiInterface;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the server to send a new password to the email address typed in edt_email (the view
 * R.id.edt_mobile).
 */
public class ForgotPasswordActivity extends AppCompatActivity implements View.OnClickListener {
    AQuery aq;
    EditText edt_email;
    Button forgotpassword_btn;
    String str_mailid = "";
    String msg = "";
    Context context;
    ApiInterface apiInterface;
    /**
     * Created on the first request and reused on later presses. It is not cancelable, so every
     * callback path closes it.
     */
    ProgressDialog pg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        setContentView(R.layout.activity_forgotpassword);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        context = this;
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setToolbar();

        initiliseView();
        apiInterface = ApiClient.getClient(this).create(ApiInterface.class);
    }


    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }

    private void initiliseView() {
        aq = new AQuery(this);
        edt_email = findViewById(R.id.edt_mobile);
        forgotpassword_btn = findViewById(R.id.forgotpassword_btn);
        forgotpassword_btn.setOnClickListener(this);
        Log.e("jordan her...........",str_mailid);
    }

    public void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        toolbar.setTitle("Forgot Password");
        toolbar.setNavigationIcon(R.drawable.backward_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.forgotpassword_btn) {

            // Without a connection a dialog is shown and no request is made.
            if (CommonFunctions.haveInternet(context)) {
                if (checkValidation()) {
                    GetForgotPassword();
                }
            } else {
                CommonFunctions.AboutBox("Please connect to internet", context);
            }
        }
    }

    /**
     * Empty text fails first. The second branch is reached only with non-empty text and leaves the
     * format check to CommonFunctions.eMailValidation. Each failure shows a dialog, focuses the
     * field and returns false.
     */
    private boolean checkValidation() {

        if (edt_email.getText().toString().trim().equalsIgnoreCase("")) {
            CommonFunctions.AboutBox("Email is Required!", ForgotPasswordActivity.this);
            edt_email.requestFocus();
            return false;
        } else if ((!edt_email.getText().toString().trim().equals(""))
                && (!CommonFunctions.eMailValidation(edt_email.getText()
                .toString().trim()))) {
            CommonFunctions.AboutBox("Email ID is Invalid", ForgotPasswordActivity.this);
            edt_email.requestFocus();
            return false;
        }

        return true;
    }


    private void GetForgotPassword() {

        if (pg == null) {
            pg = new ProgressDialog(ForgotPasswordActivity.this);
        }
        pg.setCancelable(false);
        pg.setMessage("Please Wait...");
        pg.show();
        // Sends the trimmed text that validation checked.
        Call<ResponseBody> call = apiInterface.ForgetPassword(edt_email.getText().toString().trim());

        Log.e("url...", "" + call.request().url());


        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {

                // The status code alone decides success; any 200 counts.
                if (response.code() == 200) {

                    if (pg != null) {
                        pg.dismiss();
                    }

                    Log.e("body...", "" + response.errorBody());

                    try {
                        String val = response.body().string();
                        Log.e("Vin Number Response>>>", val + "<<<");
                        JSONObject obj = new JSONObject(val);
                        // Result is read only for the log, so a False result still shows the
                        // confirmation and closes the screen.
                        String Result = obj.optString("Result");
                        Log.e("result", Result);

                        Toast.makeText(getApplicationContext(), "Your new password will sent on your entered email address. Thankyou", Toast.LENGTH_LONG).show();
                        // Closing here goes through the overridden finish and its slide animation.
                        finish();

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_LONG).show();
                    }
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
}
