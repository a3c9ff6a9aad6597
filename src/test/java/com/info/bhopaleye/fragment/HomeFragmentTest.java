/*
 * Drives MainActivity's home fragment under Robolectric against the local test server, the
 * geocoder shadow and a map fragment whose view is a TextView. Each test first registers and logs
 * in a new account in setUp, so no test sees another's profile changes; then it builds
 * MainActivity and takes the fragment from R.id.container. The helpers read the address field and
 * the map's text, move the map camera, read the my-location listener by reflection, and feed GPS
 * fixes through the shadow LocationManager. Replies that arrive on other threads are awaited with
 * waitFor, and posted work is run by idling the main looper.
 */
package com.info.bhopaleye.fragment;

import static com.info.bhopaleye.TestSupport.takeAlert;
import static com.info.bhopaleye.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.info.bhopaleye.Activity.AddCameraDetailActivity;
import com.info.bhopaleye.Activity.CameraHistoryActivity;
import com.info.bhopaleye.Activity.ChangePassword;
import com.info.bhopaleye.Activity.LoginActivityTest;
import com.info.bhopaleye.Activity.MainActivity;
import com.info.bhopaleye.Activity.RipplePulseLayout;
import com.info.bhopaleye.Activity.UpdateProfileActivity;
import com.info.bhopaleye.Commanfunction.SharedPreferencesUtil;
import com.info.bhopaleye.R;
import com.info.bhopaleye.TestSupport;

