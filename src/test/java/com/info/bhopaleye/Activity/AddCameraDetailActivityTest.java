/*
 * Robolectric tests that drive the camera form end to end. Each test logs in a fresh user, opens
 * the screen with the extras the home screen passes, fills it, taps Submit and waits for the
 * outcome. The first test checks the success toast, the screen closing and one entry in the camera
 * history. The second checks each validation box and a refusal for an unknown user.
 */
package com.info.bhopaleye.Activity;

import static com.info.bhopaleye.TestSupport.takeAlert;
import static com.info.bhopaleye.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.info.bhopaleye.Commanfunction.SharedPreferencesUtil;
import com.info.bhopaleye.R;
import com.info.bhopaleye.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddCameraDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        // Logs in a newly created user, so the stored login response holds a real user id and area
        // id for the request body.
        LoginActivityTest.startedScreen(LoginActivityTest.logIn(TestSupport.newUser("secret1"), "secret1"));
    }

    /**
     * Opens the screen as the home screen does and fills it; returns it after Submit.
     */
    public static AddCameraDetailActivity submit(String address, String count, String name, String url, boolean internet,
                                                 String latitude, String longitude) {
        // The same extras the home screen passes, with the coordinates as strings.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCameraDetailActivity.class)
                .putExtra("lat", latitude).putExtra("long", longitude).putExtra("Address", address);
        // setup() runs the lifecycle through resume, so onCreate has read the extras before the
        // fields are filled.
        AddCameraDetailActivity activity = Robolectric.buildActivity(AddCameraDetailActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.edt_no_of_camera)).setText(count);
        ((EditText) activity.findViewById(R.id.edt_camera_name)).setText(name);
        ((EditText) activity.findViewById(R.id.edt_camera_url)).setText(url);
        ((CheckBox) activity.findViewById(R.id.checkbox_internet)).setChecked(internet);
        // Validation runs synchronously on the click, but any request completes later, so the
        // tests wait for its result.
        activity.findViewById(R.id.btn_submit).performClick();
        return activity;
    }

    @Test
    public void cameraIsAddedToTheHistory() throws Exception {
        AddCameraDetailActivity activity = submit("DB City Mall, Bhopal", "4", "Gate", "rtsp://gate.camera.example/live", true, "23.2332", "77.4343");
        assertEquals("DB City Mall, Bhopal", ((EditText) activity.findViewById(R.id.edt_location)).getText().toString());
        // finish() is called only on a "True" Result, so the screen finishing shows the server
        // accepted the camera.
        waitFor(activity::isFinishing);
        assertEquals("Camera details added successfully.", ShadowToast.getTextOfLatestToast());

        // A history screen opened for the new user should list exactly this one camera.
        CameraHistoryActivity history = Robolectric.buildActivity(CameraHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 1);
    }

    @Test
    public void missingFieldsAndRefusalsStopIt() throws Exception {
        // The location field is filled from the Address extra, so an empty address triggers the
        // first check.
        AddCameraDetailActivity activity = submit("", "4", "", "", false, "23.2332", "77.4343");
        waitFor(() -> takeAlert("Location is Required!"));
        activity = submit("DB City Mall", "", "", "", false, "23.2332", "77.4343");
        waitFor(() -> takeAlert("Number of Cameras is Required!"));

        // Overwrites the stored login with a user id the server does not know, so validation
        // passes but the server refuses the camera.
        SharedPreferencesUtil.setSharedPrefer(activity, SharedPreferencesUtil.LogIn_Response, "[{\"userid\":999,\"locationareaid\":21}]");
        activity = submit("DB City Mall", "4", "", "", false, "23.2332", "77.4343");
        waitFor(() -> takeAlert("User not found."));
        // A refusal leaves the screen open for another try.
        assertFalse(activity.isFinishing());
    }
}
