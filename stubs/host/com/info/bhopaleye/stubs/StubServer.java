// Stand-in for the app's backend server, which cannot be had here (see README and
// ../shared/server-api.md). A small in-memory HTTP server on 127.0.0.1, on the JDK's
// com.sun.net.httpserver: it answers every call the app makes from what it has been sent. Police
// stations, their areas and one police station ("thana") account come from stub-server-data.json.
package com.info.bhopaleye.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class StubServer {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final double EARTH_RADIUS_KM = 6371.0;

    private final HttpServer server;
    private final JsonArray policeStations;
    private final List<JsonObject> users = new ArrayList<>();
    private final Map<Integer, String> passwords = new HashMap<>();
    private final List<JsonObject> cameras = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    /**
     * Starts the server on 127.0.0.1 at the given port (0: a free one).
     */
    public StubServer(int port) throws IOException {
        JsonObject data = JsonParser.parseReader(new InputStreamReader(
                StubServer.class.getResourceAsStream("/stub-server-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        policeStations = data.getAsJsonArray("policeStations");
        for (JsonElement account : data.getAsJsonArray("accounts")) {
            JsonObject row = account.getAsJsonObject().deepCopy();
            String password = row.remove("password").getAsString();
            addUser(row, password);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::handleApi);
        server.createContext("/QRCodeImage/", this::handleQrCode);
        server.start();
    }

    /**
     * The base URL of the API, for the app's api.url setting.
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public String qrCodeUrl(String name) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/QRCodeImage/" + name;
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handleApi(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestURI().getPath().substring("/api/".length());
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        JsonObject reply;
        try {
            JsonObject body = "POST".equals(exchange.getRequestMethod())
                    ? JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject()
                    : new JsonObject();
            switch (call) {
                case "AddUserRegistration": reply = addUserRegistration(body); break;
                case "OTPVerification": reply = otpVerification(query.get("emailid"), query.get("otp")); break;
                case "GetPoliceStation": reply = getPoliceStation(); break;
                case "GetLocationAreaDropdownByPSId": reply = getAreas(query.get("ps_id")); break;
                case "UpdateRegistration": reply = updateRegistration(body); break;
                case "ChangePassword":
                    reply = changePassword(query.get("userid"), query.get("oldpassword"), query.get("newpassword"));
                    break;
                case "ForgetPassword": reply = forgetPassword(query.get("emailid")); break;
                case "AddCCTVCameraLocation": reply = addCamera(body); break;
                case "GetCCTVCameraLocation": reply = getCameras(query.get("userid")); break;
                case "GetCCTVCameraLocationByRadius":
                    reply = getCamerasByRadius(query.get("latitude"), query.get("longitude"), query.get("radius"));
                    break;
                default:
                    send(exchange, 404, "text/plain", ("No such call: " + call).getBytes(StandardCharsets.UTF_8));
                    return;
            }
        } catch (RuntimeException e) {
            reply = failure("Bad request: " + e.getMessage());
        }
        send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject addUserRegistration(JsonObject body) {
        String email = text(body, "emailid");
        JsonObject existing = userByEmail(email);
        if (!body.has("otp")) {
            // The resend body of the OTP screens: name, mobile number and email only.
            return existing == null ? failures("Email ID is not registered.")
                    : success("Your login details have been sent to " + email + ".");
        }
        if (existing != null) {
            return failures("Email ID is already registered.");
        }
        if (email.isEmpty() || text(body, "otp").isEmpty()) {
            return failures("Email ID and password are required.");
        }
        JsonObject row = new JsonObject();
        row.addProperty("role", "user");
        row.addProperty("name", text(body, "name"));
        row.addProperty("mobilenumber", text(body, "mobilenumber"));
        row.addProperty("emailid", email);
        row.addProperty("usertype", "");
        row.addProperty("businesstype", "");
        row.addProperty("address", "");
        row.addProperty("ps_id", text(body, "ps_id"));
        row.addProperty("locationareaid", number(body, "locationareaid"));
        addUser(row, text(body, "otp"));
        return success("Registration successful. Please login with your email ID and password.");
    }

    private JsonObject otpVerification(String email, String otp) {
        JsonObject user = userByEmail(email);
        if (user == null || otp == null || !otp.equals(passwords.get(user.get("userid").getAsInt()))) {
            return failure("Invalid email ID or password.");
        }
        return rows(success("Login successful."), user);
    }

    private JsonObject getPoliceStation() {
        JsonArray list = new JsonArray();
        for (JsonElement station : policeStations) {
            JsonObject item = new JsonObject();
            item.add("ps_id", station.getAsJsonObject().get("ps_id"));
            item.add("ps_name", station.getAsJsonObject().get("ps_name"));
            list.add(item);
        }
        JsonObject reply = success("");
        reply.add("DTList", list);
        return reply;
    }

    private JsonObject getAreas(String psId) {
        JsonObject station = station(psId);
        if (station == null) {
            return failure("No area found for this police station.");
        }
        JsonObject reply = success("");
        reply.add("DTList", station.getAsJsonArray("areas").deepCopy());
        return reply;
    }

    private JsonObject updateRegistration(JsonObject body) {
        JsonObject user = userById(number(body, "userid"));
        if (user == null) {
            return failures("User not found.");
        }
        JsonObject other = userByEmail(text(body, "emailid"));
        if (other != null && other != user) {
            return failures("Email ID is already registered.");
        }
        for (String key : new String[]{"name", "mobilenumber", "emailid", "usertype", "businesstype", "address", "ps_id"}) {
            user.addProperty(key, text(body, key));
        }
        user.addProperty("locationareaid", number(body, "locationareaid"));
        fillNames(user);
        return rows(success("Profile updated successfully."), user);
    }

    private JsonObject changePassword(String userid, String oldPassword, String newPassword) {
        JsonObject user = userById(Integer.parseInt(userid));
        if (user == null) {
            return failure("User not found.");
        }
        int id = user.get("userid").getAsInt();
        if (!passwords.get(id).equals(oldPassword)) {
            return failure("Old password is incorrect.");
        }
        passwords.put(id, newPassword);
        return success("Password changed successfully.");
    }

    /**
     * There is no mail server: the new password is printed on the console.
     */
    private JsonObject forgetPassword(String email) {
        JsonObject user = userByEmail(email == null ? "" : email.trim());
        if (user == null) {
            return failure("Email ID is not registered.");
        }
        String password = String.format("%08d", random.nextInt(100_000_000));
        passwords.put(user.get("userid").getAsInt(), password);
        System.out.println("Stand-in server: new password for " + user.get("emailid").getAsString() + " is " + password);
        return success("A new password has been sent to your email ID.");
    }

    private JsonObject addCamera(JsonObject body) {
        JsonObject user = userById(number(body, "userid"));
        if (user == null) {
            return failures("User not found.");
        }
        if (text(body, "location").isEmpty() || text(body, "noofcamera").isEmpty()) {
            return failures("Location and number of cameras are required.");
        }
        int id = cameras.size() + 1;
        JsonObject camera = new JsonObject();
        camera.addProperty("cctvcameralocationid", id);
        camera.addProperty("userid", user.get("userid").getAsInt());
        camera.addProperty("cityid", number(body, "cityid"));
        camera.addProperty("locationareaid", number(body, "locationareaid"));
        for (String key : new String[]{"latitude", "longitude", "location", "noofcamera", "cameraname", "cameraurl"}) {
            camera.addProperty(key, text(body, key));
        }
        camera.addProperty("isinternet", body.has("isinternet") && body.get("isinternet").getAsBoolean());
        camera.addProperty("isactive", true);
        camera.addProperty("qrcodeimage", "QR_" + id + ".png");
        camera.addProperty("createddate", LocalDateTime.now().format(DATE));
        fillNames(camera);
        cameras.add(camera);
        return success("Camera details added successfully.");
    }

    private JsonObject getCameras(String userid) {
        JsonObject user = userById(Integer.parseInt(userid));
        if (user == null) {
            return failure("User not found.");
        }
        JsonArray list = new JsonArray();
        for (JsonObject camera : cameras) {
            if (camera.get("userid").getAsInt() == user.get("userid").getAsInt()) {
                list.add(camera.deepCopy());
            }
        }
        JsonObject reply = success("");
        reply.add("DTList", list);
        return reply;
    }

    /**
     * Every camera within the radius (km, great-circle distance) of the point, with its owner.
     */
    private JsonObject getCamerasByRadius(String latitude, String longitude, String radius) {
        double lat = Double.parseDouble(latitude), lng = Double.parseDouble(longitude), km = Double.parseDouble(radius);
        if (km <= 0) {
            return failure("Radius must be more than 0 km.");
        }
        JsonArray list = new JsonArray();
        for (JsonObject camera : cameras) {
            double cameraLat, cameraLng;
            try {
                cameraLat = Double.parseDouble(camera.get("latitude").getAsString());
                cameraLng = Double.parseDouble(camera.get("longitude").getAsString());
            } catch (NumberFormatException e) {
                continue;
            }
            if (distanceKm(lat, lng, cameraLat, cameraLng) <= km) {
                JsonObject owner = userById(camera.get("userid").getAsInt());
                JsonObject row = camera.deepCopy();
                row.add("name", owner.get("name"));
                row.add("mobilenumber", owner.get("mobilenumber"));
                row.add("locationtype", owner.get("usertype"));
                row.addProperty("color", camera.get("isinternet").getAsBoolean() ? "green" : "red");
                list.add(row);
            }
        }
        JsonObject reply = success("");
        reply.add("DTList", list);
        return reply;
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.sqrt(a));
    }

    /**
     * A PNG QR code of the details of the camera whose qrcodeimage is the path's last part.
     */
    private synchronized void handleQrCode(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/QRCodeImage/".length());
        JsonObject found = null;
        for (JsonObject camera : cameras) {
            if (camera.get("qrcodeimage").getAsString().equals(name)) {
                found = camera;
            }
        }
        if (found == null) {
            send(exchange, 404, "text/plain", "No such image".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String details = "Location: " + found.get("location").getAsString()
                + "\nCameras: " + found.get("noofcamera").getAsString()
                + "\nName: " + found.get("cameraname").getAsString()
                + "\nURL: " + found.get("cameraurl").getAsString()
                + "\nLatitude: " + found.get("latitude").getAsString()
                + "\nLongitude: " + found.get("longitude").getAsString();
        try {
            BitMatrix matrix = new QRCodeWriter().encode(details, BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            send(exchange, 200, "image/png", png.toByteArray());
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void addUser(JsonObject row, String password) {
        int id = users.size() + 1;
        row.addProperty("userid", id);
        fillNames(row);
        users.add(row);
        passwords.put(id, password);
    }

    /**
     * Sets ps_name and locationarea from the row's ps_id and locationareaid.
     */
    private void fillNames(JsonObject row) {
        JsonObject station = station(text(row, "ps_id"));
        String areaName = "";
        String stationName = "";
        for (JsonElement each : policeStations) {
            for (JsonElement area : each.getAsJsonObject().getAsJsonArray("areas")) {
                if (area.getAsJsonObject().get("locationareaid").getAsInt() == number(row, "locationareaid")) {
                    areaName = area.getAsJsonObject().get("locationarea").getAsString();
                }
            }
        }
        if (station != null) {
            stationName = station.get("ps_name").getAsString();
        }
        if (row.has("ps_id")) {
            row.addProperty("ps_name", stationName);
        }
        row.addProperty("locationarea", areaName);
    }

    private JsonObject station(String psId) {
        for (JsonElement station : policeStations) {
            if (station.getAsJsonObject().get("ps_id").getAsString().equals(psId)) {
                return station.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject userByEmail(String email) {
        for (JsonObject user : users) {
            if (user.get("emailid").getAsString().equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    private JsonObject userById(int id) {
        return id >= 1 && id <= users.size() ? users.get(id - 1) : null;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int number(JsonObject object, String key) {
        String value = text(object, key);
        return value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    private static JsonObject success(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Result", "True");
        reply.addProperty("Success", message);
        return reply;
    }

    private static JsonObject failure(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Result", "False");
        reply.addProperty("Success", message);
        return reply;
    }

    /**
     * A failure whose Success is an array of messages, as the app's Volley calls read it.
     */
    private static JsonObject failures(String message) {
        JsonObject reply = new JsonObject();
        JsonArray messages = new JsonArray();
        messages.add(message);
        reply.addProperty("Result", "False");
        reply.add("Success", messages);
        return reply;
    }

    private static JsonObject rows(JsonObject reply, JsonObject row) {
        JsonArray list = new JsonArray();
        list.add(row.deepCopy());
        reply.add("DTList", list);
        return reply;
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
