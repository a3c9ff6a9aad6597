/*
 * Carries a result string plus a list of nested DTList records, each describing one camera
 * location: ids, area and city, coordinates, access fields, flags, names, date strings and a QR
 * code image. Every member is a plain field with a getter and setter and no checks, so any value,
 * null included, passes through unchanged and must be validated by the caller.
 */
package com.info.bhopaleye.Dto;

import java.util.List;

public class CameraHistoryDto {

    /**
     * Holds whatever status text accompanies the list; nothing here interprets it.
     */
    private String Result;
    /**
     * The field has the same name as the nested type; Java resolves DTList as the class in type
     * positions and as this field in expressions.
     */
    private List<DTList> DTList;

    public List<DTList> getDTList() {
        return DTList;
    }

    public void setDTList(List<DTList> DTList) {
        this.DTList = DTList;
    }

    public String getResult() {
        return Result;
    }

    public void setResult(String Result) {
        this.Result = Result;
    }

    /**
     * One camera location entry; the outer object keeps these in DTList in the order they were
     * set.
     */
    public static class DTList {

        /**
         * Numeric ids default to 0 when never set, so 0 cannot be told apart from a missing value.
         */
        private int cctvcameralocationid;
        private String locationarea;
        private int cityid;
        /**
         * Coordinates are kept as text; callers must parse them, for example with
         * Double.parseDouble, before placing them on a map.
         */
        private String latitude;
        private String longitude;
        /**
         * Stored as a String, so it is not checked to be numeric.
         */
        private String noofcamera;
        private String location;
        private String password;
        private String portno;
        private String username;
        private String userid;
        private String cameraurl;
        /**
         * Booleans default to false when never set.
         */
        private boolean isactive;
        private String cameraname;
        private String cameraapplicationdetail;
        /**
         * Both dates are raw strings with no parsing or format check here.
         */
        private String createddate;
        private String updateddate;
        private String qrcodeimage;
        private int locationareaid;
        private boolean isinternet;

        /**
         * Boolean accessors are named is plus the capitalised field name, which yields
         * isIsinternet here and isIsactive below.
         */
        public boolean isIsinternet() {
            return isinternet;
        }

        public void setIsinternet(boolean isinternet) {
            this.isinternet = isinternet;
        }

        public String getCameraname() {
            return cameraname;
        }

        public void setCameraname(String cameraname) {
            this.cameraname = cameraname;
        }

        public String getCameraapplicationdetail() {
            return cameraapplicationdetail;
        }

        public void setCameraapplicationdetail(String cameraapplicationdetail) {
            this.cameraapplicationdetail = cameraapplicationdetail;
        }

        public String getQrcodeimage() {
            return qrcodeimage;
        }

        public void setQrcodeimage(String qrcodeimage) {
            this.qrcodeimage = qrcodeimage;
        }

        public String getCameraurl() {
            return cameraurl;
        }

        public void setCameraurl(String cameraurl) {
            this.cameraurl = cameraurl;
        }

        public int getCctvcameralocationid() {
            return cctvcameralocationid;
        }

        public void setCctvcameralocationid(int cctvcameralocationid) {
            this.cctvcameralocationid = cctvcameralocationid;
        }

        public int getCityid() {
            return cityid;
        }

        public void setCityid(int cityid) {
            this.cityid = cityid;
        }

        public String getCreateddate() {
            return createddate;
        }

        public void setCreateddate(String createddate) {
            this.createddate = createddate;
        }

        public boolean isIsactive() {
            return isactive;
        }

        public void setIsactive(boolean isactive) {
            this.isactive = isactive;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getLocationarea() {
            return locationarea;
        }

        public void setLocationarea(String locationarea) {
            this.locationarea = locationarea;
        }

        public int getLocationareaid() {
            return locationareaid;
        }

        public void setLocationareaid(int locationareaid) {
            this.locationareaid = locationareaid;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getNoofcamera() {
            return noofcamera;
        }

        public void setNoofcamera(String noofcamera) {
            this.noofcamera = noofcamera;
        }

        /**
         * Returns the stored text exactly as it was set; no masking or transformation happens in
         * this class.
         */
        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getPortno() {
            return portno;
        }

        public void setPortno(String portno) {
            this.portno = portno;
        }

        public String getUpdateddate() {
            return updateddate;
        }

        public void setUpdateddate(String updateddate) {
            this.updateddate = updateddate;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
