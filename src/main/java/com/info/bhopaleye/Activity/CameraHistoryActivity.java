/*
 * Loads the camera history for the logged-in user and lists it. onCreate binds the views and reads
 * the numeric user id from the stored login JSON. With a connection it sends one
 * GetCCTVCameraLocation request; without one it shows a dialog and sends nothing. The asynchronous
 * callback parses the reply and uses Gson to turn its DTList array into CameraHistoryDto.DTList
 * objects. It then either fills the RecyclerView or shows the no-record panel. One ProgressDialog
 * blocks the screen from the request until the callback ends.
 */
package com.info.bhopaleye.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.info.bhopaleye.Adapter.CameraHistoryAdapter;
import com.info.bhopaleye.Commanfunction.CommonFunctions;
import com.info.bhopaleye.Commanfunction.SharedPreferencesUtil;
import com.info.bhopaleye.Dto.CameraHistoryDto;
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
import retrofit2.Response;

public class CameraHistoryActivity extends AppCompatActivity {

    Context context;
    /**
     * Created on the first request and reused. It is not cancelable, so only the callbacks close
     * it.
     */
    private ProgressDialog pg = null;
    Toolbar toolbar;
    TextView txt_no_record;
    LinearLayout linear_parent, linear_bottom;
    ApiInterface apiInterface;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager recyclerViewLayoutManager;
    CameraHistoryAdapter adapter;
    /**
     * Stays 0 when the login JSON cannot be read, and the request is then still sent with 0.
     */
    int userid;
    /**
     * Backing list handed to the adapter. In this class rows are only added to it, by the response
     * callback, and never removed.
     */
    public ArrayList<CameraHistoryDto.DTList> cameraHistoryList = new ArrayList<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_detail_history);
        apiInterface = ApiClient.getClient(this).create(ApiInterface.class);

        initialize();
        // The stored login response is read as a JSON array whose first object holds an integer
        // userid. Any parse error, such as an empty array, is printed and leaves userid at 0.
        String responce = SharedPreferencesUtil.getSharedPrefer(CameraHistoryActivity.this, SharedPreferencesUtil.LogIn_Response);
        Log.e("logInResponse", responce);
        try {
            JSONArray jsonArray = new JSONArray(responce);
            userid = jsonArray.getJSONObject(0).getInt("userid");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (CommonFunctions.haveInternet(CameraHistoryActivity.this)) {
            CameraHistoryServices(userid);
        } else {
            CommonFunctions.AboutBox("Please check internet connection", CameraHistoryActivity.this);
        }
        // Running this after the request is enqueued still works, because Retrofit delivers the
        // callback later on the main thread.
        setToolbar();
    }

    private void setToolbar() {

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("History");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.backward_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initialize() {

        txt_no_record = findViewById(R.id.txt_no_record);
        linear_bottom = findViewById(R.id.linear_bottom);
        linear_parent = findViewById(R.id.linear_parent);
        recyclerView = findViewById(R.id.recycler_view);
        // A vertical LinearLayoutManager, so rows stack one per line.
        recyclerViewLayoutManager = new LinearLayoutManager(CameraHistoryActivity.this);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);

    }

    private void CameraHistoryServices(int user_id) {

        if (pg == null) {
            pg = new ProgressDialog(CameraHistoryActivity.this);
        }
        pg.setCancelable(false);
        pg.setMessage("Please Wait...");
        pg.show();
        Call<ResponseBody> call = apiInterface.GetCCTVCameraLocation(user_id);

        Log.e("url...", "" + call.request().url());


        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {

                // Only HTTP 200 is parsed; any other status just closes the dialog, with no
                // message to the user.
                if (response.code() == 200) {

                    if (pg != null) {
                        pg.dismiss();
                    }

                    Log.e("body...", "" + response.errorBody());

                    try {
                        String val = response.body().string();
                        Log.e("Vin Number Response>>>", val + "<<<");
                        JSONObject obj = new JSONObject(val);
                        // optString yields an empty string when Result is missing. That case goes
                        // to the else branch, as does any value other than the exact,
                        // case-sensitive True.
                        String Result = obj.optString("Result");
                        Log.e("result", Result);
                        if (Result.equals("True")) {
                            JSONArray jsonArray = obj.getJSONArray("DTList");
                            Log.e(" jsonArray", "" + jsonArray);
                            // The anonymous TypeToken subclass keeps the generic List type at run
                            // time, so Gson builds DTList objects. A True reply with an empty
                            // DTList array leads to the no-record branch below.
                            List<CameraHistoryDto.DTList> cameraHistoryDtoList = new Gson().fromJson(String.valueOf(obj.getJSONArray("DTList")), new TypeToken<List<CameraHistoryDto.DTList>>() {
                            }.getType());
                            cameraHistoryList.addAll(cameraHistoryDtoList);
                            Log.e("cameraHistoryList SIZE", String.valueOf(cameraHistoryList.size()));
                            if (cameraHistoryList.size() > 0) {
                                linear_bottom.setVisibility(View.GONE);
                                linear_parent.setVisibility(View.VISIBLE);
                                // A new adapter is built for each reply, over the shared list.
                                adapter = new CameraHistoryAdapter(CameraHistoryActivity.this, cameraHistoryList);
                                recyclerView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            } else {
                                linear_parent.setVisibility(View.GONE);
                                linear_bottom.setVisibility(View.VISIBLE);
                                // Both the bottom panel and its text are made visible, so the
                                // empty message appears even if the layout hides the text.
                                txt_no_record.setVisibility(View.VISIBLE);
                            }
                        } else {
                            getWindow().setSoftInputMode(
                                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            // A non-True reply shows its Success text in a dialog; optString gives
                            // an empty string if that key is absent.
                            CommonFunctions.MaterialDialog(obj.optString("Success")+"", CameraHistoryActivity.this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_LONG).show();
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
