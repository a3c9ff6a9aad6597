/*
 * Tests login and supplies two helpers that other screens' tests use to get a logged-in session.
 * logIn fills in and submits the form on a new login screen, and startedScreen waits for the
 * screen that login launches and returns its class name. The tests check that each role reaches
 * its own screen and stores its session values. They also check that empty, malformed, wrong or
 * offline input launches nothing.
 */
package com.info.bhopaleye.Activity;

import static com.info.bhopaleye.TestSupport.takeAlert;
import static com.info.bhopaleye.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.info.bhopaleye.Commanfunction.SharedPreferencesUtil;
import com.info.bhopaleye.R;
import com.info.bhopaleye.TestSupport;

import java.io.IOException;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Returns right after the click. The result arrives later, so callers wait through
     * startedScreen or an alert.
     */
    public static LoginActivity logIn(String email, String password) throws IOException {
        TestSupport.server();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edt_mobilenumber)).setText(email);
        ((EditText) activity.findViewById(R.id.edt_password)).setText(password);
        activity.findViewById(R.id.Login_btn).performClick();
        return activity;
    }

    /**
     * Peeks first so that waiting doesn't consume the intent, then takes it, so a second call
     * waits for a new launch.
     */
    public static String startedScreen(LoginActivity activity) throws InterruptedException {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eachRoleLogsInToItsScreen() throws Exception {
        String email = TestSupport.newUser("secret1");
        LoginActivity user = logIn(email, "secret1");
        assertEquals(MainActivity.class.getName(), startedScreen(user));
        // The session values come from the login reply: the role, logged-in flag 1, the whole
        // reply row as a JSON array, and that row's userid.
        assertEquals("user", SharedPreferencesUtil.getSharedPrefer(user, SharedPreferencesUtil.KEY_role));
        assertEquals("1", SharedPreferencesUtil.getSharedPrefer(user, "IsUserLoggedIn"));
        JSONArray row = new JSONArray(SharedPreferencesUtil.getSharedPrefer(user, SharedPreferencesUtil.LogIn_Response));
        assertEquals(email, row.getJSONObject(0).getString("emailid"));
        assertEquals(row.getJSONObject(0).getString("userid"), SharedPreferencesUtil.getSharedPrefer(user, SharedPreferencesUtil.KEY_userid));

        // A fixed account with the thana role, not one made by newUser, lands on the radius search
        // map instead of the main screen.
        LoginActivity thana = logIn("thana.habibganj@camera-portal.example", "thana123");
        assertEquals(MapViewSearchRadiusActivity.class.getName(), startedScreen(thana));
        assertEquals("thana", SharedPreferencesUtil.getSharedPrefer(thana, SharedPreferencesUtil.KEY_role));
    }

    @Test
    public void badInputIsRefused() throws Exception {
        String email = TestSupport.newUser("secret1");
        // Each of these checks fails before any request is sent, so the alert can be taken at once
        // without waiting.
        logIn("", "secret1");
        assertTrue(takeAlert("Email is Required!"));
        logIn("asha.example.com", "secret1");
        assertTrue(takeAlert("Email ID is Invalid"));
        logIn(email, "");
        assertTrue(takeAlert("Password is Required!"));

        LoginActivity wrong = logIn(email, "secret2");
        waitFor(() -> takeAlert("Invalid email ID or password."));
        // With a wrong password the alert must appear and no screen may start.
        assertNull(shadowOf(wrong).getNextStartedActivity());

        ConnectivityManager connectivity = (ConnectivityManager) wrong.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the connectivity check fail before any request, so the
        // toast is read at once.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LoginActivity offline = logIn(email, "secret1");
        assertEquals(offline.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(offline).getNextStartedActivity());
    }
}
