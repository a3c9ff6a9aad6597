/*
 * Tests the radius search that a thana-role user makes from the device location. Cameras within
 * the radius show on the map and in a list, rows can be checked, and the checked cameras are
 * shared as text. The camera helper adds records directly through the server API, and setUp grants
 * location permission and logs in as the thana account. The failure cases cover an empty radius,
 * no matches, sharing with nothing checked, and a zero radius.
 */
package com.info.bhopaleye.Activity;

import static com.info.bhopaleye.TestSupport.takeAlert;
import static com.info.bhopaleye.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.info.bhopaleye.R;
import com.info.bhopaleye.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The tall screen qualifier gives the RecyclerView enough height that both rows are laid out as
 * child views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class MapViewSearchRadiusActivityTest {

    @Before
    public void setUp() throws Exception {
        // Granted before login so the map screen can read the location without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LoginActivityTest.startedScreen(LoginActivityTest.logIn("thana.habibganj@camera-portal.example", "thana123"));
    }

    /**
     * Verifies the owner's OTP with secret1, the password newUser was given, to obtain their
     * userid. It then posts one camera under that userid, bypassing the add-camera screen.
     */
    private static void camera(String email, String location, boolean internet, String latitude, String longitude) throws Exception {
        JsonObject body = new JsonObject();
        body.add("userid", TestSupport.call("OTPVerification?emailid=" + email + "&otp=secret1", null)
                .getAsJsonArray("DTList").get(0).getAsJsonObject().get("userid"));
        body.addProperty("location", location);
        body.addProperty("noofcamera", "1");
        body.addProperty("isinternet", internet);
        body.addProperty("latitude", latitude);
        body.addProperty("longitude", longitude);
        TestSupport.call("AddCCTVCameraLocation", body);
    }

    private static MapViewSearchRadiusActivity search(String radius) {
        MapViewSearchRadiusActivity activity = Robolectric.buildActivity(MapViewSearchRadiusActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edt_radius)).setText(radius);
        activity.findViewById(R.id.btn_search).performClick();
        return activity;
    }

    @Test
    public void camerasInsideTheRadiusAreFoundAndShared() throws Exception {
        String owner = TestSupport.newUser("secret1");
        camera(owner, "Lalghati Square", true, "23.2840", "77.3740");
        camera(owner, "Airport Road", false, "23.2900", "77.3800");
        camera(owner, "Van Vihar", true, "23.2350", "77.3700");
        // The fix sits exactly on the first camera. The second is 0.006 degrees north and east,
        // about 0.9 km away. The third is 0.049 degrees south, about 5.5 km away, so a 2 km radius
        // finds only the first two.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.2840);
        fix.setLongitude(77.3740);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(fix);

        MapViewSearchRadiusActivity activity = search("2");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
        // The map fragment's view is read as a TextView listing centre, zoom and markers, so the
        // markers can be compared as text.
        String map = ((TextView) activity.getSupportFragmentManager().findFragmentById(R.id.map_search).getView()).getText().toString();
        // Coordinates are printed with trailing zeros dropped, so 23.2900 appears as 23.29.
        assertTrue(map.contains("23.284, 77.374 zoom 14.0\nMarker: Lalghati Square (23.284, 77.374)\nMarker: Airport Road (23.29, 77.38)"));
        assertTrue(!map.contains("Van Vihar"));
        // Each row shows the camera owner's name, taken from the profile newUser created.
        assertEquals("Asha Verma", ((TextView) list.getChildAt(0).findViewById(R.id.text_name)).getText().toString());

        // Checks the first row; the choice must stay with that camera, not with the row view.
        list.getChildAt(0).findViewById(R.id.checkbox).performClick();
        // A row that the list reuses for another camera shows that camera's choice.
        RecyclerView.ViewHolder row = list.getChildViewHolder(list.getChildAt(1));
        // Rebinding the second row's view to position 0 must show it checked, and rebinding it to
        // position 1 must show it unchecked. This proves choices are kept per position rather than
        // in the reused view.
        list.getAdapter().bindViewHolder(row, 0);
        assertTrue(((CheckBox) row.itemView.findViewById(R.id.checkbox)).isChecked());
        list.getAdapter().bindViewHolder(row, 1);
        assertTrue(!((CheckBox) row.itemView.findViewById(R.id.checkbox)).isChecked());
        // Checking the second row as well leaves both cameras chosen for sharing.
        list.getChildAt(1).findViewById(R.id.checkbox).performClick();
        activity.findViewById(R.id.btn_share).performClick();
        // Share starts a chooser whose EXTRA_INTENT holds the ACTION_SEND intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // One entry per checked camera, joined by a comma and space. Each entry holds the owner
        // name, mobile and location, plus a map link built from the stored latitude and longitude
        // strings. The entries must appear in the order written here.
        assertEquals("Asha Verma (9876543210) Airport Road(https://maps.google.com/maps?f=q&t=m&q=23.2900+77.3800), "
                + "Asha Verma (9876543210) Lalghati Square(https://maps.google.com/maps?f=q&t=m&q=23.2840+77.3740)",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void failuresAreShown() throws Exception {
        // An empty radius fails locally, so the alert is taken without waiting.
        search("");
        assertTrue(takeAlert("Radius is Required!"));
        // This test adds no cameras, so a 1 km search is expected to find none.
        MapViewSearchRadiusActivity activity = search("1");
        waitFor(() -> takeAlert("No Record Found"));
        // Sharing with no row checked is refused before anything starts.
        activity.findViewById(R.id.btn_share).performClick();
        assertTrue(takeAlert("Please select a camera to share."));
        // Zero passes the empty check, and its refusal is awaited rather than read at once.
        search("0");
        waitFor(() -> takeAlert("Radius must be more than 0 km."));
    }
}
