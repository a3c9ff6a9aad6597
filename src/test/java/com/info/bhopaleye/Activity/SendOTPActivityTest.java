/*
 * Tests the OTP screen for a user whose email, name and mobile are stored in shared preferences
 * beforehand. A countdown starts at three minutes, and each of the four single-digit boxes moves
 * focus forward as it fills. A wrong code raises an alert, while the right code opens the main
 * screen and sets the logged-in flag. When the countdown runs out, the timer is hidden and the
 * resend control sends the login details.
 */
package com.info.bhopaleye.Activity;

import static com.info.bhopaleye.TestSupport.takeAlert;
import static com.info.bhopaleye.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.info.bhopaleye.Commanfunction.SharedPreferencesUtil;
import com.info.bhopaleye.R;
import com.info.bhopaleye.TestSupport;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SendOTPActivityTest {

    @Test
    public void codeIsVerifiedAndCanBeResent() throws Exception {
        // The user is created with 4321, which is also the code the screen must accept, entered as
        // 4, 3, 2, 1.
        String email = TestSupport.newUser("4321");
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil.setSharedPrefer(context, SharedPreferencesUtil.KEY_EMAIL, email);
        SharedPreferencesUtil.setSharedPrefer(context, SharedPreferencesUtil.KEY_NAME, "Asha Verma");
        SharedPreferencesUtil.setSharedPrefer(context, SharedPreferencesUtil.KEY_MOBILE_NUMBER, "9876543210");
        SendOTPActivity activity = Robolectric.buildActivity(SendOTPActivity.class).setup().get();
        TextView timer = activity.findViewById(R.id.text_otp_timer);
        // Accepts 03:00 or 02:59, in case the first tick has already run.
        assertTrue(timer.getText().toString().matches("0(3:00|2:59)"));
        // After 61 seconds on the main looper the timer reads 01:59, or 01:58 if it had already
        // ticked once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(timer.getText().toString().matches("01:5[89]"));

        int[] boxes = {R.id.edt_text1, R.id.edt_text2, R.id.edt_text3, R.id.edt_text4};
        for (int i = 0; i < 4; i++) {
            ((EditText) activity.findViewById(boxes[i])).setText("9");
            // Filling box i moves focus to box i+1. Math.min caps the index at 3, so the last box
            // is expected to keep focus.
            assertTrue(activity.findViewById(boxes[Math.min(i + 1, 3)]).isFocused());
        }
        activity.findViewById(R.id.btn_next).performClick();
        // 9999 is not the code, so an alert comes back and no screen starts.
        waitFor(() -> takeAlert("Invalid email ID or password."));
        // Box i gets 4 - i, so the boxes read 4, 3, 2, 1.
        for (int i = 0; i < 4; i++) {
            ((EditText) activity.findViewById(boxes[i])).setText(String.valueOf(4 - i));
        }
        activity.findViewById(R.id.btn_next).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", SharedPreferencesUtil.getSharedPrefer(activity, "IsUserLoggedIn"));

        assertEquals(View.GONE, activity.findViewById(R.id.linear_resend_text).getVisibility());
        // Two more minutes takes the total past three minutes, so the countdown ends, hiding the
        // timer and showing the resend row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_resend_text).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.text_otp_timer).getVisibility());
        // text_otp5 is the resend control; the alert must quote the stored email.
        activity.findViewById(R.id.text_otp5).performClick();
        waitFor(() -> takeAlert("Your login details have been sent to " + email + "."));
    }
}
