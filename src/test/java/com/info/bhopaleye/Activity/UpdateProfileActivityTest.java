/*
 * Tests the profile update screen for a fresh logged-in user. The screen opens filled from the
 * stored profile, and the organization-name field shows only when Organization is the chosen user
 * type. A new police station clears the area. A valid update closes the screen, rewrites the
 * stored login reply, and is shown when the screen opens again. A second test empties the fields
 * and restores them one at a time to hit each check in order.
 */
package com.info.bhopaleye.Activity;

import static com.info.bhopaleye.TestSupport.pick;
import static com.info.bhopaleye.TestSupport.takeAlert;
import static com.info.bhopaleye.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.info.bhopaleye.Commanfunction.SharedPreferencesUtil;
import com.info.bhopaleye.R;
import com.info.bhopaleye.TestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateProfileActivityTest {
    private UpdateProfileActivity activity;

    @Before
    public void setUp() throws Exception {
        LoginActivityTest.startedScreen(LoginActivityTest.logIn(TestSupport.newUser("secret1"), "secret1"));
        // Built after login so the fields are filled from that user's stored profile.
        activity = Robolectric.buildActivity(UpdateProfileActivity.class).setup().get();
    }

    private EditText field(int id) {
        return activity.findViewById(id);
    }

    /**
     * Clicks Update and waits for the given alert.
     */
    private void update(String expected) throws InterruptedException {
        activity.findViewById(R.id.btn_update).performClick();
        waitFor(() -> takeAlert(expected));
    }

    @Test
    public void profileIsUpdatedAndShownAgain() throws Exception {
        assertEquals("Asha Verma", field(R.id.et_name).getText().toString());
        assertEquals("TT Nagar", field(R.id.edt_police_station).getText().toString());
        assertEquals("New Market", field(R.id.edt_area).getText().toString());
        // The text User Type in the type field means no type has been chosen yet.
        assertEquals("User Type", field(R.id.et_user_type).getText().toString());

        // Switching between Organization and Individual shows and then hides the description
        // field.
        field(R.id.et_user_type).performClick();
        pick("Organization");
        assertEquals(View.VISIBLE, field(R.id.et_description).getVisibility());
        field(R.id.et_user_type).performClick();
        pick("Individual");
        assertEquals(View.GONE, field(R.id.et_description).getVisibility());
        field(R.id.et_user_type).performClick();
        pick("Organization");
        field(R.id.et_description).setText("Verma Traders");
        // A new police station clears the chosen area, so an area has to be picked again.
        field(R.id.edt_police_station).performClick();
        pick("Kohefiza");
        assertEquals("", field(R.id.edt_area).getText().toString());
        field(R.id.edt_area).performClick();
        pick("Lalghati");
        field(R.id.et_address).setText("12 Lake Road");
        activity.findViewById(R.id.btn_update).performClick();

        waitFor(() -> activity.isFinishing());
        assertEquals("Updated Successfully.", ShadowToast.getTextOfLatestToast());
        // The stored login reply is rewritten with the updated row.
        JSONObject row = new JSONArray(SharedPreferencesUtil.getSharedPrefer(activity, SharedPreferencesUtil.LogIn_Response)).getJSONObject(0);
        assertEquals("Organization", row.getString("usertype"));
        assertEquals("Kohefiza", row.getString("ps_name"));
        assertEquals("Lalghati", row.getString("locationarea"));

        // A new screen must reload every saved value, including the description that shows for
        // Organization.
        activity = Robolectric.buildActivity(UpdateProfileActivity.class).setup().get();
        assertEquals("Organization", field(R.id.et_user_type).getText().toString());
        assertEquals("Verma Traders", field(R.id.et_description).getText().toString());
        assertEquals(View.VISIBLE, field(R.id.et_description).getVisibility());
        assertEquals("12 Lake Road", field(R.id.et_address).getText().toString());
        assertEquals("Kohefiza", field(R.id.edt_police_station).getText().toString());
        assertEquals("Lalghati", field(R.id.edt_area).getText().toString());
    }

    @Test
    public void eachCheckStopsTheUpdate() throws Exception {
        // steps[i] holds the value typed into fields[i - 1] and the alert expected next. Step 0
        // types nothing and runs on the emptied form.
        String[][] steps = {
                {"", "Police Station is Required!"}, {"TT Nagar", "Area is Required!"}, {"New Market", "Name Required!"},
                {"Asha", "Mobile number required!"}, {"98765", "Enter valid Mobile Number!"}, {"9876543210", "Email ID Required!"},
                {"asha@", "Invalid Email ID"}, {"asha@example.com", "Address required!"}, {"1 Lake Road", "Please Select User Type."},
                {"Organization", "Please Enter Organization Name"}};
        // et_mobile and et_email appear twice: their first value fails the format check and their
        // second passes. Each entry is filled once, in order, ending with Organization in the type
        // field.
        int[] fields = {R.id.edt_police_station, R.id.edt_area, R.id.et_name, R.id.et_mobile, R.id.et_mobile,
                R.id.et_email, R.id.et_email, R.id.et_address, R.id.et_user_type};
        for (int id : fields) {
            field(id).setText("");
        }
        // User Type is the placeholder, which counts as no type chosen.
        field(R.id.et_user_type).setText("User Type");
        // For example, at i = 4, fields[3] (mobile) gets the five digits 98765, and the
        // invalid-mobile alert is expected.
        for (int i = 0; i < steps.length; i++) {
            if (i > 0) {
                field(fields[i - 1]).setText(steps[i][0]);
            }
            update(steps[i][1]);
        }
        // Even the last step leaves the organization name empty, so the screen stays open.
        assertTrue(!activity.isFinishing());
    }
}
