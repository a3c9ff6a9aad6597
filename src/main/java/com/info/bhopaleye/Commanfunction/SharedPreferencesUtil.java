package com.info.bhopaleye.Commanfunction;

import android.content.Context;

/**
 * The app's stored values, in one private preferences file. A key never set reads "".
 */
public class SharedPreferencesUtil {
    private static final String PREFERENCES_NAME = "BhopalEyePreferences";

    public static final String KEY_EMAIL = "email";
    public static final String KEY_NAME = "name";
    public static final String KEY_MOBILE_NUMBER = "mobile_number";
    /**
     * Registration stores the name and mobile number under KEY_NAME and KEY_MOBILE_NUMBER; the OTP
     * screens read them back under these names, so both name the same stored values.
     */
    public static final String Name = KEY_NAME;
    public static final String MobileNo = KEY_MOBILE_NUMBER;
    /**
     * Holds JSON array text; AddCameraDetailActivity reads userid and locationareaid from its
     * first object.
     */
    public static final String LogIn_Response = "login_response";
    public static final String KEY_userid = "userid";
    public static final String KEY_role = "role";
    public static final String KEY_ps_id = "ps_id";

    /**
     * An unset key reads as "", which callers that parse JSON must be ready for.
     */
    public static String getSharedPrefer(Context context, String key) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setSharedPrefer(Context context, String key, String value) {
        // apply writes to disk in the background, but a read in the same process sees the new
        // value at once.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
