package com.info.bhopaleye;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.info.bhopaleye.stubs.StubServer;

import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The stand-in server the app is pointed at, accounts made on it, and waiting for its replies.
 */
public final class TestSupport {
    /**
     * One server serves the whole JVM. api.url is set once, on first use, to its port.
     */
    private static StubServer server;
    private static int accounts;

    public static synchronized StubServer server() throws IOException {
        if (server == null) {
            // Port 0 takes a free port, so api.url can only be set after the server has started.
            server = new StubServer(0);
            System.setProperty("api.url", server.baseUrl());
        }
        return server;
    }

    /**
     * Registers a "user" account (TT Nagar, New Market) and returns its email.
     */
    public static String newUser(String password) throws IOException {
        String email = "user" + (++accounts) + "@example.com";
        JsonObject body = new JsonObject();
        body.addProperty("name", "Asha Verma");
        body.addProperty("mobilenumber", "9876543210");
        body.addProperty("emailid", email);
        // The server keeps "otp" as the account's password, so the same text logs in later.
        body.addProperty("otp", password);
        body.addProperty("ps_id", 2);
        body.addProperty("locationareaid", 21);
        call("AddUserRegistration", body);
        return email;
    }

    /**
     * Calls the stand-in server directly: a POST of the body, or a GET (query in call) without one.
     */
    public static JsonObject call(String call, JsonObject body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server().baseUrl() + call).openConnection();
        if (body != null) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        // For an unknown call the server answers 404 as plain text, and getInputStream then throws
        // IOException.
        return JsonParser.parseReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * Runs the main looper, and Robolectric's clock with it, until the condition holds (10 s at
     * most): the server's replies come on other threads.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each of the 500 rounds advances the looper clock 10 ms and sleeps 20 ms. That is 5 s of
        // clock and at least 10 s of real time before the timeout.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            // The sleep gives the server's threads real time, because idleFor only advances the
            // simulated clock.
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Whether an alert dialog with this message is showing; it is dismissed, so that a later check
     * sees only later dialogs.
     */
    public static boolean takeAlert(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The shown list can hold dialogs already dismissed, so only one still showing counts.
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                dialog.dismiss();
                return true;
            }
        }
        return false;
    }

    /**
     * Waits for a pick dialog (list_dialog or spinercustom) and taps the row with the given text.
     */
    public static void pick(String text) throws InterruptedException {
        // Waiting for the list view as well means an alert showing before the pick dialog is not
        // taken for it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.spinneritemlist) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.spinneritemlist);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are compared to the item objects with equals, so the adapter's items must be
            // the row texts themselves.
            if (text.equals(list.getAdapter().getItem(i))) {
                // A fresh row view from the adapter is passed, so the click does not depend on the
                // list having laid out its rows.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError(text + " is not listed");
    }
}
