package com.info.bhopaleye.Commanfunction;

/**
 * The server's addresses. The base URL is read from the system property api.url, so that a run
 * can point the app at another server. The QR code images sit beside the API, at the server's root.
 */
public class UrlUtil {
    /**
     * Must end in "/": Retrofit rejects a base URL without it, and the endpoints below are
     * appended directly.
     */
    public static final String BASE_URL = System.getProperty("api.url", "http://camera-portal.example/api/");
    public static final String QR_CODE_IMAGE_URL = java.net.URI.create(BASE_URL).resolve("../QRCodeImage/").toString();

    public static final String Add_User_Registration = BASE_URL + "AddUserRegistration";
    public static final String Update_Registration = BASE_URL + "UpdateRegistration";
    public static final String Add_CCTV_Camera_Location = BASE_URL + "AddCCTVCameraLocation";
}
