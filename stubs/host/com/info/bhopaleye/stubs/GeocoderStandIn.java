// Stand-in for the platform's geocoding service, which Robolectric does not have: a Robolectric
// shadow of android.location.Geocoder, registered for every run in robolectric.properties. It
// answers from the named places of places.json (see README).
package com.info.bhopaleye.stubs;

import android.location.Address;
import android.location.Geocoder;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class GeocoderStandIn {
    private static final JsonArray PLACES = JsonParser.parseReader(new InputStreamReader(
            GeocoderStandIn.class.getResourceAsStream("/places.json"), StandardCharsets.UTF_8)).getAsJsonArray();

    @Implementation
    protected static boolean isPresent() {
        // Always true here, while the platform's isPresent reports whether the device has a
        // geocoding backend.
        return true;
    }

    /**
     * The places whose name is the given one, ignoring case.
     */
    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        List<Address> found = new ArrayList<>();
        for (JsonElement place : PLACES) {
            // A null name throws NullPointerException at trim here, where the platform throws
            // IllegalArgumentException.
            if (found.size() < maxResults && place.getAsJsonObject().get("name").getAsString().equalsIgnoreCase(locationName.trim())) {
                found.add(address(place.getAsJsonObject()));
            }
        }
        return found;
    }

    /**
     * The places nearest to the point, nearest first.
     */
    @Implementation
    protected List<Address> getFromLocation(final double latitude, final double longitude, int maxResults) {
        // No range check on the point here, unlike the platform, which throws
        // IllegalArgumentException outside -90..90 and -180..180.
        List<JsonObject> places = new ArrayList<>();
        for (JsonElement place : PLACES) {
            places.add(place.getAsJsonObject());
        }
        places.sort(Comparator.comparingDouble(place -> StubServer.distanceKm(latitude, longitude,
                place.get("latitude").getAsDouble(), place.get("longitude").getAsDouble())));
        List<Address> found = new ArrayList<>();
        for (JsonObject place : places.subList(0, Math.min(maxResults, places.size()))) {
            found.add(address(place));
        }
        return found;
    }

    private static Address address(JsonObject place) {
        Address address = new Address(Locale.ENGLISH);
        address.setFeatureName(place.get("name").getAsString());
        address.setLatitude(place.get("latitude").getAsDouble());
        address.setLongitude(place.get("longitude").getAsDouble());
        JsonArray lines = place.getAsJsonArray("lines");
        for (int i = 0; i < lines.size(); i++) {
            address.setAddressLine(i, lines.get(i).getAsString());
        }
        return address;
    }
}
