/*
 * Holds one search result as Gson fills it from the server's JSON. The field names must match the
 * keys exactly, because nothing maps them. Coordinates and the camera count stay text, so callers
 * parse them, as MapViewSearchRadiusActivity does with latitude and longitude.
 */
package com.info.bhopaleye.Dto;

/**
 * One camera found by the police station search, with its owner's name and mobile number.
 */
public class CameraSearhThanaDTO {

    private String cameraurl;
    private String cameraname;
    /**
     * The only non-text field; if the key is absent it stays false.
     */
    private boolean isinternet;
    private String noofcamera;
    private String location;
    private String locationtype;
    private String name;
    private String mobilenumber;
    private String createddate;
    private String color;
    private String latitude;
    private String longitude;
    private String qrcodeimage;

    public String getCameraurl() {
        return cameraurl;
    }

    public String getCameraname() {
        return cameraname;
    }

    public boolean isIsinternet() {
        return isinternet;
    }

    public String getNoofcamera() {
        return noofcamera;
    }

    public String getLocation() {
        return location;
    }

    public String getLocationtype() {
        return locationtype;
    }

    public String getName() {
        return name;
    }

    public String getMobilenumber() {
        return mobilenumber;
    }

    public String getCreateddate() {
        return createddate;
    }

    public String getColor() {
        return color;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getQrcodeimage() {
        return qrcodeimage;
    }
}
