/*
 * Drives the change-password screen for a freshly registered, logged-in user. A successful change
 * must log the user out, start login on a cleared task, and leave only the new password working.
 * Each local check on the three fields must show its error on the right field. A wrong old
 * password must leave the screen open.
 */
package com.info.bhopaleye.Activity;

import static com.info.bhopaleye.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.info.bhopaleye.Commanfunction.SharedPreferencesUtil;
import com.info.bhopaleye.R;
import com.info.bhopaleye.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {
    /**
     * Email of the user made in setUp, reused to log in again after the change.
     */
    private String email;
    private ChangePassword activity;

    @Before
    public void setUp() throws Exception {
        email = TestSupport.newUser("secret1");
        LoginActivityTest.startedScreen(LoginActivityTest.logIn(email, "secret1"));
        // Built only after login has moved on, so the screen acts for a logged-in user.
        activity = Robolectric.buildActivity(ChangePassword.class).setup().get();
    }

    private EditText field(int id) {
        return activity.findViewById(id);
    }

    /**
     * Sets all three fields before clicking, so each call fully replaces the previous attempt's
     * input.
     */
    private void submit(String oldPassword, String newPassword, String confirm) {
        field(R.id.edt_old_password).setText(oldPassword);
        field(R.id.edt_new_password).setText(newPassword);
        field(R.id.edt_confirm_password).setText(confirm);
        activity.findViewById(R.id.submit_btn).performClick();
    }

    @Test
    public void passwordIsChangedAndTheUserLogsInAgain() throws Exception {
        submit("secret1", "secret2", "secret2");
        waitFor(() -> activity.isFinishing());
        assertEquals("Password changed successfully.", ShadowToast.getTextOfLatestToast());
        // The logged-in flag must be reset to 0 as part of the change.
        assertEquals("0", SharedPreferencesUtil.getSharedPrefer(activity, "IsUserLoggedIn"));
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK is tested with a bit mask, so other flags on the intent don't
        // affect the check.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // The old password must now be refused before the new one reaches the main screen.
        LoginActivityTest.logIn(email, "secret1");
        waitFor(() -> TestSupport.takeAlert("Invalid email ID or password."));
        assertEquals(MainActivity.class.getName(), LoginActivityTest.startedScreen(LoginActivityTest.logIn(email, "secret2")));
    }

    @Test
    public void checksStopTheChange() throws Exception {
        // Each check is reached by fixing the fields ahead of it. For example, abcd fails the
        // length rule because it has four characters, one short of five.
        submit("", "secret2", "secret2");
        assertEquals("Old password Required.", field(R.id.edt_old_password).getError());
        submit("secret1", "", "");
        assertEquals("New Password Required.", field(R.id.edt_new_password).getError());
        submit("secret1", "abcd", "abcd");
        assertEquals("Password should be minimum five characters.", field(R.id.edt_new_password).getError());
        submit("secret1", "secret2", "");
        assertEquals("Confirm Password Required.", field(R.id.edt_confirm_password).getError());
        submit("secret1", "secret2", "secret3");
        assertEquals("Confirm password not match.", field(R.id.edt_confirm_password).getError());

        // This attempt passes every local check, so only the server reply can refuse it, and the
        // toast is awaited.
        submit("wrong1", "secret2", "secret2");
        waitFor(() -> "Old password is incorrect.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
