/*
 * Checks the camera history screen against cameras that a logged-in user adds through the
 * add-camera screen, and checks the empty state for a user with none. Each test starts logged in
 * as a fresh user from setUp, so the list holds only what that test submits. Rows are read in the
 * order the cameras were submitted. Blank optional fields show placeholder text, and the first
 * row's QR image opens the full-screen image viewer.
 */
package com.info.bhopaleye.Activity;

import static com.info.bhopaleye.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.info.bhopaleye.R;
import com.info.bhopaleye.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraHistoryActivityTest {

    /**
     * Logs in a new user and waits for the next screen, so history requests run as a user who has
     * no cameras yet.
     */
    @Before
    public void setUp() throws Exception {
        LoginActivityTest.startedScreen(LoginActivityTest.logIn(TestSupport.newUser("secret1"), "secret1"));
    }

    /**
     * Reads the text of a row's TextView by id; the cast fails if the id names a view of another
     * type.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void historyListsTheUsersCameras() throws Exception {
        // The first camera fills every optional field and has internet. Waiting for each add
        // screen to finish makes sure both records exist before history loads.
        AddCameraDetailActivity first = AddCameraDetailActivityTest.submit("DB City Mall", "4", "Gate", "rtsp://cam/gate", true, "23.2332", "77.4343");
        waitFor(first::isFinishing);
        AddCameraDetailActivity second = AddCameraDetailActivityTest.submit("New Market", "2", "", "", false, "23.2336", "77.4006");
        waitFor(second::isFinishing);

        CameraHistoryActivity history = Robolectric.buildActivity(CameraHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.recycler_view);
        // The adapter is set once the reply arrives; two children means both rows are bound.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
        View gate = list.getChildAt(0), market = list.getChildAt(1);
        assertEquals("rtsp://cam/gate", text(gate, R.id.txt_camera_url));
        assertEquals("Gate", text(gate, R.id.txt_camera_company_name));
        assertEquals("Yes", text(gate, R.id.txt_camera_available));
        assertEquals("4", text(gate, R.id.txt_no_camera));
        assertEquals("DB City Mall", text(gate, R.id.txt_location));
        // The date must be a two-digit day, a three-letter month, a four-digit year and a 12-hour
        // time ending in AM or PM.
        assertTrue(text(gate, R.id.txt_date_time).matches("\\d\\d [A-Z][a-z]{2} \\d{4} \\d\\d:\\d\\d [AP]M"));
        // The second camera left URL and company blank, so both show Not Available, and its false
        // internet flag shows No.
        assertEquals("Not Available", text(market, R.id.txt_camera_url));
        assertEquals("Not Available", text(market, R.id.txt_camera_company_name));
        assertEquals("No", text(market, R.id.txt_camera_available));

        // The click is tried only after the QR drawable has loaded at its 300-pixel width, so the
        // viewer is handed the server image URL.
        waitFor(() -> ((ImageView) gate.findViewById(R.id.iv_qr_code)).getDrawable().getIntrinsicWidth() == 300);
        gate.findViewById(R.id.iv_qr_code).performClick();
        Intent image = shadowOf(history).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), image.getComponent().getClassName());
        // The extra must match the server's QR image URL for a file named QR_ followed by digits.
        assertTrue(image.getStringExtra("imageName").matches(TestSupport.server().qrCodeUrl("QR_\\d+\\.png")));
        ImageViewActivity shown = Robolectric.buildActivity(ImageViewActivity.class, image).setup().get();
        // The viewer hides its progress view once loading ends; the image it loads keeps the same
        // 300-pixel width.
        waitFor(() -> shown.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertEquals(300, ((ImageView) shown.findViewById(R.id.profile_img_)).getDrawable().getIntrinsicWidth());
    }

    @Test
    public void userWithoutCamerasSeesNoRecord() throws Exception {
        // No cameras were added in this test, so the empty-state layout is awaited instead of
        // rows.
        CameraHistoryActivity history = Robolectric.buildActivity(CameraHistoryActivity.class).setup().get();
        waitFor(() -> history.findViewById(R.id.linear_bottom).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, history.findViewById(R.id.linear_parent).getVisibility());
        assertEquals(View.VISIBLE, history.findViewById(R.id.txt_no_record).getVisibility());
    }
}
