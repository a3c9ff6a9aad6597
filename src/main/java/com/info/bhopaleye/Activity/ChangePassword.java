/*
 * Lets a logged-in user change their password. Pressing submit checks for a connection, then
 * validates the three fields in order. Only then does it post the stored user id with the old and
 * new passwords through ChangePassword. On a True result the user is marked as logged out in
 * shared preferences and sent to LoginActivity in a fresh task. On False the server's message is
 * shown and the screen stays open. Closing the screen, including after success, runs the slide
 * animation in finish.
 */
package com.info.bhopaleye.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.androidquery.AQuery;
import com.info.bhopaleye.Commanfunction.CommonFunctions;
import com.info.bhopaleye.Commanfunction.SharedPreferencesUtil;
import com.info.bhopaleye.R;
import com.info.bhopaleye.RetrofitMethod.ApiClient;
import com.info.bhopaleye.RetrofitMethod.ApiInterface;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePassword extends AppCompatActivity implements View.OnClickListener {
	Toolbar mToolbar;
	EditText edt_old_password, edt_new_password, edt_confirm_password;
	Button submit_btn;
	ApiInterface apiInterface;
	AQuery aq;
	/**
	 * Holds the text of the last validation error, which is also shown on the failing field.
	 */
	String msg = "";
	/**
	 * Created on the first submit and reused. It is not cancelable, so only the callbacks close
	 * it.
	 */
	ProgressDialog pg;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		setContentView(R.layout.activity_changepassword);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

		setToolbar();

		edt_old_password = findViewById(R.id.edt_old_password);
		edt_new_password = findViewById(R.id.edt_new_password);
		edt_confirm_password = findViewById(R.id.edt_confirm_password);
		submit_btn = findViewById(R.id.submit_btn);
		
		submit_btn.setOnClickListener(this);
		aq = new AQuery(this);
		apiInterface = ApiClient.getClient(this).create(ApiInterface.class);
	}
	public void setToolbar() {
		mToolbar = findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mToolbar.setTitle("Change Password");
		mToolbar.setNavigationIcon(R.drawable.backward_arrow);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
	}
	@Override
	public void onClick(View v) {

		// Only the submit button is registered with this listener.
		if (v.getId() == R.id.submit_btn) {
			if (CommonFunctions.haveInternet(ChangePassword.this)) {
				if (checkValidation()) {
					// The user id comes from preferences under KEY_userid as a string. The
					// untrimmed field texts are sent, although validation checked trimmed values.
					ChangePasswordServices(SharedPreferencesUtil.getSharedPrefer(
							getApplicationContext(), SharedPreferencesUtil.KEY_userid), edt_old_password.getText().toString(), edt_new_password.getText().toString());
				}
			} else {
				CommonFunctions.AlertBox("Please Connect to Internet.", ChangePassword.this);
			}

		}
	}

	/**
	 * Plays the reverse slide animation whenever the screen closes, including the close after a
	 * successful change.
	 */
	public void finish() {
		super.finish();

		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

	}


	/**
	 * Checks run in order and the first failure wins: it stores the message in msg, focuses the
	 * field, sets its error and returns false. Example: a new password of "  abcd " trims to four
	 * characters and fails the five-character minimum before the confirm field is checked.
	 */
	private boolean checkValidation() {
		if (edt_old_password.getText().toString().trim()
				.equalsIgnoreCase("")) {
			msg = "Old password Required.";
			edt_old_password.requestFocus();
			edt_old_password.setError(msg);
			return false;
		}
		if (edt_new_password.getText().toString().trim()
				.equalsIgnoreCase("")) {
			msg = "New Password Required.";
			edt_new_password.requestFocus();
			edt_new_password.setError(msg);
			return false;
		}

		// Length counts trimmed characters, so five is the smallest length accepted.
		if (edt_new_password.getText().toString().trim().length() < 5) {
			msg = "Password should be minimum five characters.";
			edt_new_password.requestFocus();
			edt_new_password.setError(msg);
			return false;
		}

		if (edt_confirm_password.getText().toString().trim()
				.equalsIgnoreCase("")) {
			msg = "Confirm Password Required.";
			edt_confirm_password.requestFocus();
			edt_confirm_password.setError(msg);
			return false;
		}
		// Both values are trimmed before they are compared.
		if (!edt_confirm_password.getText().toString().trim()
				.equals(edt_new_password.getText().toString().trim())) {
			msg = "Confirm password not match.";
			edt_confirm_password.requestFocus();
			edt_confirm_password.setError(msg);
			return false;
		}

		return true;
	}


	private void ChangePasswordServices(String userid, String oldpassword, String newpassword) {

		if (pg == null) {
			pg = new ProgressDialog(ChangePassword.this);
		}
		pg.setCancelable(false);
		pg.setMessage("Please Wait...");
		pg.show();
		Call<ResponseBody> call = apiInterface.ChangePassword(userid,oldpassword,newpassword);

		Log.e("url...", "" + call.request().url());

		call.enqueue(new Callback<ResponseBody>() {

			@Override
			public void onResponse(Call<ResponseBody> call,
								   retrofit2.Response<ResponseBody> response) {

				// Other status codes and network failures only close the dialog, without a
				// message.
				if (response.code() == 200) {

					if (pg != null) {
						pg.dismiss();
					}

					Log.e("body...", "" + response.errorBody());

					try {
						String val = response.body().string();
						Log.e("Change Password Response>>>",
								val + "<<<");
						JSONObject obj = new JSONObject(val);
						String Result = obj.optString("Result");
						Log.e("result", Result);
						if (Result.equals("True")) {

							// The server's message comes back under the Success key even when the
							// result is True.
							String Success = obj.optString("Success");
							Toast.makeText(getApplicationContext(),Success,Toast.LENGTH_LONG).show();
							// Stores 0 under IsUserLoggedIn. Then CLEAR_TASK with NEW_TASK starts
							// LoginActivity as the root of a new task, so Back cannot return to
							// this screen or earlier ones.
							SharedPreferencesUtil.setSharedPrefer(ChangePassword.this, "IsUserLoggedIn", "0");
							Intent loginIntent = new Intent(ChangePassword.this, LoginActivity.class);
							loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
							loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(loginIntent);
							finish();
						} else if(Result.equals("False")) {
							String Success = obj.optString("Success");
							Toast.makeText(getApplicationContext(),Success,Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(),"Something went wrong!",Toast.LENGTH_LONG).show();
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


}
