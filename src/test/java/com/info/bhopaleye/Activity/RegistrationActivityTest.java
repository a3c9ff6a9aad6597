/*
 * Tests registration. A full form, with police station and area picked from lists, creates an
 * account that can then log in and carries the chosen profile. Each empty or bad field, in the
 * order the screen checks them, stops registration with its own alert. Changing the police station
 * clears the chosen area, and cancelling the area list leaves it empty.
 */
package com.info.bhopaleye.Activity;

import static com.info.bhopaleye.TestSupport.takeAlert;
import static com.info.bhopaleye.TestSupport.pick;
import static com.info.bhopaleye.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.info.bhopaleye.Commanfunction.SharedPreferencesUtil;
import com.info.bhopaleye.R;
import com.info.bhopaleye.TestSupport;

import org.json.JSONObject;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {
    private RegistrationActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
    }

    private void fill(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks Next and waits for the expected alert. Waiting also covers the duplicate-email case,
     * which needs a server reply.
     */
    private void next(String expected) throws InterruptedException {
        activity.findViewById(R.id.btn_next).performClick();
        waitFor(() -> takeAlert(expected));
    }

    @Test
    public void newUserRegistersAndThenLogsIn() throws Exception {
        fill(R.id.act_OTP_name, "Ravi Kumar");
        fill(R.id.act_OTP_mobile, "9123456780");
        fill(R.id.edt_emailadress, "ravi.kumar@example.com");
        fill(R.id.edt_password, "ravi123");

        // Picks a station, then an area, then a different station, which must clear the area.
        activity.findViewById(R.id.edt_police_station).performClick();
        pick("Habibganj");
        activity.findViewById(R.id.edt_area).performClick();
        pick("Arera Colony");
        activity.findViewById(R.id.edt_police_station).performClick();
        pick("TT Nagar");
        assertEquals("TT Nagar", text(R.id.edt_police_station));
        assertEquals("", text(R.id.edt_area));
        activity.findViewById(R.id.edt_area).performClick();
        // Waits until the area list dialog is built before pressing its cancel control; cancelling
        // must leave the area empty.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ll_cancel) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_cancel).performClick();
        assertEquals("", text(R.id.edt_area));
        activity.findViewById(R.id.edt_area).performClick();
        pick("New Market");
        assertEquals("New Market", text(R.id.edt_area));

        // With every field valid the form is sent, and the success alert is awaited.
        activity.findViewById(R.id.btn_next).performClick();
        waitFor(() -> "Registration successful. Please login with your email ID and password."
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work left pending after the button click, so the launch of the
        // login screen and the finish can be checked.
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Logging in with the new account proves it was saved. The stored reply row must hold the
        // name and the last station and area chosen.
        LoginActivity loggedIn = LoginActivityTest.logIn("ravi.kumar@example.com", "ravi123");
        assertEquals(MainActivity.class.getName(), LoginActivityTest.startedScreen(loggedIn));
        JSONObject row = new JSONArray(SharedPreferencesUtil.getSharedPrefer(loggedIn, SharedPreferencesUtil.LogIn_Response)).getJSONObject(0);
        assertEquals("Ravi Kumar", row.getString("name"));
        assertEquals("TT Nagar", row.getString("ps_name"));
        assertEquals("New Market", row.getString("locationarea"));
    }

    @Test
    public void eachMissingOrWrongFieldStopsRegistration() throws Exception {
        // Starting from an empty form, each step fills the field the previous alert named, which
        // exposes the next check in the screen's order.
        next("Police Station is Required!");
        fill(R.id.edt_police_station, "TT Nagar");
        next("Area is Required!");
        fill(R.id.edt_area, "New Market");
        next("Name Required!");
        fill(R.id.act_OTP_name, "Ravi Kumar");
        next("Mobile number required!");
        // Nine digits fails the validity check and eleven fails the length limit; ten digits
        // passes both.
        fill(R.id.act_OTP_mobile, "912345678");
        next("Enter valid Mobile Number!");
        fill(R.id.act_OTP_mobile, "91234567801");
        next("Mobile Number Limit is Exceed!");
        fill(R.id.act_OTP_mobile, "9123456780");
        next("Email ID Required!");
        fill(R.id.edt_emailadress, "ravi@");
        next("Invalid Email ID");
        // An email already registered by newUser passes the format check and is refused only once
        // a password is filled in.
        fill(R.id.edt_emailadress, TestSupport.newUser("other1"));
        next("Password is Required!");
        fill(R.id.edt_password, "ravi123");
        next("Email ID is already registered.");
    }
}
