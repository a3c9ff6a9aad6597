/*
 * Tests the forgot-password screen. A registered email gets a reset that finishes the screen with
 * a toast and makes the old password fail at login. An empty or malformed email raises an alert
 * and keeps the screen open.
 */
package com.info.bhopaleye.Activity;

import static com.info.bhopaleye.TestSupport.takeAlert;
import static com.info.bhopaleye.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.info.bhopaleye.R;
import com.info.bhopaleye.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {
    private ForgotPasswordActivity activity;

    @Before
    public void setUp() throws Exception {
        // Prepares the shared test server before the screen is built.
        TestSupport.server();
        activity = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
    }

    /**
     * The email is typed into the field with id edt_mobile, which is the email field on this
     * screen.
     */
    private void submit(String email) {
        ((EditText) activity.findViewById(R.id.edt_mobile)).setText(email);
        activity.findViewById(R.id.forgotpassword_btn).performClick();
    }

    @Test
    public void registeredEmailGetsANewPassword() throws Exception {
        String email = TestSupport.newUser("secret1");
        submit(email);
        waitFor(() -> activity.isFinishing());
        assertEquals("Your new password will sent on your entered email address. Thankyou", ShadowToast.getTextOfLatestToast());

        // Logging in with the old password must now fail, which shows the reset changed it.
        LoginActivityTest.logIn(email, "secret1");
        waitFor(() -> takeAlert("Invalid email ID or password."));
    }

    @Test
    public void emailIsChecked() {
        submit("");
        assertTrue(takeAlert("Email is Required!"));
        // An address with nothing after the @ passes the empty check but fails the format check.
        submit("asha@");
        assertTrue(takeAlert("Email ID is Invalid"));
        assertFalse(activity.isFinishing());
    }
}
