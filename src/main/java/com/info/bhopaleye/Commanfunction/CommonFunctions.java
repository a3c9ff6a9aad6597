package com.info.bhopaleye.Commanfunction;

import android.app.AlertDialog;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.info.bhopaleye.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks and message boxes shared by every screen.
 */
public class CommonFunctions {
    private static RequestQueue requestQueue;

    /**
     * The app's one Volley queue, on the application context, so that its threads start only once.
     */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            // The application context keeps the single queue from holding on to the first activity
            // that asked.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * True when the active network is connected.
     */
    public static boolean haveInternet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as no internet.
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean eMailValidation(String email) {
        // Null gives false; otherwise the platform's e-mail pattern must match the whole text.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * The value, or the fallback when the value is null, empty or the text "null" (what
     * JSONObject.getString gives for a JSON null).
     */
    public static String checkString(String value, String fallback) {
        if (value == null || value.equals("") || value.equals("null")) {
            return fallback;
        }
        return value;
    }

    /**
     * The server's date (yyyy-MM-dd'T'HH:mm:ss) as, for example, "12 Dec 2026 10:15 AM"; text that
     * does not parse comes back unchanged.
     */
    public static String getDateInTextFormat(String date) {
        try {
            // Locale.ENGLISH keeps month names and AM/PM in English whatever the device language.
            // parse reads from the start and ignores trailing text, so "2026-12-12T10:15:00.123"
            // still gives "12 Dec 2026 10:15 AM".
            Date parsed = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(date);
            return new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.ENGLISH).format(parsed);
        } catch (Exception e) {
            return date;
        }
    }

    /**
     * Whether the GPS location provider is enabled.
     */
    public static boolean CheckGpsStatus(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only reads the setting; no location permission is needed.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * AboutBox, AlertBox, MaterialDialog and showMessage all show the same dialog.
     */
    public static void AboutBox(String message, Context context) {
        showAlert(message, context);
    }

    public static void AlertBox(String message, Context context) {
        showAlert(message, context);
    }

    public static void MaterialDialog(String message, Context context) {
        showAlert(message, context);
    }

    public static void showMessage(String message, Context context) {
        showAlert(message, context);
    }

    /**
     * The context has to be an activity, since a dialog cannot show on the application context. OK
     * only closes the dialog.
     */
    private static void showAlert(String message, Context context) {
        new AlertDialog.Builder(context)
                .setTitle(context.getResources().getString(R.string.alert))
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