import java.lang.reflect.Field;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowView;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private MainActivity activity;
    private HomeFragment home;

    @Before
    public void setUp() throws Exception {
        // The pin bounces without end: Robolectric's own runner of view animations would play that
        // to its end within one idle, so the platform's animations run instead, frame by frame.
        ShadowView.setUseRealViewAnimations(true);
        // Granted before MainActivity is built below, so the fragment starts with location access
        // already in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // newUser makes a fresh email on each call, so each test logs in as its own new account
        // with the password secret1.
        LoginActivityTest.startedScreen(LoginActivityTest.logIn(TestSupport.newUser("secret1"), "secret1"));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The cast fails if MainActivity has put any other fragment into the container first.
        home = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private String address() {
        return ((EditText) activity.findViewById(R.id.edt_Address)).getText().toString();
    }

    /**
     * What the map stand-in shows: its camera's target and its markers.
     */
    private String map() {
        // The text lists the camera target with its zoom, then one Marker line per marker, as the
        // search test's assertion shows.
        return ((TextView) home.getChildFragmentManager().findFragmentById(R.id.map_g).getView()).getText().toString();
    }

    private void moveMapTo(double latitude, double longitude) {
        ((SupportMapFragment) home.getChildFragmentManager().findFragmentById(R.id.map_g))
                .getMapAsync(map -> map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude))));
        // getMapAsync hands over the map through the main looper, so idling runs the camera move
        // and whatever the fragment does in reply before the caller checks the address.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The listener of the map's my-location button, which the map stand-in keeps but has no button for.
     */
    private GoogleMap.OnMyLocationButtonClickListener myLocationButton() throws Exception {
        // A one-slot array lets the lambda hand the map out, since a lambda may not assign a local
        // variable.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) home.getChildFragmentManager().findFragmentById(R.id.map_g)).getMapAsync(ready -> map[0] = ready);
        shadowOf(Looper.getMainLooper()).idle();
        // The listener sits in a private field; getDeclaredField throws NoSuchFieldException if
        // the GoogleMap class on the classpath has no field of this name.
        Field listener = GoogleMap.class.getDeclaredField("onMyLocationButtonClickListener");
        listener.setAccessible(true);
        return (GoogleMap.OnMyLocationButtonClickListener) listener.get(map[0]);
    }

    private static void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The time is set so that the fix carries the current time rather than 0.
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The shadow LocationManager hands the fix to the listeners registered with it and keeps
        // it as the last known location.
        shadowOf(manager).simulateLocation(location);
    }

    @Test
    public void menuOpensHistoryProfileAndPassword() {
        // The two arrays are parallel: item i must open screens[i], and getNextStartedActivity
        // takes each intent off the queue, so each click is checked on its own.
        int[] items = {R.id.action_history, R.id.action_update_profile, R.id.action_change_password};
        Class<?>[] screens = {CameraHistoryActivity.class, UpdateProfileActivity.class, ChangePassword.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(activity).clickMenuItem(items[i]);
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void currentFixIsShownOnTheMap() throws Exception {
        // Until a fix arrives, the field shows this waiting text.
        waitFor(() -> address().equals("Please Wait, Getting Address..."));
        fix(23.2332, 77.4343);
        // The fix at 23.2332, 77.4343 is reverse-geocoded to the nearest named place, whose name
        // opens the address and is followed by a line break.
        waitFor(() -> address().startsWith("DB City Mall\n"));
        assertTrue(map().contains("23.2332, 77.4343 zoom 18.0"));
        // The pin's bounce animation must be attached once the fix is shown.
        assertNotNull(activity.findViewById(R.id.img_pin).getAnimation());
        View ring = ((RipplePulseLayout) activity.findViewById(R.id.layout_ripplepulse)).getChildAt(0);
        assertEquals(View.VISIBLE, ring.getVisibility());
        // The pulse fades the ring as it grows (Robolectric plays an endless animator only twice).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(ring.getAlpha() < 1f);

        // Taps on the my-location button find the fix again, and leave no timer to pull the map back later.
        GoogleMap.OnMyLocationButtonClickListener button = myLocationButton();
        button.onMyLocationButtonClick();
        button.onMyLocationButtonClick();
        // The replies to the two taps come on other threads, so real time passes before the looper
        // runs what they posted.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        // Moving the camera elsewhere must rename the address after the new target.
        moveMapTo(23.2350, 77.3700);
        assertTrue(address().startsWith("Van Vihar National Park\n"));
        // After 5.1 s of real time and another idle, the address still names Van Vihar, so nothing
        // the taps left behind moved the map back to the fix.
        Thread.sleep(5100);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(address().startsWith("Van Vihar National Park\n"));
    }

    @Test
    public void searchClearAndMapMoves() throws Exception {
        EditText field = activity.findViewById(R.id.edt_Address);
        field.setText("new market");
        activity.findViewById(R.id.imgsearch).performClick();
        // The search ignores case, centres the map at zoom 18 on the place found, and adds a
        // marker whose text begins with the place's address lines.
        assertTrue(map().startsWith("Map (stand-in)\n23.2336, 77.4006 zoom 18.0\nMarker: New Market,TT Nagar,"));

        field.setText("");
        activity.findViewById(R.id.imgsearch).performClick();
        // takeAlert dismisses the alert it finds, so the next check can only match an alert raised
        // after it.
        assertTrue(takeAlert("Address/Destination name is Required"));
        field.setText("Atlantis");
        activity.findViewById(R.id.imgsearch).performClick();
        // A name that the geocoder cannot find gives a different alert from an empty field.
        assertTrue(takeAlert("Invalid Address/Destination Name"));

        field.setText("Atlantis");
        // pgAddress empties the field whatever it held.
        activity.findViewById(R.id.pgAddress).performClick();
        assertEquals("", address());
        // Even after clearing, a camera move fills the field again from the new target.
        moveMapTo(23.2350, 77.3700);
        assertTrue(address().startsWith("Van Vihar National Park\n"));
    }

    @Test
    public void addCameraNeedsACompletedProfile() throws Exception {
        // The new account has an empty user type and address, so the button opens
        // UpdateProfileActivity instead of the add screen.
        activity.findViewById(R.id.btn_add_camera_detail).performClick();
        assertEquals(UpdateProfileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The stored login reply is a JSON array of one user row; its fields are copied so that
        // the update keeps all of them and adds only a user type and an address.
        JSONObject row = new JSONArray(SharedPreferencesUtil.getSharedPrefer(activity, SharedPreferencesUtil.LogIn_Response)).getJSONObject(0);
        JsonObject profile = new JsonObject();
        for (String key : new String[]{"userid", "name", "mobilenumber", "emailid", "ps_id", "locationareaid"}) {
            profile.addProperty(key, row.getString(key));
        }
        profile.addProperty("usertype", "Individual");
        profile.addProperty("address", "4 Lake Road");
        // The server's updated row replaces the stored login reply, so the fragment sees a
        // completed profile without a new login.
        SharedPreferencesUtil.setSharedPrefer(activity, SharedPreferencesUtil.LogIn_Response,
                TestSupport.call("UpdateRegistration", profile).get("DTList").toString());

        // The fix gives the add screen a position and an address to send.
        fix(23.2332, 77.4343);
        waitFor(() -> address().startsWith("DB City Mall\n"));
        activity.findViewById(R.id.btn_add_camera_detail).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddCameraDetailActivity.class.getName(), add.getComponent().getClassName());
        // The coordinates are passed as strings, in the same form as the fix.
        assertEquals("23.2332", add.getStringExtra("lat"));
        assertEquals("77.4343", add.getStringExtra("long"));
        assertEquals(address(), add.getStringExtra("Address"));
    }
}
