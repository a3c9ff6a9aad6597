/*
 * Declares the Retrofit endpoints for login, password changes, camera location lookups, police
 * stations, location-area dropdowns, registration, OTP and forgotten passwords. Each method
 * returns a Call<ResponseBody>, so callers get the raw body and parse it themselves; paths resolve
 * against the Retrofit base URL.
 */
package com.info.bhopaleye.RetrofitMethod;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiInterface {
    /**
     * Sends the JSONObject as the request body, so how it is serialised depends on the converter
     * registered with Retrofit.
     */
    @POST("Login")
    Call<ResponseBody> doLogin(@Body JSONObject jsonObject);

    @GET("ChangePassword")
    Call<ResponseBody> ChangePassword(@Query("userid") String userid
            , @Query("oldpassword") String oldpassword
            , @Query("newpassword") String newpassword);

    @GET("GetCCTVCameraLocation")
    Call<ResponseBody> GetCCTVCameraLocation(@Query("userid") int userid);

    @GET("GetPoliceStation")
    Call<ResponseBody> GetPoliceStation();

    @GET("GetLocationAreaDropdownByPSId")
    Call<ResponseBody> GetLocationAreaDropdownByPSId(@Query("ps_id") String ps_id);

    @GET("GetLocationAreaDropdown")
    Call<ResponseBody> GetLocationAreaDropdown(@Query("cityid") String cityid);

    /**
     * Posts with no body; the single argument travels as a query parameter.
     */
    @POST("AddUserRegistration")
    Call<ResponseBody> AddUserRegistration(@Query("UserOTPMdl") String UserOTPMdl);

    @GET("OTPVerification")
    Call<ResponseBody> OTPVerification(@Query("emailid")String emailid,@Query("otp")String otp);

    @GET("ForgetPassword")
    Call<ResponseBody> ForgetPassword(@Query("emailid")String emailid);

    /**
     * Latitude and longitude go as decimal text of the doubles, while radius is passed as a string
     * without any unit conversion.
     */
    @GET("GetCCTVCameraLocationByRadius")
    Call<ResponseBody> GetCCTVCameraLocationByRadius(@Query("latitude") double latitude
            , @Query("longitude") double longitude
            , @Query("radius") String radius);


}
