/*
 * Opens the event web page screen with a link and a toolbar title passed as extras. It then checks
 * that the WebView loaded exactly that link, that the toolbar shows the title, and that the home
 * menu item closes the screen.
 */
package com.info.bhopaleye.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.info.bhopaleye.R;
import com.info.bhopaleye.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventActivityTest {

    @Test
    public void pageOpensUnderItsTitleAndUpCloses() throws Exception {
        // The link is built from the test server base URL; only the loaded URL is compared, not
        // the page content.
        String link = TestSupport.server().baseUrl() + "GetPoliceStation";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventActivity.class)
                .putExtra("Eventlink", link).putExtra("ToolBarTitle", "Police Stations");
        EventActivity activity = Robolectric.buildActivity(EventActivity.class, intent).setup().get();
        assertEquals(link, shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("Police Stations", ((Toolbar) activity.findViewById(R.id.toolbar_event)).getTitle().toString());
        // android.R.id.home is the menu id the toolbar's up button sends.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
